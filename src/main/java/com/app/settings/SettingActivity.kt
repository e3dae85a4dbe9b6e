/*
 * Wires the settings rows in initData: six rows start a screen through open, and three rows open
 * confirmation dialogs whose confirm does the work. The cache row deletes the internal and
 * external cache directories and then refreshes its own label, the same label loadData fills
 * through showCacheSize. The privacy row resets the stored consent flag, and the account row
 * chains a warning dialog into a final one whose confirm goes to AccountCancelHandler.
 */
package com.app.settings

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import app.media.ringtone.SpUtils
import app.media.ringtone.deleteRecursively
import app.media.ringtone.getTotalCacheSize
import app.ui.dialog.CacheDeleteDialog
import app.ui.dialog.CancelAccountDialog
import app.ui.dialog.CancelPrivacyDialog
import app.welvomex.ui.AccountCancelHandler
import com.client.app.base.BaseActivity
import com.telderix.main.login.LoginActivity
import com.xd.callshow.starrysky.R

/**
 * Settings: one row for each settings screen and dialog. Started from the home screen's iv_home_set.
 */
class SettingActivity : BaseActivity() {

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    /** Closes every screen of the app; AccountCancelHandler posts it 3 s after the account is cancelled. */
    val exitRunnable = Runnable { finishAffinity() }

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "设置"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        open(R.id.tv_set_login, LoginActivity::class.java)
        open(R.id.tv_set_feedback, FeedbackActivity::class.java)
        open(R.id.tv_set_history, CallHistoryActivity::class.java)
        open(R.id.tv_set_young, YoungModeActivity::class.java)
        open(R.id.tv_set_about, AboutActivity::class.java)
        open(R.id.tv_set_contact, ContactActivity::class.java)
        // Deletion happens only in onConfirm, so closing the dialog any other way leaves the cache
        // as it is.
        findViewById<TextView>(R.id.tv_set_cache).setOnClickListener {
            CacheDeleteDialog(this).apply {
                listener = object : CacheDeleteDialog.ConfirmListener {
                    override fun onConfirm() {
                        deleteRecursively(cacheDir)
                        deleteRecursively(externalCacheDir)
                        showCacheSize()
                    }
                }
            }.show()
        }
        findViewById<TextView>(R.id.tv_set_privacy).setOnClickListener {
            CancelPrivacyDialog(this).apply {
                // Withdrawing consent clears it, so the next start asks again, and leaves the app.
                listener = CancelPrivacyDialog.ConfirmListener {
                    // This is the same app_config flag TimerApplication reads at start to decide
                    // whether analytics are initialised.
                    SpUtils.getSp("app_config").prefs.edit().putBoolean("agreement_status", false).apply()
                    finishAffinity()
                }
            }.show()
        }
        findViewById<TextView>(R.id.tv_set_cancel_account).setOnClickListener {
            // The first dialog warns; its confirm opens the final one (type 1).
            CancelAccountDialog(this, 0).apply {
                listener = object : CancelAccountDialog.ConfirmListener {
                    override fun onConfirm() {
                        // Needs this@SettingActivity because inside the object expression plain
                        // this is the listener, not the activity.
                        CancelAccountDialog(this@SettingActivity, 1).apply {
                            listener = AccountCancelHandler(this@SettingActivity)
                        }.show()
                    }
                }
            }.show()
        }
    }

    override fun loadData() {
        showCacheSize()
    }

    /**
     * Writes the label prefix plus whatever getTotalCacheSize reports; it runs on load and again
     * after each clear.
     */
    private fun showCacheSize() {
        findViewById<TextView>(R.id.tv_set_cache).text = "清除缓存  " + getTotalCacheSize(this)
    }

    /**
     * Each row starts its target with an explicit intent and no extras; this screen stays on the
     * back stack beneath it.
     */
    private fun open(id: Int, target: Class<*>) {
        findViewById<TextView>(id).setOnClickListener { startActivity(Intent(this, target)) }
    }
}
