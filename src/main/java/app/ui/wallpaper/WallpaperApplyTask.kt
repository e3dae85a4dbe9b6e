/*
 * Sets the device wallpaper from the downloaded image of the detail screen's current wallpaper,
 * then posts "to_finish" on the default EventBus. Any exception along the way posts "to_error"
 * instead.
 */
package app.ui.wallpaper

import android.app.WallpaperManager
import android.graphics.BitmapFactory
import com.appmessage.bean.ActionMessage
import com.prisanex.detail.WallpaperDetailActivity
import org.greenrobot.eventbus.EventBus
import app.download.task.DownloadHelper
import kotlin.jvm.internal.Ref

class WallpaperApplyTask(private val managerRef: Ref.ObjectRef<WallpaperManager>) : Runnable {

    override fun run() {
        try {
            // Read when the task runs, so the reference may be filled after construction.
            val manager = managerRef.element
            val wallpaper = WallpaperDetailActivity.currentWallpaper
            // A null current wallpaper throws here, so it ends as the error message.
            val bitmap = BitmapFactory.decodeFile(DownloadHelper.getPhotoPath(wallpaper!!.path))
            manager.setBitmap(bitmap)
            // This is posted only after setBitmap returns without throwing.
            EventBus.getDefault().post(ActionMessage.getInstance("to_finish"))
        } catch (ex: Exception) {
            EventBus.getDefault().post(ActionMessage.getInstance("to_error"))
        }
    }
}
