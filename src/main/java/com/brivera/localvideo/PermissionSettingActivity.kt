/*
 * Shows a settings screen with four permission rows and a count of how many are still pending.
 * Each row shows its on or off state and starts a request when tapped. A one-touch button starts
 * all four requests at once. loadData draws the rows and the total, and onActivityResult redraws
 * them after the user returns from another screen. requestCode links the write-settings request to
 * its result, and pendingPermissionCount is rebuilt from zero on every refresh.
 */
package com.brivera.localvideo

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R

import common.util.AppPrefs;

import app.media.ringtone.StatusBarUtils;
import app.callshow.call.PhoneCallSetDialog
import app.callshow.call.PermissionRequestHandler
import app.ui.dialog.PermissionDialog2

class PermissionSettingActivity : BaseActivity() {

    /**
     * Passed to startActivityForResult by requestWriteSettings and compared in onActivityResult,
     * so the two must use this same field for the ring row to refresh.
     */
    private val requestCode = 1101
    /**
     * The value 4 here only lasts until the first updatePermissionTotal call, which resets it to 4
     * and subtracts one for each of the four checks that passes.
     */
    var pendingPermissionCount = 4
    var permissionDialog: PermissionDialog2? = null

    companion object {
        @JvmStatic
        fun showPermissionDialog(activity: PermissionSettingActivity) {
            // Six permissions are handed to PermissionRequestHandler, which becomes the dialog's
            // callback, so the dialog decides when they are requested.
            val permissions = arrayOf(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.ANSWER_PHONE_CALLS
            )
            val permissionDialog = PhoneCallSetDialog(activity)
            permissionDialog.callback = PermissionRequestHandler(activity, permissions)
            permissionDialog.show()
        }

        @JvmStatic
        fun refreshKeepCallViewStatic(activity: PermissionSettingActivity) {
            activity.updateRunningKeepCallView()
        }

        @JvmStatic
        fun requestWriteSettings(activity: PermissionSettingActivity) {
            // startActivityForResult throws ActivityNotFoundException if no settings screen
            // handles the action, and the catch keeps that from crashing the screen.
            try {
                // When the permission is already held, nothing is launched, so onActivityResult is
                // not called for this request.
                if (!AppPrefs.hasWriteSettingsPermission(activity)) {
                    val intent = Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    // The "package:" URI opens the settings entry for this app rather than a
                    // general list.
                    intent.data = Uri.parse("package:" + activity.packageName)
                    activity.startActivityForResult(intent, activity.requestCode)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updatePermissionTotal() {
        pendingPermissionCount = 4
        if (AppPrefs.canReplaceCallInterface(this)) pendingPermissionCount--
        if (AppPrefs.canDisplayCallVideo(this)) pendingPermissionCount--
        if (AppPrefs.hasWriteSettingsPermission(this)) pendingPermissionCount--
        if (AppPrefs.hasCallPermissions(this)) pendingPermissionCount--
        
        if (pendingPermissionCount <= 0) {
            findViewById<TextView>(R.id.set_permission_total).text = ""
            findViewById<TextView>(R.id.set_permission_total_state).text = "权限已全部开启"
            findViewById<TextView>(R.id.tv_one_touch_permission).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.set_permission_total).text = "${pendingPermissionCount}项"
            findViewById<TextView>(R.id.set_permission_total_state).text = "权限待开启"
            findViewById<TextView>(R.id.tv_one_touch_permission).visibility = View.VISIBLE
        }
    }

    private fun updateReplaceInterfaceView() {
        // The same pattern runs in all four row updaters. A granted row is disabled, so its click
        // listener set in initData no longer fires. A pending row is enabled again, and isSelected
        // follows the granted state.
        if (AppPrefs.canReplaceCallInterface(this)) {
            findViewById<TextView>(R.id.tv_replace_incoming_call_interface).text = "已开启"
            findViewById<LinearLayout>(R.id.replace_incoming_call_interface).isEnabled = false
            findViewById<TextView>(R.id.tv_replace_incoming_call_interface).isSelected = true
        } else {
            findViewById<TextView>(R.id.tv_replace_incoming_call_interface).text = "去开启"
            findViewById<LinearLayout>(R.id.replace_incoming_call_interface).isEnabled = true
            findViewById<TextView>(R.id.tv_replace_incoming_call_interface).isSelected = false
        }
    }

    private fun updateDisplayVideoView() {
        if (AppPrefs.canDisplayCallVideo(this)) {
            findViewById<TextView>(R.id.tv_display_incoming_call_video).text = "已开启"
            findViewById<LinearLayout>(R.id.display_incoming_call_video).isEnabled = false
            findViewById<TextView>(R.id.tv_display_incoming_call_video).isSelected = true
        } else {
            findViewById<TextView>(R.id.tv_display_incoming_call_video).text = "去开启"
            findViewById<LinearLayout>(R.id.display_incoming_call_video).isEnabled = true
            findViewById<TextView>(R.id.tv_display_incoming_call_video).isSelected = false
        }
    }

    private fun updateModifyRingView() {
        if (AppPrefs.hasWriteSettingsPermission(this)) {
            findViewById<TextView>(R.id.tv_modify_incoming_call_ring).text = "已开启"
            findViewById<LinearLayout>(R.id.modify_incoming_call_ring).isEnabled = false
            findViewById<TextView>(R.id.tv_modify_incoming_call_ring).isSelected = true
        } else {
            findViewById<TextView>(R.id.tv_modify_incoming_call_ring).text = "去开启"
            findViewById<LinearLayout>(R.id.modify_incoming_call_ring).isEnabled = true
            findViewById<TextView>(R.id.tv_modify_incoming_call_ring).isSelected = false
        }
    }

    private fun updateRunningKeepCallView() {
        if (AppPrefs.hasCallPermissions(this)) {
            findViewById<TextView>(R.id.tv_running_keep_call_normally).text = "已开启"
            findViewById<LinearLayout>(R.id.running_keep_call_normally).isEnabled = false
            findViewById<TextView>(R.id.tv_running_keep_call_normally).isSelected = true
        } else {
            findViewById<TextView>(R.id.tv_running_keep_call_normally).text = "去开启"
            findViewById<LinearLayout>(R.id.running_keep_call_normally).isEnabled = true
            findViewById<TextView>(R.id.tv_running_keep_call_normally).isSelected = false
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_permission_setting

    override fun initData(bundle: Bundle?) {
        // Pushes the root layout down by the status bar height so content does not sit under it.
        StatusBarUtils.offsetForStatusBar(this, findViewById<LinearLayout>(R.id.ll_set_permission_all))
        
        // 清除浅色状态栏标志
        val decorView = window.decorView
        var option = decorView.systemUiVisibility
        // inv() makes a mask with only the light-status-bar bit cleared. ANDing with it removes
        // that flag and keeps every other visibility flag as it was.
        option = option and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        decorView.systemUiVisibility = option

        findViewById<ImageView>(R.id.iv_set_permission_back).setOnClickListener { finish() }

        findViewById<LinearLayout>(R.id.replace_incoming_call_interface).setOnClickListener {
            AppPrefs.requestReplaceCallInterface(this)
        }
        
        findViewById<LinearLayout>(R.id.display_incoming_call_video).setOnClickListener {
            AppPrefs.requestDisplayCallVideo(this)
        }

        findViewById<LinearLayout>(R.id.modify_incoming_call_ring).setOnClickListener {
            requestWriteSettings(this)
        }

        findViewById<LinearLayout>(R.id.running_keep_call_normally).setOnClickListener {
            showPermissionDialog(this)
        }

        // Starts the four requests one after another without waiting for any result.
        // requestWriteSettings alone checks first whether its permission is already held.
        findViewById<TextView>(R.id.tv_one_touch_permission).setOnClickListener {
            AppPrefs.requestReplaceCallInterface(this)
            AppPrefs.requestDisplayCallVideo(this)
            requestWriteSettings(this)
            showPermissionDialog(this)
        }
    }

    /**
     * The rows are drawn before the total. The total makes its own checks, so it does not depend
     * on the rows.
     */
    override fun loadData() {
        updateReplaceInterfaceView()
        updateDisplayVideoView()
        updateModifyRingView()
        updateRunningKeepCallView()
        updatePermissionTotal()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The ring row is redrawn only for the write-settings request code, and only when
        // Settings.System.canWrite now returns true.
        if (requestCode == this.requestCode) {
            if (android.provider.Settings.System.canWrite(this)) {
                updateModifyRingView()
            }
        }
        // These refreshes run on every result whatever the request code. The keep-call row is not
        // redrawn here; it updates in loadData or through refreshKeepCallViewStatic.
        updateReplaceInterfaceView()
        updateDisplayVideoView()
        updatePermissionTotal()
    }
}
