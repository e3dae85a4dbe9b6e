/*
 * Checks that ClickDebouncer passes on only one click per two seconds, with RxJava's computation
 * scheduler replaced by a TestScheduler so time moves only when the test advances it.
 */
package app.media.ringtone

import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ColAdapterTest {
    private val scheduler = TestScheduler()

    @Before
    fun setUp() {
        RxJavaHooks.setOnComputationScheduler { scheduler }
    }

    @After
    fun tearDown() {
        // Resetting the hooks keeps the TestScheduler from leaking into other tests.
        RxJavaHooks.reset()
    }

    @Test
    fun onlyTheFirstClickWithinTwoSecondsIsHandled() {
        val view = View(ApplicationProvider.getApplicationContext())
        var handled = 0
        ClickDebouncer.onClick(view, object : ClickDebouncer.OnEvent {
            override fun onEvent() {
                handled++
            }
        })

        view.performClick()
        view.performClick()
        scheduler.advanceTimeBy(1999, TimeUnit.MILLISECONDS)
        view.performClick()
        // Clicks at 0, 0 and 1999 ms give one event; at 2000 ms the window has closed and the next
        // click counts.
        assertEquals(1, handled)

        scheduler.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        view.performClick()
        assertEquals(2, handled)
    }
}
