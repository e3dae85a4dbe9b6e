/*
 * Implements the dialog confirm callback with an empty body, so confirming does nothing.
 */
package app.ring.ui

import app.ui.dialog.StatusDialog

class NoOpRingListener : StatusDialog.ConfirmListener {
    override fun onConfirm() {
    }
}
