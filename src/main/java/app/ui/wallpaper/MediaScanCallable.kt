package app.ui.wallpaper

import com.prisanex.detail.WallpaperDetailActivity

/**
 * Callback that starts the wallpaper download for taskObj's activity.
 */
class MediaScanCallable(val taskObj: ValueCallable): () -> Unit {
    override fun invoke() {
        WallpaperDetailActivity.downloadWallpaper(this.taskObj.activity)
    }
}
