/*
 * Opens the video feed when a history row is tapped, starting at that row of the owner's history
 * list.
 */
package app.welvomex.ui

import android.view.View
import app.video.detail.CallHistoryAdapter
import com.app.settings.CallHistoryActivity
import com.brivera.localvideo.VideoFeedActivity

class HistoryItemClickListener(val owner: CallHistoryActivity) : CallHistoryAdapter.OnItemClickListener {
    override fun onItemClick(view: View?, pos: Int) {
        // The tapped view is ignored; only pos picks the start item.
        VideoFeedActivity.Companion.launch(owner, owner.historyList, pos, "",0)
    }


}
