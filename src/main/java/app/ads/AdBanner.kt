/*
 * Forwards each call unchanged to an extension function from app.util.ads, giving Java callers
 * static names through JvmStatic and JvmField. Several names share one target: showBanner and
 * loadBanner behave alike, as do show, execute, showAd and showAdAndRun, and the three click
 * methods, while request passes through requestPermissions.
 */
package app.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.util.ads.checkPermission
import app.util.ads.click
import app.util.ads.loadFull
import app.util.ads.loadInterstitial
import app.util.ads.loadNative
import app.util.ads.storagePermissions

/**
 * The ad calls under the names the screens use, over the ad functions of app/util/ads: banners stay
 * empty (loadNative), a gated action runs at once (loadFull / loadInterstitial), permission requests
 * go through checkPermission, clicks through click.
 */
object AdBanner {
    /**
     * JvmField makes this a static Java field, read from storagePermissions once when the object
     * initializes; PERMISSIONS below is a second read of it.
     */
    @JvmField
    val permissions = storagePermissions

    @JvmField
    val PERMISSIONS = storagePermissions

    @JvmStatic
    fun showBanner(activity: Activity, container: ViewGroup) = activity.loadNative(container)

    @JvmStatic
    fun loadBanner(activity: Activity, container: ViewGroup) = activity.loadNative(container)

    @JvmStatic
    fun show(activity: Activity, callback: () -> Unit) = activity.loadFull(callback)

    @JvmStatic
    fun execute(activity: Activity, callback: () -> Unit) = activity.loadFull(callback)

    @JvmStatic
    fun showAd(activity: Activity, callback: () -> Unit) = activity.loadFull(callback)

    @JvmStatic
    fun showAdAndRun(activity: Activity, callback: () -> Unit) = activity.loadFull(callback)

    @JvmStatic
    fun showInterstitial(activity: Activity, callback: () -> Unit) = activity.loadInterstitial(callback)

    /**
     * The spread copies the varargs into a new array before checkPermission receives it.
     */
    @JvmStatic
    fun requestPermissions(activity: FragmentActivity, requestCode: Int, vararg permissions: String, callback: () -> Unit) =
        activity.checkPermission(requestCode, arrayOf(*permissions), callback)

    /**
     * callback follows a vararg parameter, so it must be passed by name.
     */
    @JvmStatic
    fun request(activity: FragmentActivity, requestCode: Int, vararg permissions: String, callback: () -> Unit) =
        requestPermissions(activity, requestCode, *permissions, callback = callback)

    @JvmStatic
    fun <T : View> setClickListener(view: T, block: (T) -> Unit) = view.click(block)

    @JvmStatic
    fun <T : View> setOnClick(view: T, block: (T) -> Unit) = view.click(block)

    @JvmStatic
    fun <T : View> onClick(view: T, block: (T) -> Unit) = view.click(block)

    /**
     * Without this JvmName, this member extension and the static onClick above compile to the same
     * JVM signature and clash.
     */
    @JvmName("onClickOn")
    fun <T : View> T.onClick(block: (T) -> Unit) = click(block)
}
