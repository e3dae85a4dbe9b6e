/*
 * Robolectric tests of CallShowFragment's call-show tab and of the account lookup in KeyInfro,
 * with StandIn started before each test. homeTab attaches a new fragment to a bare
 * AppCompatActivity. The tests click the tab and wait until the adapter's ids reach the expected
 * count, then check paging, the end of load-more, a key server that answers other than 200, and
 * the empty view after a read timeout. Two tests use StandIn.withHost to point requests at a local
 * socket that answers 503 or never answers.
 */
package app.callshow.action

import com.app.settings.Screens.waitFor
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandIn
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CallShowTabTest {
    @Before
    fun setUp() {
        StandIn.start()
    }

    /**
     * commitNow attaches the fragment at once, so its view exists when this returns;
     * android.R.id.content is the activity's root container, so the bare activity needs no layout
     * of its own.
     */
    private fun homeTab(): CallShowFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = CallShowFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * The !! makes a test fail at once if the fragment has not yet created its adapter.
     */
    private fun CallShowFragment.ids() = callShowAdapter!!.data.map { it.id }

    @Test
    fun theTabShowsTheFirstColumnAndLoadMoreAddsOnlyTheNextPage() {
        val fragment = homeTab()
        fragment.requireView().findViewById<View>(R.id.rl_callshow_tab).performClick()
        // columns of 318633: the first one (318630, 14 videos) is shown, 10 to a page
        waitFor(300) { fragment.ids().takeIf { it.size == 10 } }
        assertEquals("318630", fragment.tabIndex)

        val refresh = fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // autoLoadMore starts a load and reports whether it did; here it is true because the first
        // page came back full.
        assertTrue(refresh.autoLoadMore())
        // 14 videos at 10 a page leave 4 for the second page, so the list grows to 14 ids, 1001 to
        // 1014, and none from the first page is repeated.
        assertEquals((1001..1014).map { "$it" }, waitFor(300) { fragment.ids().takeIf { it.size > 10 } })
        // the short page was the last one
        assertFalse(refresh.autoLoadMore())
    }

    @Test
    fun aKeyServerAnswerOtherThan200IsReportedAsAnError() {
        // Port 0 lets the system pick a free port, read back through server.address.port; every
        // path answers 503, and the length -1 sends no body.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex -> ex.sendResponseHeaders(503, -1); ex.close() }
        server.start()
        val failed = CountDownLatch(1)
        try {
            StandIn.withHost("http://127.0.0.1:${server.address.port}") {
                // Only error() counts the latch down, so await returning true within 10 seconds
                // shows that the 503 reached the error callback.
                KeyInfro.getAcccount("app", false, callback = object : AccountCallBack() {
                    override fun error() = failed.countDown()
                })
                assertTrue(failed.await(10, TimeUnit.SECONDS))
            }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aTimedOutLoadShowsTheEmptyViewAndATapOnItLoadsAgain() {
        AppPrefs.put("callshow_appkey", "key")
        val fragment = homeTab()
        // a server that accepts and never answers: the read times out
        ServerSocket(0).use { silent ->
            StandIn.withHost("http://127.0.0.1:${silent.localPort}") {
                fragment.requireView().findViewById<View>(R.id.rl_callshow_tab).performClick()
                waitFor<View>(300) { fragment.requireView().findViewById<View>(R.id.ll_callshow_empty).takeIf { it.visibility == View.VISIBLE } }
            }
        }
        // By now the socket is closed and withHost has returned; a tap on the empty view's text
        // loads again, gets a full page of 10, and shows the list again.
        fragment.requireView().findViewById<View>(R.id.tv_callshow_empty).performClick()
        waitFor(300) { fragment.ids().takeIf { it.size == 10 } }
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<RecyclerView>(R.id.rcv_callshow).visibility)
    }
}
