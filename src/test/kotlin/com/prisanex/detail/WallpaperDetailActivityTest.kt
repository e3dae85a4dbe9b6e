/*
 * Takes a wallpaper from the home grid through the detail screen. Setting it before downloading is
 * refused, liking toggles both the stored flag and the dialog, downloading writes the photo and
 * hides its button, and setting applies the wallpaper and closes the screen. RxJava 1's
 * computation scheduler is replaced by a TestScheduler, so the click throttle is passed by moving
 * virtual time. setUp grants storage permissions, an external directory and the
 * manage-external-storage app op.
 */
package com.prisanex.detail

import com.app.settings.Screens.waitUntil
import android.app.AppOpsManager
import android.app.WallpaperManager
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.download.task.DownloadHelper
import app.ui.dialog.LikeDialog
import app.ui.wallpaper.WallpaperStore
import app.util.ads.storagePermissions
import com.host.application.TimerApplication
import com.xd.callshow.main.MainActivity
import com.xd.callshow.starrysky.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import standin.StandIn
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WallpaperDetailActivityTest {
    private val app get() = ApplicationProvider.getApplicationContext<TimerApplication>()
    /**
     * Throttled clicks follow only this virtual clock, which moves only when the test advances it.
     */
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        StandIn.start()
        // The hook is set before any screen subscribes a throttle and reset in tearDown, so later
        // tests get the real scheduler back.
        RxJavaHooks.setOnComputationScheduler { clock }
        shadowOf(app).grantPermissions(*storagePermissions)
        ShadowEnvironment.addExternalDir("storage")
        val ops = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // Setting the op for both uids means a check against either one sees MODE_ALLOWED.
        for (uid in listOf(Process.myUid(), app.applicationInfo.uid)) {
            ops.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        }
    }

    @After
    fun tearDown() {
        RxJavaHooks.reset()
    }

    /** A second tap on the same button passes the two-second click throttle. */
    private fun WallpaperDetailActivity.tap(id: Int) {
        // Three seconds is more than the two-second window, so taps at virtual 3 s and 6 s both
        // get through.
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun likeDownloadAndSetAsWallpaper() {
        // a wallpaper tapped in the home screen's grid
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = main.homeFragment!!.requireView().findViewById<RecyclerView>(R.id.rcv_vert)
        // Without a measure and layout the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition(0) would return null.
        grid.measure(1080, 1920)
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The click stores the chosen wallpaper in a static field, and its path is used to find
        // the stored entry later.
        val url = WallpaperDetailActivity.currentWallpaper!!.path!!
        val activity = Robolectric.buildActivity(WallpaperDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        activity.tap(R.id.tv_set)
        assertEquals("请下载后再来设置哦", ShadowToast.getTextOfLatestToast())

        activity.tap(R.id.ll_like)
        // single() also checks that exactly one stored wallpaper has this path.
        assertTrue(WallpaperStore.getWallpaperList().single { it.path == url }.selected!!)
        assertTrue((ShadowDialog.getLatestDialog() as LikeDialog).liked!!)
        assertEquals(R.mipmap.icon_liked, shadowOf(activity.findViewById<ImageView>(R.id.iv_like).drawable).createdFromResId)
        activity.tap(R.id.ll_like)
        assertFalse(WallpaperStore.getWallpaperList().single { it.path == url }.selected!!)
        assertFalse((ShadowDialog.getLatestDialog() as LikeDialog).liked!!)

        activity.tap(R.id.ll_tv_download)
        // The download finishes off the test thread, so the test polls for the success toast.
        waitUntil(200) { ShadowToast.getTextOfLatestToast() == "保存成功" }
        val photo = File(DownloadHelper.getPhotoPath(url))
        assertTrue(photo.path.contains("/callshow/photo/") && photo.length() > 0)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_tv_download).visibility)
        // performClick still runs on a GONE view, which shows that an already-downloaded wallpaper
        // answers with 已下载.
        activity.tap(R.id.ll_tv_download)
        assertEquals("已下载", ShadowToast.getTextOfLatestToast())

        activity.tap(R.id.tv_set)
        // Setting the wallpaper finishes the screen, and the system wallpaper bitmap is then
        // present.
        waitUntil(200) { activity.isFinishing }
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }
}
