/*
 * Removes the alarm at the tapped list position from storage once the user confirms the delete. It
 * then rewrites the stored JSON and tells the list screen.
 */
package app.alarm.data.core.settings

import common.util.AppPrefs
import app.alarm.data.core.AlarmStorage
import app.ui.view.dialog.picker.common.MessageDialog
import com.google.gson.Gson
import com.almeza.asdozkcm.jjsnz.alarm.AlarmListActivity

class DeleteAlarmConfirmListener(val action: AlarmListActivity.DeleteAlarmAction) :
    MessageDialog.ConfirmListener {
    override fun onConfirm() {
        action.outer.outer.selectedAlarm = action.outer.outer.alarmList[action.position]
        val alarm = action.outer.outer.alarmList[action.position]
        val alarmList = AlarmStorage.loadAlarms()
        val tmp  = alarmList.iterator()
        // Every stored entry whose id matches is dropped, so duplicates go too. Removal goes
        // through the iterator, which avoids a concurrent modification error.
        while (tmp.hasNext()) {
            val tmpAlarm = tmp.next()
            if (tmpAlarm.id == alarm.id) {
                tmp.remove()
            }
        }
        if (alarmList.isEmpty()) {
            AppPrefs.put("ddnz_alarm", "")
        } else {
            AppPrefs.put("ddnz_alarm", Gson().toJson(alarmList))
        }
        action.outer.outer.onAlarmAction("delete_alarm")
    }

}
