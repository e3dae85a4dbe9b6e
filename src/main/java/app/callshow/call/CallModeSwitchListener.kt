package app.callshow.call

import app.media.ringtone.ClickDebouncer
import com.brivera.localvideo.VideoFeedActivity

/**
 * Listener used to switch the app to "Call Mode".
 *
 * When triggered:
 * - Updates the action type to calls
 * - Reloads the video list using call-based action type
 *
 * @property target reference to the adapter whose activity is switched
 */
class CallModeSwitchListener(
    val target: VideoFeedActivity.VideoAdapter
) : ClickDebouncer.Listener {
    /** Switches the activity to call mode and reloads the list. */
    override fun onClick() {
        val activity = target.activity
        // Same steps as CallModeListener. The action type changes first, then the list reloads for
        // it.
        activity.actionType = "call"
        VideoFeedActivity.runCurrentAction(activity)
    }
}
