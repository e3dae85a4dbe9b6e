/*
 * Toggles the like state of the feed's current video on a debounced click, saves the whole liked
 * list as JSON under callshow_like, then updates the like icon and shows a like dialog.
 */
package app.callshow.call

import app.callshow.action.LikedVideo
import app.callshow.action.LikedListLoader
import app.media.ringtone.ClickDebouncer
import app.ui.dialog.LikeDialog
import common.util.AppPrefs
import com.brivera.localvideo.VideoFeedActivity
import com.brivera.localvideo.VideoFeedActivity.VideoAdapter
import com.brivera.localvideo.VideoFeedActivity.VideoViewHolder
import com.google.gson.Gson

class LikeClickListener(
    val owner: VideoAdapter,
    val model: VideoViewHolder
) : ClickDebouncer.Listener {
    override fun onClick() {
        val activity = owner.activity
        // Toggle the like state of the current video and store the updated list
        val oldItem =
            LikedListLoader.getLikedList().find { it.id == activity.currentVideo?.id }
        // A video missing from the list counts as not liked, so the first click likes it.
        val oldStatus = oldItem?.liked ?: false
        activity.liked = !oldStatus
        val newStatus = activity.liked
        val newItem = LikedVideo(activity.currentVideo?.id, newStatus)
        LikedListLoader.getLikedList().apply {
            // Removing entries with the same id before adding keeps one entry per video, e.g.
            // [{a,true}] clicked on a becomes [{a,false}].
            removeAll { it.id == newItem.id }
            add(newItem)
            if (isEmpty()) {
                AppPrefs.put("callshow_like", "")
            } else {
                AppPrefs.put("callshow_like", Gson().toJson(this))
            }
        }
        // The icon and the dialog both read the new state from activity.liked.
        VideoFeedActivity.setLikeIcon(activity, model.ivLike, activity.liked)
        LikeDialog(activity, activity.liked).show()
    }
}
