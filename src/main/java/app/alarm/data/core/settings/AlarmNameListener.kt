/*
 * Handles confirmation of an input dialog: a non-empty entry becomes the alarm name on
 * task.outer.outer, and the name label is refreshed either way.
 */
package app.alarm.data.core.settings

import android.text.TextUtils
import android.widget.TextView
import app.ui.view.dialog.picker.common.InputDialog
import com.almeza.asdozkcm.jjsnz.alarm.AddAlarmActivity.AlarmNameSetter
import com.xd.callshow.starrysky.R

class AlarmNameListener(
    private val task: AlarmNameSetter
) : InputDialog.InputConfirmListener {
    override fun onConfirm(s: String?) {
        if (!TextUtils.isEmpty(s)) {
            task.outer.outer.alarmName = s!!
        }
        // On empty or null input, the label shows the name that was already stored.
        val tvAlarmName = task.outer.outer.findViewById<TextView>(R.id.add_normal_alarm_name)
        tvAlarmName.text = task.outer.outer.alarmName
    }
}
