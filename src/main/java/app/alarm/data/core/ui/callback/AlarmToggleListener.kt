package app.alarm.data.core.ui.callback

import app.alarm.data.core.ui.model.Alarm

// The alarm list's switch handler (AlarmListActivity implements it).
interface AlarmToggleListener {
    fun toggleAlarm(alarm: Alarm, enabled: Boolean)
}
