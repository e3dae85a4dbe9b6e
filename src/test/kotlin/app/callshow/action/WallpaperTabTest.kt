/*
 * Robolectric tests of the wallpaper tab of the home fragment as MainActivity builds it, with
 * StandIn started before each test. home sets up MainActivity, runs the main looper's pending work
 * and takes its homeFragment. The tests count the rows of both grids, switch tabs, tap a wallpaper
 * to open WallpaperDetailActivity, and take the network away to check the empty view and its
 * retry.
 */
package app.callshow.action

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.prisanex.detail.WallpaperDetailActivity
import com.xd.callshow.main.MainActivity
import com.xd.callshow.starrysky.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandIn

@RunWith(RobolectricTestRunner::class)
class WallpaperTabTest {
    @Before
    fun setUp() {
        StandIn.start()
    }


    private fun home(): Pair<MainActivity, CallShowFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling the main looper runs the work that setup posted, so the adapters are filled
        // before the tests read them.
        shadowOf(Looper.getMainLooper()).idle()
        return main to main.homeFragment!!
    }

    private fun CallShowFragment.view(id: Int) = requireView().findViewById<View>(id)

    @Test
    fun wallpapersFromPrefsInBothGridsTabsAndATapOpensTheDetail() {
        val (main, fragment) = home()
        assertEquals(3, fragment.topWallpaperAdapter!!.data.size)
        assertEquals(18, fragment.wallpaperAdapter!!.data.size)
        // Each adapter is checked to be the one its RecyclerView shows, so the 3 and 18 counted
        // above are what the user sees.
        assertEquals(fragment.topWallpaperAdapter, (fragment.view(R.id.rcv_hori) as RecyclerView).adapter)
        assertEquals(fragment.wallpaperAdapter, (fragment.view(R.id.rcv_vert) as RecyclerView).adapter)

        // Showing the call-show tab hides rl_tab1; coming back to the wallpaper tab shows it and
        // the wallpaper list again.
        fragment.view(R.id.rl_callshow_tab).performClick()
        assertEquals(View.GONE, fragment.view(R.id.rl_tab1).visibility)
        fragment.view(R.id.rl_wallpaper_tab).performClick()
        assertEquals(View.VISIBLE, fragment.view(R.id.rl_tab1).visibility)
        assertEquals(View.VISIBLE, fragment.view(R.id.ll_wallpaper).visibility)

        val rv = fragment.view(R.id.rcv_vert) as RecyclerView
        // A RecyclerView creates no rows until it is measured and laid out; without these two
        // calls findViewHolderForAdapterPosition(0) would return null.
        rv.measure(1080, 1920)
        rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(WallpaperDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The first row of the vertical grid is remainingWallpapers[0], handed to the detail
        // screen in WallpaperDetailActivity.currentWallpaper.
        assertEquals(fragment.remainingWallpapers!![0].path, WallpaperDetailActivity.currentWallpaper!!.path)
    }

    @Test
    fun offlineShowsTheEmptyViewAndRetryBringsTheListBack() {
        val (_, fragment) = home()
        val network = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        // The current network info is kept so it can be put back before the retry.
        val online = network.activeNetworkInfo
        shadowOf(network).setActiveNetworkInfo(null)
        // Leaving the tab and coming back makes the wallpaper tab check the network again; with
        // none, it shows ll_empty in place of ll_wallpaper.
        fragment.view(R.id.rl_callshow_tab).performClick()
        fragment.view(R.id.rl_wallpaper_tab).performClick()
        assertEquals(View.VISIBLE, fragment.view(R.id.ll_empty).visibility)
        assertEquals(View.GONE, fragment.view(R.id.ll_wallpaper).visibility)

        fragment.view(R.id.tv_empty).performClick()
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast())
        shadowOf(network).setActiveNetworkInfo(online)
        // The second tap on tv_empty comes 2100 ms after the first one; with the network back, it
        // shows ll_wallpaper with all 18 wallpapers again.
        Thread.sleep(2100)
        fragment.view(R.id.tv_empty).performClick()
        assertEquals(View.VISIBLE, fragment.view(R.id.ll_wallpaper).visibility)
        assertEquals(18, fragment.wallpaperAdapter!!.data.size)
    }
}
