package com.app.settings

import com.app.settings.Screens.click
import com.xd.callshow.main.MainActivity
import com.xd.callshow.starrysky.R

/** The way into the settings screen: the home screen's settings button. */
object Settings {
    fun open(): SettingActivity {
        val main = Screens.start(MainActivity::class.java)
        click(main, R.id.iv_home_set)
        return Screens.next(main, SettingActivity::class.java)
    }
}
