package app.ui.wallpaper

import app.common.helper.core.JSONStringHelper
import com.prisanex.detail.WallpaperDetailActivity

/**
 * Wraps itself in MediaScanCallable so that callback can reach activity.
 */
class ValueCallable(val activity: WallpaperDetailActivity): () -> Unit {
    override fun invoke() {
        JSONStringHelper.getIO(activity, MediaScanCallable(this))
    }
}
