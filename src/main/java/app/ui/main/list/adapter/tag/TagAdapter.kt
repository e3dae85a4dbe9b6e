/*
 * Shows tag strings as chips. The entry "add" becomes an add-tag chip, and every other entry shows
 * its own text. The chip and its cancel icon are registered as child click views, so the owner
 * reacts to taps. The type passed in decides whether ordinary chips show the cancel icon. setTags
 * and removeTag change the list that convert draws from.
 */
package app.ui.main.list.adapter.tag

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.xd.callshow.starrysky.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * With type 1, ordinary tags show the cancel icon. Any other value hides it.
 */
class TagAdapter(mcontext: Context, val type: Int) : BaseQuickAdapter<String, BaseViewHolder> (R.layout.item_tag) {

    init {
        addChildClickViewIds(R.id.tagView);
        addChildClickViewIds(R.id.canonIv);
    }

    // The adapter keeps the caller's list, so the caller's inserts show after notifyDataSetChanged.
    fun setTags(tags: MutableList<String>) = setNewInstance(tags)

    fun removeTag(position: Int) = removeAt(position)
    override fun convert(holder: BaseViewHolder, item: String) {
        // The literal "add" is a marker and not a tag name, so a real tag called add would also be
        // drawn as the add chip.
        if (item == "add"){
            holder.setVisible(R.id.addIv, true)

            holder.setText(R.id.nameTv, "添加标签")
            holder.setTextColor(R.id.nameTv,context.getColor(R.color.theme))
            holder.setBackgroundResource(R.id.tagView, R.drawable.shape_tagd)
            // INVISIBLE hides the cancel icon but keeps its space in the layout, unlike GONE.
            holder.getView<ImageView>(R.id.canonIv).visibility = View.INVISIBLE;
        }else{

            // addIv has to be hidden here because a recycled holder may last have shown the add
            // chip.
            holder.setGone(R.id.addIv, true)
            holder.setText(R.id.nameTv, item)
            holder.setTextColor(R.id.nameTv, context.getColor(R.color.theme))

            holder.setBackgroundResource(R.id.tagView, R.drawable.shape_tag)
            if (type == 1){

                holder.getView<ImageView>(R.id.canonIv).visibility = View.VISIBLE;
            }else{
                holder.getView<ImageView>(R.id.canonIv).visibility = View.INVISIBLE;
            }

        }

    }
}
