/*
 * Binds a DelayedItem to a picker row. It shows the delay as seconds followed by a suffix, and it
 * picks the selected or unselected menu drawable from the item's flag.
 */
package app.call.view

import app.base.list.adapter.PickerAdapters
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.callshow.starrysky.R

class DelayedItemAdapter : PickerAdapters.ItemAdapterBase(R.layout.item_delayed_layout) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        // Any item that is not a DelayedItem throws ClassCastException here.
        val data = item as DelayedItem
        holder.setText(R.id.tv_time, "${data.time}s后")
        if (data.selected) {
            holder.setImageResource(R.id.iv_menu, R.drawable.ic_delayed_selected)
        } else {
            holder.setImageResource(R.id.iv_menu, R.drawable.ic_delayed_unselected)
        }
    }

}
