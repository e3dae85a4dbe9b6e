/*
 * Checks AlarmScheduler's remaining-time text and the alarm it arms, which is read back from
 * Robolectric's shadow AlarmManager. Alarms are built relative to the current minute of day. Each
 * assumeTrue skips its test when that minute is too close to the day's edges for the offsets it
 * uses.
 */
package app.alarm.data.core

import android.app.AlarmManager
import android.content.Context
import app.alarm.data.core.settings.model.AlarmModel
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AlarmSchedulerTest {
    private val now = AlarmScheduler.currentMinuteOfDay()
    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and (d + 5) % 7 maps Monday to 0 and
     * Sunday to 6. Wednesday, 4, gives index 2.
     */
    private val todayBit = AlarmScheduler.weekBits[(Calendar.getInstance()[Calendar.DAY_OF_WEEK] + 5) % 7]

    private fun alarm(minute: Int, days: Int) = AlarmScheduler.createDefaultAlarm().apply {
        id = 7; timeInMinutes = minute; this.days = days
    }

    /** Minutes from now to the armed trigger, or null when nothing is armed. */
    private fun armedInMinutes(): Long? {
        val am = RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val next = shadowOf(am).scheduledAlarms.firstOrNull() ?: return null
        // Adding 59 999 before dividing rounds up to whole minutes, as time passes between arming
        // and reading. A trigger 119 500 ms ahead gives 2.
        return (next.triggerAtTime - System.currentTimeMillis() + 59_999) / 60_000
    }

    @Test
    fun weekdayAlarmRingsOnTheNextMarkedDay() {
        // Keeps now + 2 at most 1439 and now - 1 at least 0.
        assumeTrue(now in 1..1437)
        // Today, still ahead.
        assertEquals("2分钟", AlarmScheduler.scheduleNextAlarm(alarm(now + 2, todayBit), false))
        assertEquals(2L, armedInMinutes())
        // Today's minute has passed: the same weekday next week.
        assertEquals("6天23小时59分钟", AlarmScheduler.scheduleNextAlarm(alarm(now - 1, todayBit), false))
        // Only tomorrow is marked.
        val tomorrowBit = if (todayBit == 64) 1 else todayBit * 2
        // Sunday's bit 64 wraps to Monday's 1, and a ring at the same minute tomorrow is 1440
        // minutes away.
        assertEquals("1天", AlarmScheduler.scheduleNextAlarm(alarm(now, tomorrowBit), false))
        assertEquals(1440L, armedInMinutes())
    }

    @Test
    fun oneShotAlarmsRingTodayOrTomorrow() {
        assumeTrue(now in 0..1409)
        assertEquals("30分钟", AlarmScheduler.scheduleNextAlarm(alarm(now + 30, -1), false))
        // With days set to -2 the ring moves a day later, to 1440 + 30 = 1470 minutes.
        assertEquals("1天30分钟", AlarmScheduler.scheduleNextAlarm(alarm(now + 30, -2), false))
        assertEquals(1470L, armedInMinutes())
    }

    /**
     * The interval begins today at beginMinute, so 630 gives 10:30. The month is made one-based
     * because Calendar.MONTH counts from 0.
     */
    private fun interval(beginMinute: Int, hours: Int, days: Int): AlarmModel {
        val c = Calendar.getInstance()
        return alarm(beginMinute, 0).apply {
            type = 2; delayTimeHour = hours; delayTimeDay = days
            beginDateYear = c[Calendar.YEAR]; beginDateMonth = c[Calendar.MONTH] + 1; beginDateDay = c[Calendar.DAY_OF_MONTH]
            beginDateHour = beginMinute / 60; beginDateMinute = beginMinute % 60
        }
    }

    @Test
    fun intervalAlarmStartsAtItsBeginTimeThenRepeats() {
        assumeTrue(now in 60..1409)
        // Before the begin time: the minutes until it.
        assertEquals("30分钟", AlarmScheduler.scheduleNextIntervalAlarm(interval(now + 30, 2, 0), false))
        // After it: the rest of the current interval (begin one hour ago, every 2 hours).
        assertEquals("1小时", AlarmScheduler.scheduleNextIntervalAlarm(interval(now - 60, 2, 0), false))
        // Two-hour steps from an hour ago leave 60 minutes until the next ring.
        assertEquals(60L, armedInMinutes())
    }

    @Test
    fun intervalHintCountsWholeDaysAcrossMonthAndYearEnds() {
        assumeTrue(now in 0..1438)
        // Begin dates from 1 to 400 days ahead cross month ends and at least one year end. Each
        // hint is the whole days, so 31 days is 44 640 minutes.
        for (days in 1..400 step 3) {
            val begin = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }
            val alarm = interval(now, 0, 0).apply {
                beginDateYear = begin[Calendar.YEAR]; beginDateMonth = begin[Calendar.MONTH] + 1; beginDateDay = begin[Calendar.DAY_OF_MONTH]
            }
            assertEquals(AlarmScheduler.formatDuration(days * 1440), AlarmScheduler.getIntervalRemainingText(alarm))
        }
    }

    @Test
    fun intervalRingADayOrMoreAwayIsNotArmed() {
        // A begin at minute 0 with two-day steps gives empty text and no armed alarm.
        assertEquals("", AlarmScheduler.scheduleNextIntervalAlarm(interval(0, 0, 2), false))
        assertEquals(null, armedInMinutes())
    }
}
