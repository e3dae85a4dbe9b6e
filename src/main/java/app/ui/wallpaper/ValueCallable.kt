package app.ui.wallpaper

import app.util.ads.loadFull
import com.prisanex.detail.WallpaperDetailActivity

/**
 * Wraps itself in MediaScanCallable so that callback can reach activity.
 */
class ValueCallable(val activity: WallpaperDetailActivity): () -> Unit {
    override fun invoke() {
        activity.loadFull(MediaScanCallable(this))
    }
}
