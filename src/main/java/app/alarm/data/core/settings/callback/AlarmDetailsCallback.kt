/*
 * A single-method callback that hands one AlarmModel to onShow.
 */
package app.alarm.data.core.settings.callback

import app.alarm.data.core.settings.model.AlarmModel

interface AlarmDetailsCallback {
    fun onShow(alarmDetails: AlarmModel)
}
