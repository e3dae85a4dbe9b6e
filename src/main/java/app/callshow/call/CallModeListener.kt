package app.callshow.call

import app.media.ringtone.ClickDebouncer
import com.brivera.localvideo.VideoFeedActivity

/**
 * Listener fired when user selects the "Call" mode option.
 *
 * Sets the activity's action type to "call" and reloads the video list.
 *
 * @property target The adapter whose activity is switched.
 */
class CallModeListener(
    val target: VideoFeedActivity.VideoAdapter
) : ClickDebouncer.Listener {
    /**
     * Executes mode switch to Call Mode
     */
    override fun onClick() {
        val activity = target.activity
        // Set before the reload so that the list loaded next runs with the "call" action type.
        activity.actionType = "call"
        VideoFeedActivity.runCurrentAction(activity)
    }
}
