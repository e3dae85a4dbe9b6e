/*
 * Stores one alarm as plain constructor properties: a time of day in minutes, a days value, sound
 * and label text, delay parts and begin-date parts. Callers use many other names for this data, so
 * alias properties read and write the constructor fields directly, and several aliases share one
 * field. Because aliases share storage, the last write through any of them wins. For example,
 * setting remaining to 5 and then daysMask to -1 leaves days, state and status all at -1.
 */
package app.alarm.data.core.settings.model

/**
 * All fields are mutable and feed the generated equals and hashCode, so changing one while the
 * instance sits in a hash set or map key breaks lookup.
 */
data class AlarmModel(
    var id: Int,
    var timeInMinutes: Int,
    var days: Int,
    var isEnabled: Boolean,
    var soundTitle: String,
    var soundUri: String,
    var label: String,
    var volume: Int,
    var delayTimeInMinutes: Int,
    var isVibrate: Boolean = true,
    var type:Int = 1,

    var delayTimeMinutes: Int = 0,
    var delayTimeHour: Int = 0,
    var delayTimeDay: Int = 0,
    var delayTimeMonth: Int = 0,

    var beginDateYear: Int = 0,
    var beginDateMonth: Int = 0,
    var beginDateDay: Int = 0,
    var beginDateHour: Int = 0,
    var beginDateMinute: Int = 0

) {
    // The other names callers use for these fields (not stored by Gson: no backing fields).
    var alarmId: Int get() = id; set(v) { id = v }
    /**
     * timeInMinutes has three alias names: minuteOfDay and timeOfDay both write it, and time only
     * reads it.
     */
    var minuteOfDay: Int get() = timeInMinutes; set(v) { timeInMinutes = v }
    var timeOfDay: Int get() = timeInMinutes; set(v) { timeInMinutes = v }
    val time: Int get() = timeInMinutes
    /**
     * Four writable aliases and two read-only ones share days, so a day mask and a remaining count
     * cannot be held at once.
     */
    var repeatMask: Int get() = days; set(v) { days = v }
    var daysMask: Int get() = days; set(v) { days = v }
    var state: Int get() = days; set(v) { days = v }
    val status: Int get() = days
    val repeatDays: Int get() = days
    var remaining: Int get() = days; set(v) { days = v }
    /**
     * isEnabled already compiles to isEnabled() and setEnabled(), so these accessors are renamed
     * enabledGet and enabledSet to keep the JVM signatures apart.
     */
    var enabled: Boolean @JvmName("enabledGet") get() = isEnabled; @JvmName("enabledSet") set(v) { isEnabled = v }
    var name: String get() = label; set(v) { label = v }
    val title: String get() = label
    var tag: String get() = soundTitle; set(v) { soundTitle = v }
    var tone: String get() = soundUri; set(v) { soundUri = v }
    var sound: String get() = soundUri; set(v) { soundUri = v }
    val ringtoneUri: String get() = soundUri
    /**
     * pendingSource writes volume; sortOrder writes delayTimeInMinutes, the field that
     * snoozeMinutes reads.
     */
    var pendingSource: Int get() = volume; set(v) { volume = v }
    var sortOrder: Int get() = delayTimeInMinutes; set(v) { delayTimeInMinutes = v }
    val snoozeMinutes: Int get() = delayTimeInMinutes
    val vibrate: Boolean @JvmName("vibrateGet") get() = isVibrate
    /**
     * kind and repeatType both write type, so setting repeatType to 2 also makes kind 2.
     */
    var kind: Int get() = type; set(v) { type = v }
    var repeatType: Int get() = type; set(v) { type = v }
    var minutes: Int get() = delayTimeMinutes; set(v) { delayTimeMinutes = v }
    var hours: Int get() = delayTimeHour; set(v) { delayTimeHour = v }
    var months: Int get() = delayTimeMonth; set(v) { delayTimeMonth = v }
    /**
     * The interval aliases write the same fields as minutes, hours and months; only intervalDay
     * writes delayTimeDay.
     */
    var intervalMinute: Int get() = delayTimeMinutes; set(v) { delayTimeMinutes = v }
    var intervalHour: Int get() = delayTimeHour; set(v) { delayTimeHour = v }
    var intervalDay: Int get() = delayTimeDay; set(v) { delayTimeDay = v }
    var intervalMonth: Int get() = delayTimeMonth; set(v) { delayTimeMonth = v }
    val minuteCount: Int get() = delayTimeMinutes
    val hourCount: Int get() = delayTimeHour
    val dayCount: Int get() = delayTimeDay
    /**
     * weekCount reads delayTimeMonth, the same field that months and intervalMonth write.
     */
    val weekCount: Int get() = delayTimeMonth
    var year: Int get() = beginDateYear; set(v) { beginDateYear = v }
    var month: Int get() = beginDateMonth; set(v) { beginDateMonth = v }
    var day: Int get() = beginDateDay; set(v) { beginDateDay = v }
    var hour: Int get() = beginDateHour; set(v) { beginDateHour = v }
    var minute: Int get() = beginDateMinute; set(v) { beginDateMinute = v }

    /**
     * The prefix is a fixed literal, so renaming the class does not change this output. String
     * fields print inside single quotes.
     */
    override fun toString(): String {
        // Only constructor properties are printed; the alias properties appear neither here nor in
        // the generated equals, hashCode or copy.
        return "SGZXJSKTN(id=$id, timeInMinutes=$timeInMinutes, days=$days, isEnabled=$isEnabled, soundTitle='$soundTitle', soundUri='$soundUri', label='$label', volume=$volume, delayTimeInMinutes=$delayTimeInMinutes, isVibrate=$isVibrate, type=$type, delayTimeMinutes=$delayTimeMinutes, delayTimeHour=$delayTimeHour, delayTimeDay=$delayTimeDay, delayTimeMonth=$delayTimeMonth, beginDateYear=$beginDateYear, beginDateMonth=$beginDateMonth, beginDateDay=$beginDateDay, beginDateHour=$beginDateHour, beginDateMinute=$beginDateMinute)"
    }


}
