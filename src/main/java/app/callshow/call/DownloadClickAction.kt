/*
 * A debounced click action that sets the feed activity's action type to "download" and runs its
 * current action.
 */
package app.callshow.call

import app.media.ringtone.ClickDebouncer
import com.brivera.localvideo.VideoFeedActivity

class DownloadClickAction(val videoAdapter: VideoFeedActivity.VideoAdapter) : ClickDebouncer.Action {
    override fun execute() {
        videoAdapter.activity.actionType = "download"
        VideoFeedActivity.runCurrentAction(videoAdapter.activity)
    }
}
