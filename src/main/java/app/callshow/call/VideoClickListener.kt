/*
 * Flips the stored VideoClick flag on each click, false to true or true to false, then refreshes
 * the feed's click status so views match.
 */
package app.callshow.call

import android.view.View
import common.util.AppPrefs
import com.brivera.localvideo.VideoFeedActivity
import com.brivera.localvideo.VideoFeedActivity.VideoAdapter

class VideoClickListener(val owner: VideoAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppPrefs.getBoolean("VideoClick")) {
            AppPrefs.put("VideoClick", false)
        } else {
            AppPrefs.put("VideoClick", true)
        }
        VideoFeedActivity.refreshClickStatus(owner.activity)
    }
}
