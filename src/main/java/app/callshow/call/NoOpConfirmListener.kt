/*
 * Confirm listener for status dialogs whose confirm does nothing.
 */
package app.callshow.call

import app.ui.dialog.StatusDialog

class NoOpConfirmListener : StatusDialog.ConfirmListener {
    override fun onConfirm() {}
}
