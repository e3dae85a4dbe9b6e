package app.cookbook.ui

import android.widget.EditText
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** Writes the amount field's text into the row's own ItemDraft. */
class IngredientAmountWatcher(editText: EditText, holder: BaseViewHolder, item: ItemDraft) :
    IngredientNameWatcher(editText, holder, item) {

    override fun write(text: String) {
        item.count = text
    }
}
