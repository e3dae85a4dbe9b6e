/*
 * Notifies the dialog's submit listener if set, then dismisses it without saving.
 */
package app.cookbook.ui

import android.view.View

class DismissClickListener(private val dialog: CookbookEditDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (dialog.submitListener != null) dialog.submitListener!!.onSubmit()
        dialog.dismiss()
    }
}
