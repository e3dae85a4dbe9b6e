/*
 * Saves the alarm being edited in AddAlarmActivity when invoked: fills the shared currentAlarm
 * from the activity's fields, keeps a JSON copy as the last config, stores it through saveAlarm,
 * logs an event and closes the activity.
 */
package app.alarm.data.core.settings

import app.alarm.data.core.AlarmScheduler
import app.alarm.data.core.AlarmStorage.saveAlarm
import com.almeza.asdozkcm.jjsnz.alarm.AddAlarmActivity
import com.google.gson.Gson
import common.util.AppPrefs

class AlarmSaveTask(private val activity: AddAlarmActivity) : () -> Unit {
    override fun invoke() {
        // no repeat days chosen: -1 if the time is still ahead today, otherwise -2
        if (activity.daysMask <= 0) {
            // At 7:30 the value is 450; with currentMinuteOfDay at 400 the mask becomes -1.
            activity.daysMask = if (activity.hour * 60 + activity.minute > AlarmScheduler.currentMinuteOfDay()) {
                -1
            } else {
                -2
            }
        }
        val a = AddAlarmActivity.currentAlarm
        // An id of 0 marks a new alarm; this check must run before the id is overwritten below.
        if (a.alarmId == 0) {
            AppPrefs.put("alarm_id", activity.alarmId)
        }
        a.alarmId = activity.alarmId
        a.minuteOfDay = activity.hour * 60 + activity.minute
        a.daysMask = activity.daysMask
        a.enabled = true
        a.tone = activity.alarmTone
        a.name = activity.alarmName
        a.soundTitle = activity.alarmSoundTitle
        a.pendingSource = activity.alarmVolume
        a.kind = 1
        AppPrefs.put("alarm_last_config", Gson().toJson(a))
        saveAlarm(a)
        AddAlarmActivity.analytics?.logEvent("add_alarm")
        activity.finish()
    }
}
