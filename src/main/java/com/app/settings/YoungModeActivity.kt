/*
 * Lets the user toggle a young mode flag stored in shared preferences under "youngMode". On start
 * the screen reads the flag and labels the button with the action a tap will take. A tap, routed
 * through ClickDebouncer, opens YoungModeDialog. Only when the dialog's confirm listener fires do
 * the label flip, the field invert and the new value get saved.
 */
package com.app.settings

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.media.ringtone.ClickDebouncer
import app.media.ringtone.SpUtils
import app.media.ringtone.StatusBarUtils
import app.welvomex.ui.YoungModeDialog
import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R

class YoungModeActivity : BaseActivity() {
    /**
     * Mirrors the stored flag: it is read in initData and inverted after each confirm, so every
     * new dialog gets the current state.
     */
    var youngMode:Boolean = false
    override fun initData(savedInstanceState: Bundle?) {
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtils.offsetForStatusBar(this,rl_top)
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener {
            finish()
        }
        youngMode = SpUtils.getInstance().sp.getBoolean(
            "youngMode",
            false
        )
        // The label names the opposite action: 关闭 (close) when on, 开启 (open) when off.
        if(youngMode){
            val tv_btn = findViewById<TextView>(R.id.tv_btn)
            tv_btn.setText("关闭")
        }else{
            val tv_btn = findViewById<TextView>(R.id.tv_btn)
            tv_btn.setText("开启")
        }


        val tv_btn = findViewById<TextView>(R.id.tv_btn)
        ClickDebouncer.click(tv_btn, object : ClickDebouncer.OnClickCallback {
            override fun onClick() {
                val youngModeDialog = YoungModeDialog(this@YoungModeActivity,youngMode)
                youngModeDialog.confirmListener = object : YoungModeDialog.ConfirmListener {
                    override fun onConfirm() {
                        // This tests the value before the flip: turning the mode on shows 关闭, and
                        // turning it off shows 开启.
                        if(!youngMode){
                            val tv_btn = findViewById<TextView>(R.id.tv_btn)
                            tv_btn.setText("关闭")
                        }else{
                            val tv_btn = findViewById<TextView>(R.id.tv_btn)
                            tv_btn.setText("开启")
                        }
                        youngMode = !youngMode
                        val instance = SpUtils.getInstance()
                        // apply() saves in the background, and the field already holds the new
                        // value, so the screen does not wait for the write.
                        instance.sp.edit().putBoolean("youngMode", youngMode).apply()
                    }
                }
                youngModeDialog.show()
            }
        })
    }

    override fun loadData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_young_mode
    }
}
