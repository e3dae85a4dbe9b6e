/*
 * Binds a CallItem to a picker cell. It sets the item's drawable as the icon and shows the status
 * view only when the item is selected.
 */
package app.call.view

import app.base.list.adapter.PickerAdapters
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.callshow.starrysky.R

class IconItemAdapter : PickerAdapters.ItemAdapterBase(R.layout.item_icon_layout) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        // The cast fails with ClassCastException for anything but a CallItem.
        val data = item as CallItem
        holder.setImageResource(R.id.iv_icon, data.icon)
        // The status marker shows only for selected items.
        if (data.selected) {
            holder.setVisible(R.id.iv_status, true)
        } else {
            holder.setVisible(R.id.iv_status, false)
        }

    }

}
