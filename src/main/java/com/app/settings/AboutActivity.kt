/*
 * Shows an about screen: the top bar is pushed below the status bar, the title is set and the
 * version name from AppPrefs is shown, and the back icon finishes the activity.
 */
package com.app.settings

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.media.ringtone.StatusBarUtils
import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R
import common.util.AppPrefs

class AboutActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_about
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<android.widget.ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun loadData() {
        // 状态栏适配
        StatusBarUtils.offsetForStatusBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        // Masking out only the light-status-bar bit keeps the other UI flags set and switches the
        // status bar icons to light.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "关于我们"
        val version  = findViewById<TextView>(R.id.tv_version)
        version.text = "V${AppPrefs.getVersionName()}"
    }
}
