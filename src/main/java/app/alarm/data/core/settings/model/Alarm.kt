package app.alarm.data.core.settings.model

typealias Alarm = BannerAdLoader
typealias AlarmModel = BannerAdLoader
