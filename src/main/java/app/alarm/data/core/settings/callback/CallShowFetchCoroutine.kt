package app.alarm.data.core.settings.callback

import app.alarm.data.core.settings.model.BannerAdLoader

/**
 * The explicit import wins over the same-named callback interface in this package.
 */
interface CallShowFetchCoroutine {
    fun onShow(alarmDetails: BannerAdLoader)
}
