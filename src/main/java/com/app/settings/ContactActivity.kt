/*
 * Shows a contact screen whose block, passed with the qqfz text view to AdBanner.setClickListener,
 * copies a fixed number to the clipboard and shows a toast. As on the about screen, the top bar is
 * offset and the status bar icons are made light.
 */
package com.app.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.ads.AdBanner
import app.media.ringtone.StatusBarUtils
import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R

class ContactActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_contact
    override fun initData(savedInstanceState: Bundle?) {
        // 状态栏适配
        val rlTop: RelativeLayout = findViewById(R.id.rl_contact_top)
        StatusBarUtils.offsetForStatusBar(this, rlTop)
        // Clears only the light-status-bar flag and leaves the other UI flags intact.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

        findViewById<android.widget.ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun loadData() {
        val qqfz = findViewById<TextView>(R.id.qqfz)
        AdBanner.setClickListener(qqfz){
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The first argument is the clip's label, and the second is the text that gets pasted.
            val clipData = ClipData.newPlainText("Label", "123456789")
            // 将ClipData内容放到系统剪贴板里。
            clipboardManager.setPrimaryClip(clipData)
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
    }
}
