package app.alarm.data.core.ui.model

typealias BannerAdLoader = app.alarm.data.core.settings.model.BannerAdLoader
