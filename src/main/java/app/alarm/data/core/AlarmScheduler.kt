/*
 * Works out when an alarm should next ring, registers that moment with the system AlarmManager as
 * an alarm clock, and turns the time left into localized text. The scheduling methods compute a
 * minute offset from now and pass it to setAlarmClock as seconds. setAlarmClock gets its broadcast
 * PendingIntent from createBroadcastIntent. formatDuration renders the same offset for the return
 * value and the toast. getRemainingText and getIntervalRemainingText repeat the same arithmetic
 * without scheduling anything. No state is kept between calls: each result comes from the given
 * alarm, the current clock and the shared TimerApplication.CONTEXT.
 */
package app.alarm.data.core

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.util.Log
import android.widget.Toast
import app.alarm.data.core.db.entity.Alarm
import com.xd.callshow.main.MainActivity
import com.lorvirio.receiver.AlarmReceiver
import com.xd.callshow.starrysky.R
import com.host.application.TimerApplication
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.pow

/**
 * Stateless singleton. weekBits maps Monday to Sunday onto the bits 1 to 64. These are the same
 * bits the scheduling loops test with 2^((DAY_OF_WEEK+5)%7): MONDAY (2) gives exponent 0, so bit
 * 1, and SUNDAY (1) gives exponent 6, so bit 64.
 */
object AlarmScheduler {
    // 常量数组
    // 周一到周日对应的重复位
    @JvmField
    val weekBits = arrayListOf(
        1, 2, 4,
        8, 16, 32, 64
    )

    /**
     * Uses the same Monday-first order as weekBits, so index i names the day whose mask bit is
     * weekBits[i].
     */
    @JvmField
    val weekdayNames = arrayListOf(
        "周一", "周二", "周三",
        "周四", "周五", "周六", "周日"
    )

    fun createBroadcastIntent(
        alarm: Alarm,
    ): PendingIntent {
        // 创建用于触发提醒的PendingIntent
        val intent = Intent(TimerApplication.CONTEXT, AlarmReceiver::class.java)
        intent.putExtra("alarm_id", alarm.id)

        // The request code is alarm.id, so each alarm has its own PendingIntent. Rescheduling the
        // same alarm produces a matching intent, which lets AlarmManager replace the earlier
        // registration instead of adding a second one; FLAG_UPDATE_CURRENT refreshes the alarm_id
        // extra.
        val pendingIntent = PendingIntent.getBroadcast(
            TimerApplication.CONTEXT, alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        return pendingIntent
    }

    fun currentMinuteOfDay(): Int {
        val calendar = Calendar.getInstance()
        val currentHour = calendar[Calendar.HOUR_OF_DAY]
        val currentMinute = calendar[Calendar.MINUTE]
        // Minutes since local midnight, from 0 to 1439; 07:30 gives 450.
        return currentHour * 60 + currentMinute
    }

    /**
     * 重新安排新的提醒
     */
    fun scheduleNextAlarm(
        alarm: Alarm,
        showToast: Boolean
    ): String {
        val c = Calendar.getInstance()
        c.firstDayOfWeek = Calendar.MONDAY
        val currentMinuteOfDay = currentMinuteOfDay()

        // 根据重复模式安排闹钟
        when (alarm.repeatMask) {
            -1 -> {
                // 单次闹钟
                val diff = alarm.minuteOfDay - currentMinuteOfDay
                // Subtracting the current second makes the trigger land at the start of the target
                // minute. For example, at 08:10:20 with the alarm at 09:00, diff is 50 and the
                // delay is 50*60-20 = 2980 s.
                setAlarmClock(alarm, diff * 60 - c.get(Calendar.SECOND))
                val s = formatDuration(diff)
                if (showToast) Toast.makeText(TimerApplication.CONTEXT, "重复闹钟，${s}后再次响铃", Toast.LENGTH_LONG).show()
                return s
            }

            -2 -> {
                // 单次闹钟（次日）
                val diff = alarm.minuteOfDay - currentMinuteOfDay + 1440
                setAlarmClock(alarm, diff * 60 - c.get(Calendar.SECOND))
                val s = formatDuration(diff)
                if (showToast) Toast.makeText(TimerApplication.CONTEXT, "重复闹钟，${s}后再次响铃", Toast.LENGTH_LONG).show()
                return s
            }

            else -> {
                // 对于重复闹钟，找到下一个有效的日期
                for (i in 0..7) {
                    Log.e("scheduleNextNormalAlarm", i.toString())
                    // Converts today's Calendar weekday into the Monday-first bit used by
                    // repeatMask and tests it.
                    if ((alarm.repeatMask and 2.0.pow((c[Calendar.DAY_OF_WEEK] + 5) % 7).toInt()) != 0) { // 该天被标记为重复
                        // On the first pass (i = 0) today only counts if the alarm time is still
                        // ahead; on any later day the time of day does not matter.
                        if (alarm.minuteOfDay > currentMinuteOfDay || i > 0) {
                            val i1 = alarm.minuteOfDay - currentMinuteOfDay
                            // Adds i whole days. The loop covers 0..7, eight passes, so a
                            // single-weekday alarm whose time has already passed today is found
                            // again a week later. On Wednesday at 10:00 with an alarm at 08:00 and
                            // only Wednesday set, i = 7 gives -120 + 10080 = 9960 minutes.
                            val diff = (i1) + i * 1440
                            setAlarmClock(alarm, diff * 60 - c.get(Calendar.SECOND))
                            val s = formatDuration(diff)
                            if (showToast) Toast.makeText(TimerApplication.CONTEXT, "重复闹钟，${s}后再次响铃", Toast.LENGTH_LONG).show()
                            return s
                        }
                    }
                    // 增加一天，检查下一个日期
                    c.add(Calendar.DAY_OF_MONTH, 1)
                }
            }
        }
        // Reached when no day in the eight-day window has its bit set, for example when repeatMask
        // is 0; nothing is scheduled in that case.
        return ""
    }

    /**
     * 计算间隔提醒的剩余时间文本
     */
    fun getIntervalRemainingText(
        alarm: Alarm
    ): String {
        val c = Calendar.getInstance()
        c.firstDayOfWeek = Calendar.MONDAY
        val currentMinuteOfDay = currentMinuteOfDay()

        // Adds the whole-day distance between today and the alarm's stored date to the minute
        // difference within the day.
        var i1 = (alarm.minuteOfDay) - currentMinuteOfDay//当天时间之差
        // The deprecated Date constructor takes years since 1900 and a 0-based month; alarm.month
        // is 1-based, hence the -1 on the next line.
        var date1 = Date(c[Calendar.YEAR] - 1900, c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
        var date2 = Date(alarm.year - 1900, alarm.month - 1, alarm.day)
        var calendar1: Calendar = Calendar.getInstance()
        calendar1.time = date1
        var calendar2 = Calendar.getInstance()
        calendar2.time = date2
        var day1 = calendar1.get(Calendar.DAY_OF_YEAR)
        var day2 = calendar2.get(Calendar.DAY_OF_YEAR)
        var year1 = calendar1.get(Calendar.YEAR)
        var year2 = calendar2.get(Calendar.YEAR)

        var year3 = 0
        // Across years, year3 sums the lengths of the years from year1 up to year2-1. That makes
        // day2 - day1 + year3 a day count: from Dec 31 2023 (day 365) to Jan 2 2024 (day 2), 2 -
        // 365 + 365 = 2.
        if (year1 != year2) { //不同年
            while(year1 < year2){
                // Gregorian leap-year rule.
                if (year1 % 4 == 0 && year1 % 100 != 0 || year1 % 400 == 0) {
                    year3+=366
                } else {
                    year3+=365
                }
                year1++
            }
            var yes: Int = (day2 - day1) + year3
            i1+=yes * 1440
        } else {
            val yes: Int = day2 - day1
            println("判断day2 - day1 : $yes")
            i1 += yes * 1440
        }

        Log.e("scheduleNextIntervalAlarm",i1.toString())
        // When the stored moment is not in the future, the text falls back to the time until
        // minuteOfDay with a full day added.
        return if (i1 > 0) {
            formatDuration(i1)
        } else {
            formatDuration(alarm.minuteOfDay - currentMinuteOfDay + 1440)
        }
    }

    /**
     * diff is a delay in seconds from now, not minutes.
     */
    fun setAlarmClock(alarm: Alarm, diff: Int) {
        val am =
            TimerApplication.CONTEXT.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        //闹钟触发的时间
        val triggerAtMillis = System.currentTimeMillis() + diff * 1000

        val showIntent = Intent(
            TimerApplication.CONTEXT,
            MainActivity::class.java
        )
        showIntent.putExtra("open_tab", 1)

        // Request code 9996 is fixed, so every alarm shares one show intent that opens
        // MainActivity with open_tab set to 1.
        val showPending = PendingIntent.getActivity(
            TimerApplication.CONTEXT,
            9996,
            showIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The system uses the show intent of AlarmClockInfo when the user taps the alarm-clock
        // indicator; pendingIntent is what fires at the trigger time.
        val alarmClockInfo = AlarmManager.AlarmClockInfo(triggerAtMillis, showPending)
        // 创建用于触发提醒的PendingIntent
        val pendingIntent = createBroadcastIntent(alarm)

        // setAlarmClock registers an exact alarm that the system shows to the user.
        am.setAlarmClock(alarmClockInfo, pendingIntent)
    }

    /**
     * 获取报警的剩余文本时间
     */
    fun getRemainingText(alarm: Alarm): String {
        val c = Calendar.getInstance()
        c.firstDayOfWeek = Calendar.MONDAY
        val currentMinuteOfDay = currentMinuteOfDay()

        // Mirrors the branches of scheduleNextAlarm without registering anything, so the two must
        // change together to show the same time.
        when (alarm.repeatMask) {
            -1 -> {
                // Single alarm
                return formatDuration(alarm.minuteOfDay - currentMinuteOfDay)
            }

            -2 -> {
                // Single alarm, next day
                return formatDuration(alarm.minuteOfDay - currentMinuteOfDay + 1440)
            }

            else -> {
                // Recurring alarm
                for (i in 0..7) {
                    if ((alarm.repeatMask and 2.0.pow((c[Calendar.DAY_OF_WEEK] + 5) % 7).toInt()) != 0) { // Weekday marked for repetition
                        if (alarm.minuteOfDay > currentMinuteOfDay || i > 0) {
                            val diff = (alarm.minuteOfDay - currentMinuteOfDay) + i * 1440
                            return formatDuration(diff)
                        }
                    }
                    // Increment day, check next weekday
                    c.add(Calendar.DAY_OF_MONTH, 1)
                }
                return ""
            }
        }
    }

    /**
     * Splits whole minutes into days, hours and minutes and joins the plural strings for each part
     * that is nonzero. For example, 1505 minutes gives 1 day, 1 hour and 5 minutes. The input is
     * whole minutes, so second is always 0.
     */
    fun formatDuration(minutes: Int): String {
        val totalSeconds = minutes * 60
        val day = totalSeconds / (24 * 3600)
        val hour = (totalSeconds % (24 * 3600)) / 3600
        val minute = (totalSeconds % 3600) / 60
        val second = totalSeconds % 60

        val res = StringBuilder()
        if (day > 0) res.append(String.format(TimerApplication.CONTEXT.resources.getQuantityString(R.plurals.numberOfDays,day,day)))
        if (hour > 0) res.append(String.format(TimerApplication.CONTEXT.resources.getQuantityString(R.plurals.numberOfHours,hour,hour)))
        if (minute > 0) res.append(String.format(TimerApplication.CONTEXT.resources.getQuantityString(R.plurals.numberOfMinutes,minute,minute)))
        if (second > 0) res.append(String.format(TimerApplication.CONTEXT.resources.getQuantityString(R.plurals.numberOfSeconds,second,second)))

        var result = res.toString()
        result = result.trim()
        // Zero or negative input leaves every part at 0 or below, so the text falls back to the
        // zero-minutes plural.
        if (result.isEmpty()) result = String.format(TimerApplication.CONTEXT.resources.getQuantityString(R.plurals.numberOfMinutes,0,0))
        return result
    }

    /**
     * 获取纪念日时间
     */
    fun scheduleNextIntervalAlarm(alarm: Alarm,showToast: Boolean): String {
        val c = Calendar.getInstance()
        c.firstDayOfWeek = Calendar.MONDAY
        val currentMinuteOfDay = currentMinuteOfDay()

        // 重复间隔（分钟）
        var res = alarm.minutes + alarm.hours * 60 + alarm.delayTimeDay * 60 * 24 + alarm.months * 60 * 24 * 30
        var calculateDate = false
        // calculateDate is set only when an interval exists and the stored start moment is at or
        // before now.
        if (res > 0) {
            //精准
            var date1 = "${alarm.year}-${alarm.month}-${alarm.day} ${alarm.hour}:${alarm.minute}"
            var myformat1 = "yyyy-MM-dd HH:mm"
            var sdf1: SimpleDateFormat = SimpleDateFormat(myformat1)
            val calendar1 = Calendar.getInstance()
            var date2 = sdf1.format(calendar1.time)
            try {
                var earlier_date1 = sdf1.parse(date1)
                var later_date2 = sdf1.parse(date2)
                if (earlier_date1.time  <= later_date2.time ){
                    calculateDate = true
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

        if (calculateDate){
            val date1 = "${alarm.year}-${alarm.month}-${alarm.day} ${alarm.hour}:${alarm.minute}"
            val myformat1 = "yyyy-MM-dd HH:mm"
            val sdf1 = SimpleDateFormat(myformat1)
            val calendar1 = Calendar.getInstance()
            val date2 = sdf1.format(calendar1.time)
            var minutes : Long = -1
            try {
                var earlier_date1 = sdf1.parse(date1)
                var later_date2 = sdf1.parse(date2)
                var s = later_date2.time - earlier_date1.time
                minutes = s / (1000 * 60)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // Next occurrence after the start, counted in whole intervals. With a start at 08:00,
            // an interval of 90 and the time now 10:00, elapsed is 120 and 120 % 90 = 30, so it
            // rings in 60 minutes, at 11:00. A start exactly equal to now gives a full interval.
            res = (res - minutes % res).toInt()
        }else{
            // The start is still ahead, or there is no interval, so the offset is the distance to
            // the stored date and time, using the same day count as getIntervalRemainingText.
            var i1 = (alarm.minuteOfDay) - currentMinuteOfDay //时间之差
            var date1 = Date(c[Calendar.YEAR] - 1900, c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
            var date2 = Date(alarm.year - 1900, alarm.month - 1, alarm.day)
            var calendar1: Calendar = Calendar.getInstance()
            calendar1.time = date1
            var calendar2 = Calendar.getInstance()
            calendar2.time = date2
            var day1 = calendar1.get(Calendar.DAY_OF_YEAR)
            var day2 = calendar2.get(Calendar.DAY_OF_YEAR)
            var year1 = calendar1.get(Calendar.YEAR)
            var year2 = calendar2.get(Calendar.YEAR)

            var year3 = 0
            if (year1 != year2) { //不同年
                while(year1 < year2){
                    if (year1 % 4 == 0 && year1 % 100 != 0 || year1 % 400 == 0) {
                        year3+=366
                    } else {
                        year3+=365
                    }
                    year1++
                }
                var yes: Int = (day2 - day1) + year3
                i1+=yes * 1440
            } else {
                val yes: Int = day2 - day1
                println("判断day2 - day1 : $yes")
                i1 += yes * 1440
            }
            res = i1
        }
        Log.e("updateCommemorationDay6", res.toString())
        // Only offsets from 1 to 1439 minutes are scheduled. Anything outside that range returns
        // empty text without registering an alarm.
        if ( 1> res || res >= 24*60){
            return ""
        }else{
            // The current second is subtracted so the alarm fires at the start of the minute.
            setAlarmClock(alarm, res * 60 - c.get(Calendar.SECOND))
            val s = formatDuration(res)
            if (showToast) Toast.makeText(TimerApplication.CONTEXT, "重复闹钟，${s}后再次响铃", Toast.LENGTH_LONG).show()
            return s
        }
    }

    // ---------- Icon Helper ----------
    fun getAlarmIcon(ctx: Context, enabled: Boolean): Drawable {
        val id = if (enabled) R.drawable.alarm_icon_on else 2131099885
        // Resolves through the caller's ctx rather than TimerApplication.CONTEXT.
        return ctx.resources.getDrawable(id)
    }

    fun cancelNotification(id: Int) {
        val nm = TimerApplication.CONTEXT.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes any notification currently shown under this id.
        nm.cancel(id)
    }

    /**
     * Builds a new alarm whose time is the next half hour or full hour after the current local
     * time.
     */
    fun createDefaultAlarm(): Alarm {
        // 获取当前时间的分钟值
        val currentCalendar = Calendar.getInstance()
        // 获取时区偏移量
        val inDaylightTime: Boolean =
            TimeZone.getDefault().inDaylightTime(Date())
        val timeZone = currentCalendar.timeZone
        // The local wall-clock offset is the zone's raw offset, plus its DST savings while
        // daylight time is in effect.
        var offset: Int = timeZone.rawOffset

        if (inDaylightTime) {
            val dst: TimeZone = TimeZone.getDefault()
            offset = (offset + dst.dstSavings)
        }

        // Seconds since the epoch shifted to local time, so taking them modulo a day gives the
        // local time of day.
        val timezoneOffset = ((currentCalendar.timeInMillis + offset) / 1000).toInt()

        val minutesOffset = timezoneOffset / 60 % 60

        var hours = (timezoneOffset / 3600 % 24) * 60

        // 设置开始时间为下一个半点
        val defaultMinuteOfDay = if (minutesOffset < 30) {
            hours + 30
        } else {
            (hours + 60) % 1440 // 下一个整点
        }
        // 其余参数使用默认值
        val defaultAlarm = Alarm(
            0,
            defaultMinuteOfDay,
            0,
            true,
            "默认铃声",
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString(),
            "",
            100,
            10,
            true,
            1,
            0,
            0,
            0,
            0
        )
        return defaultAlarm
    }

}
