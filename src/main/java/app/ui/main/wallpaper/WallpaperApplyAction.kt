/*
 * Runs when invoked with no arguments: it takes the WallpaperManager for the detail activity,
 * changes that activity's views, then starts the wallpaper task on a new thread, handing it the
 * manager.
 */
package app.ui.main.wallpaper

import android.app.WallpaperManager
import android.view.View
import android.widget.LinearLayout
import app.ui.wallpaper.WallpaperApplyTask
import com.prisanex.detail.WallpaperDetailActivity
import com.xd.callshow.starrysky.R
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Disables the back button, shows the ll_set layout and applies the wallpaper on a background thread.
 */
class WallpaperApplyAction constructor(private val activity: WallpaperDetailActivity) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // The task receives this Ref.ObjectRef holder rather than the bare manager.
        val wallpaperManager = Ref.ObjectRef<WallpaperManager>()
        wallpaperManager.element = WallpaperManager.getInstance(activity)
        val ll_back = activity.findViewById<LinearLayout>(R.id.ll_back)
        ll_back.isEnabled = false
        val ll_set = activity.findViewById<LinearLayout>(R.id.ll_set)
        ll_set.visibility = View.VISIBLE
        // The view changes above run first on the calling thread, which Android requires to be the
        // UI thread; only the task leaves it.
        Thread(WallpaperApplyTask(wallpaperManager)).start()
    }

}
