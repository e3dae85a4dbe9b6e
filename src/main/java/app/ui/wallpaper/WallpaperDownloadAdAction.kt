package app.ui.wallpaper

import app.util.ads.loadFull
import com.prisanex.detail.WallpaperDetailActivity

/**
 * Wraps itself in WallpaperDownloadAction so that callback can reach activity.
 */
class WallpaperDownloadAdAction(val activity: WallpaperDetailActivity): () -> Unit {
    override fun invoke() {
        activity.loadFull(WallpaperDownloadAction(this))
    }
}
