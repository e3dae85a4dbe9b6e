package app.alarm.data.core.ui.callback

import app.alarm.data.core.ui.model.BannerAdLoader

// The alarm list's switch handler (AlarmListActivity implements it).
interface CallShowFetchCoroutine {
    fun toggleAlarm(alarm: BannerAdLoader, enabled: Boolean)
}
