/*
 * Handles a tap on one weekday button of the add-alarm screen. It flips that day's bit in the
 * activity's day mask and restyles the button. When no day is left, it falls back to a one-shot
 * state, then copies the result into the shared alarm and the countdown tip.
 */
package app.alarm.data.core.settings

import android.view.View
import android.widget.TextView
import app.ads.AdBanner
import app.alarm.data.core.AlarmScheduler
import com.almeza.asdozkcm.jjsnz.alarm.AddAlarmActivity
import com.xd.callshow.starrysky.R
import java.util.ArrayList

class RepeatDayClickListener(
    private val repeatMask: Int,
    private val dayView: TextView,
    private val activity: AddAlarmActivity,
    list: ArrayList<*>
) : View.OnClickListener {

    override fun onClick(view: View) {
        AdBanner.execute(activity) {
            // Negative masks are the one-shot states set below, so they are reset to 0 before bit
            // operations begin.
            if (activity.daysMask < 0) {
                activity.daysMask = 0
            }

            // 切换该天在重复掩码中的位
            val checked = (repeatMask and activity.daysMask) == 0
            // Clearing uses (mask or bit) - bit, which is correct whether or not the bit was set:
            // with bit 4 and mask 6, checked is false and (6 or 4) - 4 = 2.
            activity.daysMask = if (checked) {
                (activity.daysMask or repeatMask)
            } else {
                (activity.daysMask or repeatMask) - repeatMask
            }

            dayView.background = AlarmScheduler.getAlarmIcon(activity, checked)
            // 文字颜色资源
            dayView.setTextColor(activity.resources.getColor(2131099886))

            // With no day selected the alarm becomes one-shot, for example 07:30 is minute 450, so
            // at minute 600 it gets -2.
            if (activity.daysMask <= 0) {
                activity.daysMask =
                    if (activity.hour * 60 + activity.minute > AlarmScheduler.currentMinuteOfDay()) {
                        -1 // 今天还未到时间
                    } else {
                        -2 // 今天已经过了时间
                    }
            }

            val newAlarm = AddAlarmActivity.alarm
            newAlarm.state = activity.daysMask
            newAlarm.minuteOfDay = activity.hour * 60 + activity.minute
            activity.findViewById<TextView>(R.id.add_normal_alarm_time_tip).text =
                "提示：距离响铃还有 ${AlarmScheduler.getRemainingText(AddAlarmActivity.alarm)}"
        }
    }
}
