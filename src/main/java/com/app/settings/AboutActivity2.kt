/*
 * Shows a static about screen that moves its top bar below the status bar and closes when the back
 * icon is tapped.
 */
package com.app.settings

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.media.ringtone.StatusBarUtils
import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R

class AboutActivity2 : BaseActivity() {
    override fun initData(savedInstanceState: Bundle?) {
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtils.offsetForStatusBar(this,rl_top)
        // ANDing with the inverted flag clears only the light-status-bar bit, so icons turn light
        // and other flags stay.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        val iv_back = findViewById<ImageView>(R.id.iv_back)

        iv_back.setOnClickListener {
            finish()
        }
    }

    override fun loadData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about2
    }
}
