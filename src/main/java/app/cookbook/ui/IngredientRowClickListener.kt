/*
 * Handles taps on the child views of ingredient rows in the edit dialog. The state icon flips the
 * row's checked flag and redraws that row, and the delete icon removes the row. Each branch starts
 * a banner ad and applies its change at once, and taps on any other view do nothing.
 */
package app.cookbook.ui

import android.view.View
import app.ads.AdBanner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.callshow.starrysky.R

/**
 * 子列表点击处理
 */
class IngredientRowClickListener(private val dialog: CookbookEditDialog) : OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast drops the star projection so the handler can write to data and call remove.
        adapter as BaseQuickAdapter<Any, BaseViewHolder>
        // Assumes every adapter row is an ItemDraft; any other type throws here.
        val item = adapter.data[position] as ItemDraft
        when (view.id) {
            R.id.iv_state -> {
                // 仅展示广告，回调为空
                AdBanner.showAd(dialog.activity) {}
                item.checked = !item.checked
                // 安全更新
                if (position < adapter.data.size) {
                    adapter.data[position] = item
                    adapter.notifyItemChanged(position)
                }
            }

            R.id.iv_delete -> {
                // 仅展示广告，回调为空
                AdBanner.showAd(dialog.activity) {}
                // ItemDraft has no equals, so indexOf matches this exact instance.
                val index = adapter.data.indexOf(item)
                // indexOf gives -1 when the row is already gone, so nothing is removed then.
                if (index != -1) adapter.remove(index)
            }
        }
    }
}
