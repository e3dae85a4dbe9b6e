/*
 * Gives local wall-clock seconds and formats a seconds count as HH:mm.
 */
package app.alarm.data.core

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object TimeUtils {

// Local wall-clock time in seconds since the epoch, including daylight saving.
fun currentLocalSeconds(): Int {
    val now = Calendar.getInstance()
    val isDst = TimeZone.getDefault().inDaylightTime(Date())
    var offset = now.getTimeZone().getRawOffset()
    if (isDst) offset += TimeZone.getDefault().getDSTSavings()
    return ((now.getTimeInMillis() + offset) / 1000L).toInt()
}

/**
 * For 45000 seconds: 45000/3600 = 12 hours and 750 % 60 = 30 minutes, giving "12:30".
 */
fun formatTime(seconds: Int): String =
    "%02d:%02d".format((seconds / 3600) % 24, (seconds / 60) % 60)
}
