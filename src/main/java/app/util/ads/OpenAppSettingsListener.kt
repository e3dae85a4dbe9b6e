package app.util.ads

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import app.ui.dialog.PermissionDialog
import app.ui.dialog.PermissionDialog2

// Opens this app's system settings page so the user can grant the denied permissions by hand
class OpenAppSettingsListener (val owner: FragmentActivity): PermissionDialog.OnConfirmListener, PermissionDialog2.DismissListener {
    override fun onDismiss() = onConfirm()

    override fun onConfirm() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The "package" URI picks this app's own details page.
        intent.data = Uri.fromParts("package", owner.getPackageName(), null)
        owner.startActivity(intent)
    }
}
