/*
 * Runs the launch screen. initData stores the agreement links in AppPrefs and then checks whether
 * the agreement was already accepted. If it was, the progress animation plays at once; otherwise
 * AgreementDialog is shown first. Accepting saves the flag, calls initUmeng and plays the
 * animation, while declining finishes the activity. Playing schedules navigateToMain on handler,
 * and onDestroy cancels that post.
 */
package com.client.app.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import com.airbnb.lottie.LottieAnimationView
import com.host.application.TimerApplication
import com.xd.callshow.main.MainActivity
import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R

import app.media.ringtone.SpUtils
import app.ui.agreement.AgreementDialog

import common.util.AppPrefs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread.
     */
    val handler = Handler()

    var pendingCount: Int = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true // 禁用返回键
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initData(savedInstanceState: Bundle?) {

        val channel = AppPrefs.getChannel(this)

        // Channels whose name contains this substring get fixed links; every other channel copies
        // them from string resources.
        if (channel.contains("baidu")) {
            //隐私协议
            AppPrefs.put("privacy_agreement", "https://h5.protocol.example/protocol-config/xksls/8a4ce5273d074e14bacaf20f9ed9151a.html")
            //用户协议
            AppPrefs.put("user_agreement", "https://h5.protocol.example/protocol-config/xksls/0348ec147ff74f3cabcf1b0b9573dc23.html")
            //第三方SDK数据列表
            AppPrefs.put("sdk_list_agreement", "https://h5.protocol.example/protocol-config/xksls/422d7ea39afe448898c771c2d5652ef5.html")
            //第三方SDK收集的个人信息列表
            AppPrefs.put("detailed_list_agreement", "https://h5.protocol.example/protocol-config/xksls/30e43258fc7541edb9b37721a28d9364.html")
        } else {
            // These writes run on an IO coroutine that is not tied to the activity, so they may
            // finish after initData returns.
            CoroutineScope(Dispatchers.IO).launch {
                //隐私协议
                AppPrefs.put("privacy_agreement", getString(R.string.privacy_agreement))
                //用户协议
                AppPrefs.put("user_agreement", getString(R.string.user_agreement))
                //第三方SDK数据列表
                AppPrefs.put("sdk_list_agreement", getString(R.string.sdk_list_agreement))
                //第三方SDK收集的个人信息列表
                AppPrefs.put("detailed_list_agreement", getString(R.string.detailed_list_agreement))
            }
        }

        // The flag defaults to false, so a first launch or cleared data always shows the dialog.
        if (SpUtils.getSp("app_config").prefs.getBoolean("agreement_status", false)) {
            playProgressAnimation()
        } else {
            AgreementDialog(this).apply {
                listener = object : AgreementDialog.Listener() {
                    override fun onAgree() {
                        dismiss()
                        // The flag is saved before playback, so the next launch skips the dialog;
                        // apply() writes to disk asynchronously.
                        SpUtils.getSp("app_config").prefs.edit().putBoolean("agreement_status", true).apply()
                        (TimerApplication.getContext() as TimerApplication).initUmeng()
                        playProgressAnimation()
                    }

                    override fun onDisagree() {
                        this@SplashActivity.finish()
                    }
                }
                // The owner is set before show() so that the dialog is attached to this splash
                // activity.
                ownerActivity = this@SplashActivity
                show()
            }
        }
    }

    override fun loadData() {
    }

    /**
     * With CLEAR_TOP, an existing MainActivity in the task is brought forward and the activities
     * above it are cleared; finish() then removes the splash.
     */
    val navigateToMain = Runnable {
        startActivity(Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        })
        finish()
    }

    /**
     * The image folder is set before the JSON so that the animation's image references resolve
     * under progress/images.
     */
    fun playProgressAnimation() {
        findViewById<LottieAnimationView>(R.id.sp_progress).setImageAssetsFolder("progress/images")
        findViewById<LottieAnimationView>(R.id.sp_progress).setAnimation("progress/data.json")
        findViewById<LottieAnimationView>(R.id.sp_progress).playAnimation()

        // Navigation happens 3000 ms after playback starts, whatever the animation's length.
        handler.postDelayed(navigateToMain, 3000)
    }

    override fun onDestroy() {
        // Removing the pending runnable stops a destroyed splash from still opening MainActivity.
        handler.removeCallbacks(navigateToMain)
        super.onDestroy()
    }

}
