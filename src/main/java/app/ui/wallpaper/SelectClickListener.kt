/*
 * Reports a click on a list row to the adapter's select listener, passing the row's position.
 */
package app.ui.wallpaper

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SelectClickListener(
    private val owner: SelectableAdapter,
    private val viewHolder: BaseViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The position is read at click time, and the click is ignored when no listener is set.
        owner.listener?.onSelect(viewHolder.adapterPosition)
    }
}
