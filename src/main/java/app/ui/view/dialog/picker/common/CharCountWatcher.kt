/*
 * Keeps an InputDialog's counter label in step with its edit field by rewriting it as the length
 * over 10 on each text change; the other two callbacks do nothing.
 */
package app.ui.view.dialog.picker.common

import android.text.Editable
import android.text.TextWatcher

class CharCountWatcher(@JvmField val dialog: InputDialog) : TextWatcher {
    override fun beforeTextChanged(
        charSequence: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        charSequence: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        // Reads the dialog's field rather than charSequence, so editText and countText must
        // already be set, as InputDialog.onCreate does before adding this watcher.
        val length = dialog.editText!!.getText().length
        dialog.countText!!.setText("$length/10")
    }

    override fun afterTextChanged(editable: Editable) {}
}
