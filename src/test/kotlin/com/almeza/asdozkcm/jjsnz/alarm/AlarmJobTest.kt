/*
 * One Robolectric test follows alarms from the home screen through adding, listing, toggling,
 * deleting and ringing, and checks both AlarmStorage and the alarms scheduled on the shadow
 * AlarmManager. Each add screen is built from the intent the list started, and the list is paused
 * and resumed to reload. confirmDialog runs pending main-looper work and then taps a button in the
 * latest dialog. The ring screen is built from the intent AlarmReceiver starts and is dismissed by
 * a tap or a fling, which sends a touch sequence through the window; each time the test checks
 * that the interval alarm is armed again.
 */
package com.almeza.asdozkcm.jjsnz.alarm

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.alarm.data.core.AlarmStorage
import com.lorvirio.receiver.AlarmReceiver
import com.almeza.asdozkcm.fromHome
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
class AlarmJobTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Getters, so every read asks the shadow again and sees any alarm set or cancelled since the
     * last read.
     */
    private val alarmManager get() = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val alarms get() = shadowOf(alarmManager).scheduledAlarms

    private fun confirmDialog(sure: Int) {
        // Idling first runs posted work, so the dialog is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(sure).performClick()
    }

    /** A fling of (dx, dy) from the middle of [area], sent through the window as a finger gives it. */
    private fun fling(ring: AlarmRingActivity, area: Int, dx: Float, dy: Float) {
        val view = ring.findViewById<View>(area)
        // getLocationInWindow gives the view's offset in the window, so the centre point is in
        // window coordinates, as decorView.dispatchTouchEvent expects.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val down = SystemClock.uptimeMillis()
        // Three events 20 ms apart: DOWN at the centre, MOVE at half of (dx, dy), and UP at the
        // full distance; with dx 250 the finger is at 0, 125 and 250 pixels to the right.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
            ring.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * i, action, x + dx * i / 2, y + dy * i / 2, 0))
        }
    }

    @Test
    fun addToggleDeleteAndRing() {
        val listController = fromHome(R.id.tv_home_alarm, AlarmListActivity::class.java)
        val list = listController.get()

        // A weekday alarm, Monday to Friday, named through the input dialog.
        list.findViewById<View>(R.id.tv_add_alarm).performClick()
        // The AddAlarmActivity is built from the intent the list started, so it gets the same
        // extras.
        val add = Robolectric.buildActivity(AddAlarmActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        listOf(R.id.tv_week_1, R.id.tv_week_2, R.id.tv_week_3, R.id.tv_week_4, R.id.tv_week_5)
            .forEach { add.findViewById<View>(it).performClick() }
        add.findViewById<View>(R.id.rl_alarm_name).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_pwd).setText("上班")
        confirmDialog(R.id.tv_input_sure)
        add.findViewById<View>(R.id.tv_save).performClick()
        assertTrue(add.isFinishing)

        // An interval alarm: from today 00:00, every hour.
        list.findViewById<View>(R.id.tv_add_interval_alarm).performClick()
        val interval = Robolectric.buildActivity(AddIntervalAlarmActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // The fields are set directly rather than through pickers: start at 00:00 and repeat every
        // hour, with no whole days.
        interval.hour = 0
        interval.minute = 0
        interval.intervalDay = 0
        interval.intervalHour = 1
        interval.findViewById<View>(R.id.tv_save).performClick()
        assertTrue(interval.isFinishing)

        // Back on the list: both are stored in ddnz_alarm and armed.
        listController.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        val stored = AlarmStorage.loadAlarms()
        // type is 1 for the weekday alarm and 2 for the interval alarm, which was saved without a
        // name and got its label from the screen.
        assertEquals(listOf("上班" to 1, "间隔闹钟" to 2), stored.map { it.label to it.type })
        assertEquals(31, stored[0].days)
        assertEquals(1, stored[1].delayTimeHour)
        // Both alarms are enabled, so the shadow AlarmManager holds one scheduled alarm for each.
        assertEquals(2, alarms.size)

        // Toggle the weekday alarm off: stored disabled, no longer armed.
        val rcv = list.findViewById<RecyclerView>(R.id.rcv_alarm)
        // The switch in row 0, the weekday alarm, turns it off and removes its scheduled alarm.
        rcv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.alarmSwitchButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AlarmStorage.loadAlarms()[0].isEnabled)
        assertEquals(1, alarms.size)

        // Delete it after the confirmation.
        rcv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_alarm_delete).performClick()
        confirmDialog(R.id.tv_sure)
        assertEquals(listOf("间隔闹钟"), AlarmStorage.loadAlarms().map { it.label })

        // The receiver opens the ring screen for the interval alarm.
        val id = AlarmStorage.loadAlarms()[0].id
        // The receiver is called directly with the alarm_id extra; the activity it starts is read
        // back from the application's shadow.
        AlarmReceiver().onReceive(app, Intent().putExtra("alarm_id", id))
        val ringIntent = shadowOf(app).nextStartedActivity
        assertEquals(AlarmRingActivity::class.java.name, ringIntent.component!!.className)
        val ring = Robolectric.buildActivity(AlarmRingActivity::class.java, ringIntent).setup().get()
        assertEquals("间隔闹钟", ring.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("点击关闭提示", ring.findViewById<TextView>(R.id.tv_delay_time).text.toString())

        // Dismissing re-arms the interval alarm (within the hour) and closes the screen.
        alarmManager.cancel(alarms[0].operation)
        ring.findViewById<View>(R.id.tv_delay_time).performClick()
        assertTrue(ring.isFinishing)
        // After the dismiss, the latest wake lock is no longer held.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
        assertEquals(1, alarms.size)
        // Hourly from midnight, the next ring is less than an hour away, so its trigger time is at
        // most 3600000 ms from now.
        assertTrue(alarms[0].triggerAtTime - System.currentTimeMillis() <= 3600_000L)

        // A fling through the window dismisses and re-arms it too: right on ll_scroll_one, or up on
        // ll_scroll_two when alarm_style is 1.
        for ((style, flung) in listOf(0 to R.id.ll_scroll_one, 1 to R.id.ll_scroll_two)) {
            AppPrefs.put("alarm_style", style)
            // Cancelling before each new ring screen means the count of 1 below comes from that
            // screen's own dismiss.
            alarmManager.cancel(alarms[0].operation)
            val again = Robolectric.buildActivity(AlarmRingActivity::class.java, ringIntent).setup().get()
            // For style 0 the fling is (250, 0) and for style 1 it is (0, -250); one part of each
            // pair is always zero.
            fling(again, flung, 250f * (1 - style), -250f * style)
            assertTrue(again.isFinishing)
            assertEquals(1, alarms.size)
        }
    }
}
