package app.callshow.call

import app.callshow.action.CharCountWatcher
import app.common.dialog.ConfirmDialog
import app.ui.dialog.LikeDialog
import common.util.AppPrefs
import com.brivera.localvideo.VideoFeedActivity
import com.brivera.localvideo.VideoFeedActivity.VideoListAdapter
import com.brivera.localvideo.VideoFeedActivity.VideoViewHolder
import com.google.gson.Gson

class CallShowLikeTask(
    val owner: VideoListAdapter,
    val model: VideoViewHolder
) : ConfirmDialog.ConfirmListener {
    override fun onConfirm() {
        val activity = owner.activity
        // Toggle the like state of the current video and store the updated list
        val oldItem =
            CharCountWatcher.LikedListLoader.getLikedList().find { it.id == activity.currentVideo?.id }
        // A video with no stored entry counts as not liked, so the first confirm marks it liked.
        val oldStatus = oldItem?.liked ?: false
        activity.initialized = !oldStatus
        val newStatus = activity.initialized
        val newItem = CharCountWatcher.LikedItem(activity.currentVideo?.id, newStatus)
        CharCountWatcher.LikedListLoader.getLikedList().apply {
            // Removing by id first keeps a single entry per video, and the updated entry goes to
            // the end.
            removeAll { it.id == newItem.id }
            add(newItem)
            if (isEmpty()) {
                AppPrefs.put("callshow_like", "")
            } else {
                AppPrefs.put("callshow_like", Gson().toJson(this))
            }
        }
        // The icon and the dialog both read the new state from activity.initialized.
        VideoFeedActivity.setVoiceIcon(activity, model.ivLike, activity.initialized)
        LikeDialog(activity, activity.initialized).show()
    }
}
