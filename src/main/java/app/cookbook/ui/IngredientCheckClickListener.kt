/*
 * Flips the checked flag of the tapped ingredient and redraws its list.
 */
package app.cookbook.ui

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener

object IngredientCheckClickListener : OnItemChildClickListener {
    @SuppressLint("NotifyDataSetChanged")
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast needs the adapter's data to hold ItemDraft objects; any other type throws here.
        val item = adapter.data[position] as ItemDraft
        item.checked = !item.checked
        // This redraws every row, not only the one that changed.
        adapter.notifyDataSetChanged()
    }
}
