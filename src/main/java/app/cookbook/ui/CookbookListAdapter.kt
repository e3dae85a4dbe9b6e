/*
 * Binds each Cookbook to a row showing its title, its date and a nested vertical list of its
 * items. Each bind builds a new EditAdapter for that list, and taps inside the list go to the
 * shared IngredientCheckClickListener.
 */
package app.cookbook.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.main.list.adapter.edit.EditAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.callshow.starrysky.R

class CookbookListAdapter(
    var mcontext: Context
) : BaseQuickAdapter<Cookbook, BaseViewHolder>(R.layout.item_cookbook_d, null) {

    /**
     * Holds only the adapter made by the latest convert call, so it refers to the most recently
     * bound row, not to every row.
     */
    var nestedAdapter: EditAdapter? = null

    init {
        // Clicks on these views reach whatever item-child click listener the owner registers on
        // this adapter.
        addChildClickViewIds(R.id.iv_edit, R.id.iv_delete)
    }

    override fun convert(
        holder: BaseViewHolder, item: Cookbook
    ) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_time, "时间：${item.date}")

        // 设置嵌套的RecyclerView
        holder.getView<RecyclerView>(R.id.rv_myImages).layoutManager = LinearLayoutManager(mcontext)
        // A new adapter per bind keeps one row's items from showing up in a recycled row.
        nestedAdapter = EditAdapter(mcontext)
        holder.getView<RecyclerView>(R.id.rv_myImages).adapter = nestedAdapter

        nestedAdapter?.setList(item.items)
        nestedAdapter?.setOnItemChildClickListener(IngredientCheckClickListener)
    }

}
