/*
 * Runs the fake-call timer from start to finish. It opens the multi-call screen from home, picks a
 * delay and a style, and enters a caller name and number. It then starts, pauses and resumes the
 * countdown until the call screen opens. The screen and TimerService run under Robolectric
 * controllers, and each picker is built from the intent the screen starts, with its result sent
 * back by hand. Click throttling runs on a TestScheduler and the countdown on the main looper's
 * clock. Timer state is read from the JSON in AppPrefs "timer_state".
 */
package com.telderix.ui

import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.call.view.CallCountdownState
import app.timer.model.JsonUtils
import app.timer.model.TimerStateJson
import com.almeza.asdozkcm.fromHome
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FakeCallJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private val clicks = TestScheduler()
    /**
     * Both controllers are assigned in the test and destroyed in tearDown.
     */
    private lateinit var screen: ActivityController<MultiCallActivity>
    private lateinit var service: ServiceController<TimerService>

    // The click debounce (RxJava 1 throttleFirst) runs on this clock.
    @Before
    fun clickClock() {
        RxJavaHooks.setOnComputationScheduler { clicks }
        // the ring asset is a one-second tone
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    @After
    fun tearDown() {
        screen.destroy()
        service.destroy()
        RxJavaHooks.reset()
    }

    /**
     * Moves the main looper's clock forward, running delayed tasks such as the countdown ticks
     * that fall within the span.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The stored JSON is read fresh on every call, and callers cast the result to the state they
     * expect.
     */
    private fun state() = JsonUtils.gson.fromJson(AppPrefs.getString("timer_state"), TimerStateJson::class.java).state

    /** Opens a picker screen from [row], taps its item [position] if any (and [save]), returns its result. */
    private fun <T : android.app.Activity> pick(row: Int, cls: Class<T>, list: Int, position: Int?, save: Int? = null) {
        val a = screen.get()
        a.findViewById<View>(row).performClick()
        // The same intent builds the picker and carries the result back, so the request code
        // matches.
        val intent = shadowOf(a).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(cls, intent).setup().get()
        idle(0)
        // A null position skips the tap. Otherwise the holder must already be laid out by setup(),
        // or the !! fails.
        position?.let { picker.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        save?.let { picker.findViewById<View>(it).performClick() }
        // The code and data that the picker set as its result are delivered to the screen's
        // onActivityResult.
        shadowOf(a).receiveResult(intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /**
     * Types into the dialog that the row opens and confirms it; the same dialog serves both the
     * name and the number.
     */
    private fun enter(row: Int, text: String) {
        screen.get().findViewById<View>(row).performClick()
        idle(0)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_name).setText(text)
        dialog.findViewById<View>(R.id.tv_sure).performClick()
    }

    private fun pressStart() {
        // Advancing 3 virtual seconds before each press keeps the throttle from dropping presses
        // that come within its window.
        clicks.advanceTimeBy(3, TimeUnit.SECONDS)
        screen.get().findViewById<View>(R.id.tv_ml_click).performClick()
    }

    @Test
    fun setUpCountDownPauseResumeAndRing() {
        screen = fromHome(R.id.ll_home_mul, MultiCallActivity::class.java)
        val a = screen.get()
        // The service is built from the intent the screen started and given a start command, so it
        // runs the timer.
        service = Robolectric.buildService(TimerService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)

        // Item 1 in the time list is the 10-second delay.
        pick(R.id.rl_select_time, TimeSelectActivity::class.java, R.id.rcv_time_item, 1)
        assertEquals("10s后", a.findViewById<TextView>(R.id.tv_time).text.toString())
        // Item 2 is the third style, shown as 来电样式3.
        pick(R.id.rl_select_style, StyleSelectActivity::class.java, R.id.rcv_style, 2, R.id.tv_save)
        assertEquals("来电样式3", a.findViewById<TextView>(R.id.tv_style).text.toString())
        // Saving the picker again with no tap keeps the style it shows marked.
        clicks.advanceTimeBy(3, TimeUnit.SECONDS)
        pick(R.id.rl_select_style, StyleSelectActivity::class.java, R.id.rcv_style, null, R.id.tv_save)
        assertEquals("来电样式3", a.findViewById<TextView>(R.id.tv_style).text.toString())
        enter(R.id.rl_select_people, "老板")
        enter(R.id.rl_select_number, "13800138000")

        // Clears earlier launches, so the later checks see only the call screen.
        shadowOf(app).clearNextStartedActivities()
        pressStart()
        idle(4)
        // Four seconds into a 10-second delay leaves 6.
        assertEquals(6, (state() as CallCountdownState.Running).tick)
        // Pause: the remaining seconds are kept while the clock runs on.
        pressStart()
        idle(30)
        // Thirty seconds paused leave the tick at 6 and start no call.
        assertEquals(6, (state() as CallCountdownState.Paused).tick)
        assertNull(shadowOf(app).nextStartedActivity)
        // Resume: the call comes after the remaining 6 s.
        pressStart()
        idle(5)
        // After resuming, 5 seconds leave 1 to go, and the sixth second starts the call screen.
        assertNull(shadowOf(app).nextStartedActivity)
        idle(1)
        val call: Intent = shadowOf(app).nextStartedActivity
        assertEquals(CallScreenActivity::class.java.name, call.component!!.className)
        assertEquals(true, AppPrefs.getBoolean("timer_end"))

        val callScreenController = Robolectric.buildActivity(CallScreenActivity::class.java, call).setup()
        val callScreen = callScreenController.get()
        assertEquals("老板", callScreen.findViewById<TextView>(R.id.tv_people).text.toString())
        assertEquals("13800138000", callScreen.findViewById<TextView>(R.id.tv_number).text.toString())
        // Style 3 maps to call_bg_three as the call background.
        assertEquals(R.mipmap.call_bg_three, shadowOf(callScreen.findViewById<ImageView>(R.id.iv_style).drawable).createdFromResId)
        callScreen.findViewById<View>(R.id.ll_call_accept).performClick()
        assertTrue(callScreen.isFinishing)
        // Closing the call screen releases its ring player.
        val ring = ReflectionHelpers.getField<MediaPlayer>(callScreen, "mediaPlayer")
        // Pause, stop and destroy must run in this order to match the real lifecycle, and the END
        // state shows the player was released.
        callScreenController.pause().stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).state)
    }
}
