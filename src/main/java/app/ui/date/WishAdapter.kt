/*
 * Binds each WishItem to a row showing its text and its author after a label. Its tags are laid
 * out in a wrapping flexbox list by a nested TagAdapter.
 */
package app.ui.date

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.xd.callshow.starrysky.R
import app.ui.main.list.adapter.tag.TagAdapter

class WishAdapter(mcontext: Context) :
    BaseQuickAdapter<WishItem, BaseViewHolder>(R.layout.rv_item_wish) {

    private var tagAdapter: TagAdapter? = null

    override fun convert(holder: BaseViewHolder, item: WishItem) {
        holder.setText(R.id.tv_date_title, item.text)
        val rv_tag = holder.getView<RecyclerView>(R.id.rv_tag)
        /*
         * flex划分线性布局
         */
        rv_tag.layoutManager = FlexboxLayoutManager(context)
        // A fresh TagAdapter is created on each bind; the field is overwritten each time, so it
        // holds only the most recently bound row's adapter.
        tagAdapter = TagAdapter(context, 2)
        rv_tag.adapter = tagAdapter
        tagAdapter?.setList(item.tags)
        holder.setText(R.id.tv_from, "写于" + item.author)


    }

}
