/*
 * Runs as a zero-argument function that copies the interval-alarm settings from
 * AddIntervalAlarmActivity into the shared static AddIntervalAlarmActivity.alarm object. It first
 * replaces an unset remaining time with a marker value, then records the result in AppPrefs, hands
 * it to AlarmStorage, logs an event and closes the activity.
 */
package app.alarm.data.core.settings

import app.alarm.data.core.AlarmScheduler
import app.alarm.data.core.AlarmStorage
import com.almeza.asdozkcm.jjsnz.alarm.AddIntervalAlarmActivity
import com.google.gson.Gson
import common.util.AppPrefs

class IntervalAlarmSaveAction(
    private val activity: AddIntervalAlarmActivity
) : () -> Unit {
    override fun invoke() {
        // A non-positive totalMinutes becomes a marker: -1 if hour*60+minute is later than
        // AlarmScheduler.currentMinuteOfDay(), otherwise -2. For example, 9:30 gives 570, so at
        // minute 480 it stores -1.
        if (activity.totalMinutes <= 0) {
            activity.totalMinutes = if (activity.hour * 60 + activity.minute > AlarmScheduler.currentMinuteOfDay()) {
                -1
            } else {
                -2
            }
        }
        // The activity's id is also written under "alarm_id" only while the shared alarm's id is
        // still 0, before the assignment below overwrites it.
        if (AddIntervalAlarmActivity.alarm.alarmId == 0) {
            AppPrefs.put("alarm_id", activity.alarmId)
        }
        AddIntervalAlarmActivity.alarm.alarmId = activity.alarmId
        AddIntervalAlarmActivity.alarm.timeOfDay = activity.hour * 60 + activity.minute
        AddIntervalAlarmActivity.alarm.remaining = activity.totalMinutes
        AddIntervalAlarmActivity.alarm.enabled = true
        AddIntervalAlarmActivity.alarm.name = activity.alarmName
        AddIntervalAlarmActivity.alarm.tag = activity.alarmSoundTitle
        AddIntervalAlarmActivity.alarm.sound = activity.alarmSound
        AddIntervalAlarmActivity.alarm.intervalMonth = activity.intervalMonth
        AddIntervalAlarmActivity.alarm.intervalDay = activity.intervalDay
        AddIntervalAlarmActivity.alarm.intervalHour = activity.intervalHour
        AddIntervalAlarmActivity.alarm.intervalMinute = activity.intervalMinute
        // The type is fixed at 2, while the activity's repeatType goes into daysMask.
        AddIntervalAlarmActivity.alarm.repeatType = 2
        AddIntervalAlarmActivity.alarm.daysMask = activity.repeatType
        AddIntervalAlarmActivity.alarm.year = activity.year
        AddIntervalAlarmActivity.alarm.month = activity.month
        AddIntervalAlarmActivity.alarm.hour = activity.hour
        AddIntervalAlarmActivity.alarm.minute = activity.minute
        // The JSON snapshot is written before AlarmStorage.saveAlarm, and the analytics event is
        // skipped when analytics is null.
        AppPrefs.put("alarm_last_config", Gson().toJson(AddIntervalAlarmActivity.alarm))
        AlarmStorage.saveAlarm(AddIntervalAlarmActivity.alarm)
        AddIntervalAlarmActivity.analytics?.logEvent("add_alarm")
        activity.finish()
    }
}
