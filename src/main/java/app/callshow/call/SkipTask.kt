/*
 * Confirm listener that skips: confirming the status dialog does nothing.
 */
package app.callshow.call

import app.ui.dialog.StatusDialog

class SkipTask : StatusDialog.ConfirmListener {
    override fun onConfirm() {}
}
