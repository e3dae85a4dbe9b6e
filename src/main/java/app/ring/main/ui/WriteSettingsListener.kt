/*
 * Confirm handler for a permission dialog that opens the system screen where this app can be
 * allowed to modify system settings.
 */
package app.ring.main.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.ui.dialog.PermissionDialog.OnConfirmListener
import com.app.ringtone.ui.RingtoneActivity

class WriteSettingsListener(val activity: RingtoneActivity) : OnConfirmListener {
    //跳转到系统的修改设置权限页面
    override fun onConfirm() {
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
        intent.data = Uri.parse("package:" + activity.packageName)
        // The activity's writeSettingsRequestCode marks the result, so the activity can recognise
        // the return from this screen.
        activity.startActivityForResult(intent, activity.writeSettingsRequestCode)
    }

}
