/*
 * Applies a date picked in the dialog to both the activity fields and the shared static alarm. It
 * then refreshes the start-date label and the remaining-time tip.
 */
package app.alarm.data.core.settings

import android.widget.TextView
import app.alarm.data.core.AlarmScheduler
import app.ui.view.dialog.picker.common.DateSelectDialog
import com.almeza.asdozkcm.jjsnz.alarm.AddIntervalAlarmActivity
import com.xd.callshow.starrysky.R

class IntervalAlarmDateListener(val action: AddIntervalAlarmActivity.DateSetAction) :
    DateSelectDialog.DateSelectListener {
    override fun onDateSelected(year: Int, month: Int, day: Int) {
        action.outer.outer.year = year
        action.outer.outer.month = month
        action.outer.outer.day = day
        // The static alarm must hold the new date before the tip below is computed, because the
        // remaining text is derived from it.
        AddIntervalAlarmActivity.alarm.year = year
        AddIntervalAlarmActivity.alarm.month = month
        AddIntervalAlarmActivity.alarm.day = day
        // The parts are not zero-padded, so month 3 and day 9 show as 3 and 9, not 03 and 09.
        action.outer.outer.findViewById<TextView>(R.id.add_interval_alarm_begin_date).text =
            (action.outer.outer.year.toString() + "-" + action.outer.outer.month.toString() + "-" + action.outer.outer.day.toString())
        action.outer.outer.findViewById<TextView>(R.id.add_interval_alarm_time_tip).text =
            "提示：距离响铃还有 " + AlarmScheduler.getIntervalRemainingText(AddIntervalAlarmActivity.alarm)
    }

}
