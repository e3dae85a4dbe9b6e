/*
 * Confirm handler that opens the system write-settings permission screen. It waits for the result
 * under REQUEST_WRITE_SETTINGS_CALL.
 */
package com.telderix.call

import android.content.Intent
import android.net.Uri
import com.brivera.localvideo.VideoFeedActivity
import app.ui.dialog.PermissionDialog

class WriteSettingsListener(val activity: VideoFeedActivity) : PermissionDialog.OnConfirmListener {
    override fun onConfirm() {
        val intent = Intent("android.settings.action.MANAGE_WRITE_SETTINGS")
        intent.data =
            Uri.parse("package:" + activity.packageName)
        activity.startActivityForResult(intent, activity.REQUEST_WRITE_SETTINGS_CALL)
    }
}
