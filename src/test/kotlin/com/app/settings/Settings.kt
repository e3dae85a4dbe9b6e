package com.app.settings

/** The way into the settings screen in the tests. */
object Settings {
    fun open(): SettingActivity = Screens.start(SettingActivity::class.java)
}
