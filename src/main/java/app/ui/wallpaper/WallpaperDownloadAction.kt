package app.ui.wallpaper

import com.prisanex.detail.WallpaperDetailActivity

/**
 * Callback that starts the wallpaper download for adAction's activity.
 */
class WallpaperDownloadAction(val adAction: WallpaperDownloadAdAction): () -> Unit {
    override fun invoke() {
        WallpaperDetailActivity.downloadWallpaper(this.adAction.activity)
    }
}
