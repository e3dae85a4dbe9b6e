/*
 * Passes a confirmed delete to the owner activity's static deleteSelected, handing over the
 * activity itself.
 */
package app.welvomex.ui

import app.ui.dialog.CenteredAdDialog
import com.app.settings.CallHistoryActivity

class HistoryDeleteHandler(val owner: CallHistoryActivity) : CenteredAdDialog.ConfirmListener {
    override fun onConfirm() {
        CallHistoryActivity.deleteSelected(owner)
    }
}
