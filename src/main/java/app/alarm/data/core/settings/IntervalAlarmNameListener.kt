/*
 * Stores a confirmed name for the interval alarm and shows it in the name field.
 */
package app.alarm.data.core.settings

import android.text.TextUtils
import android.widget.TextView
import app.ui.view.dialog.picker.common.InputDialog
import com.almeza.asdozkcm.jjsnz.alarm.AddIntervalAlarmActivity
import com.xd.callshow.starrysky.R

class IntervalAlarmNameListener(val action: AddIntervalAlarmActivity.NameAction) : InputDialog.InputConfirmListener {
    override fun onConfirm(s: String?) {
        // An empty or null entry keeps the previous name, and that name is still written back to
        // the label.
        if (!TextUtils.isEmpty(s)) {
            action.outer.outer.alarmName = s!!
        }
        action.outer.outer.findViewById<TextView>(R.id.add_interval_alarm_name).text = action.outer.outer.alarmName
    }

}
