/*
 * Shows a toast when account cancellation is confirmed, then schedules the owner's exit runnable
 * on its handler.
 */
package app.welvomex.ui

import android.widget.Toast
import app.ui.dialog.CancelAccountDialog
import com.app.settings.SettingActivity

class AccountCancelHandler(val owner: SettingActivity) : CancelAccountDialog.ConfirmListener {
    override fun onConfirm() {
        Toast.makeText(owner, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
        // The 3000 ms delay matches the 3s stated in the toast.
        owner.handler.postDelayed(owner.exitRunnable, 3000)
    }
}
