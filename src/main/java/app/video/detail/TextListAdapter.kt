/*
 * Binds each string in the list, unchanged, as the title text of one text-list row.
 */
package app.video.detail

import com.xd.callshow.starrysky.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import app.common.adapter.recycler.base.BaseAdapter

class TextListAdapter : BaseAdapter<String>(R.layout.vv_list_text) {


    override fun convert(helper: BaseViewHolder, item: String) {
        item.apply {
            helper.setText(R.id.tv_title,item)
        }

    }
}
