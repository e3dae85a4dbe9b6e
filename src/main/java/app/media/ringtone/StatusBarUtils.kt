/*
 * Measures the status bar height and moves a view below the bar. getStatusBarHeight reads the
 * platform's status_bar_height dimen, or else 24dp in system metrics; offsetForStatusBar grows a
 * fixed view height and its top padding by that value, so a second call on the same view adds it
 * again.
 */
package app.media.ringtone

import android.content.Context
import android.util.TypedValue
import android.view.View

object StatusBarUtils {

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        // getIdentifier returns 0 when the resource is absent, which selects the fallback.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val h: Int
        if (resourceId > 0) {
            h = resourceId
            statusBarHeight = context.resources.getDimensionPixelSize(h)
        } else {
            h = android.content.res.Resources.getSystem().displayMetrics.let {
                // At density 3.0 this gives 72 px.
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, it).toInt()
            }
            statusBarHeight = h
        }
        return statusBarHeight
    }

    @JvmStatic
    fun offsetForStatusBar(context: Context, view: View) {
        val lp = view.layoutParams
        // Only a positive fixed height grows; null params, MATCH_PARENT and WRAP_CONTENT keep
        // theirs.
        val height = lp?.let {
            if (it.height > 0) it.height else -1
        } ?: 0
        if (height > 0) {
            lp.height = height + getStatusBarHeight(context)
        }
        val left = view.paddingLeft
        val top = view.paddingTop
        val right = view.paddingRight
        val bottom = view.paddingBottom
        view.setPadding(left, top + getStatusBarHeight(context), right, bottom)
    }
}
