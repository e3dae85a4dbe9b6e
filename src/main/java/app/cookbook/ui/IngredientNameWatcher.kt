package app.cookbook.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Writes the field's text into the row's own ItemDraft. A rebind replaces the field's previous
 * watcher, so a recycled field never writes into the draft it showed before.
 */
open class IngredientNameWatcher(
    private val editText: EditText,
    holder: BaseViewHolder,
    protected val item: ItemDraft
) : TextWatcher {

    init {
        (editText.getTag(editText.id) as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
        editText.setTag(editText.id, this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        write(s?.toString() ?: "")
    }

    protected open fun write(text: String) {
        item.name = text
    }
}
