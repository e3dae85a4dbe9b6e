/*
 * Binds each column entry of a sub-category result into a ring_sub_item row, styling its title and
 * indicator by the entry's isSelected flag.
 */
package app.ring.ui

import android.text.TextUtils
import android.widget.TextView
import app.common.adapter.recycler.base.BaseAdapter
import com.data.bean.SubCategoryResult
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.callshow.starrysky.R

class ColumnAdapter : BaseAdapter<SubCategoryResult.Data.Col>(R.layout.ring_sub_item) {

    // The selected column gets a larger, highlighted title and a visible indicator.
    override fun convert(holder: BaseViewHolder, item: SubCategoryResult.Data.Col) {
        // An entry with an empty or null name skips every setter below, so its row keeps whatever
        // text, size, color and indicator state it was last bound with.
        if (!TextUtils.isEmpty(item.name)) {
            holder.setText(R.id.tv_category_name, item.name)
            if (item.isSelected) {
                holder.getView<TextView>(R.id.tv_category_name).textSize = 16f
                holder.setTextColor(
                    R.id.tv_category_name,
                    context.resources.getColor(R.color.text_red_color)
                )
                holder.setVisible(R.id.view_indicator, true)
            } else {
                // Both branches set size, color and indicator together, so a reused row never
                // mixes styling from a selected and an unselected entry.
                holder.getView<TextView>(R.id.tv_category_name).textSize = 14f
                holder.setTextColor(
                    R.id.tv_category_name,
                    context.resources.getColor(R.color.text_dark_3)
                )
                holder.setGone(R.id.view_indicator, true)
            }
        }
    }
}
