/*
 * Keeps all alarms as one Gson JSON list under a single preference key; each write loads the whole
 * list, changes it in memory and rewrites it through persistAlarms.
 */
package app.alarm.data.core

import android.text.TextUtils
import app.alarm.data.core.settings.model.AlarmModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import common.util.AppPrefs

object AlarmStorage {

fun loadAlarms(): ArrayList<AlarmModel> {
    // A null or empty value, as persistAlarms writes for an empty list, yields a new list.
    val raw = AppPrefs.get("ddnz_alarm")
    return if (TextUtils.isEmpty(raw)) ArrayList<AlarmModel>()
    else Gson().fromJson<ArrayList<AlarmModel>>(
        raw,
        object : TypeToken<List<AlarmModel?>?>() {}.getType()
    )
}

fun saveAlarm(alarm: AlarmModel) {
    val alarms = loadAlarms()
    // drop any stored alarm with the same id before adding the new one
    val iterator = alarms.iterator()
    // Every matching entry goes, so the saved alarm replaces them and ends up last in the list.
    while (iterator.hasNext()) {
        if (iterator.next().alarmId == alarm.alarmId) {
            iterator.remove()
        }
    }
    alarms.add(alarm)
    persistAlarms(alarms)
}

fun persistAlarms(alarms: List<AlarmModel>) {
    if (alarms.isEmpty()) {
        AppPrefs.put("ddnz_alarm", "")
    } else {
        AppPrefs.put("ddnz_alarm", Gson().toJson(alarms))
    }
}

fun updateAlarm(updated: AlarmModel) {
    val alarms = loadAlarms()
    // Copies these fields onto each alarm with the same id, leaving soundTitle and kind as stored;
    // with no match the list is rewritten unchanged.
    for (a in alarms) {
        if (a.alarmId == updated.alarmId) {
            a.minuteOfDay = updated.minuteOfDay
            a.daysMask = updated.daysMask
            a.enabled = updated.enabled
            a.name = updated.name
            a.label = updated.label
            a.tone = updated.tone
            a.pendingSource = updated.pendingSource
            a.sortOrder = updated.sortOrder
        }
    }
    persistAlarms(alarms)
}
}
