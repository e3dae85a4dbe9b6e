/*
 * Draws read-only ItemDraft rows in a quick-adapter list, and each row's look follows its checked
 * flag. The check icon is registered as a child click view, so whoever owns the adapter handles
 * taps on it and can flip the flag. Each time a row is bound, convert rebuilds it from its item.
 */
package app.ui.main.list.adapter.edit

import android.content.Context
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import app.cookbook.ui.ItemDraft
import com.xd.callshow.starrysky.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EditAdapter(mcontext: Context) :
    BaseQuickAdapter<ItemDraft, BaseViewHolder>(R.layout.item_edit) {

    init {
        addChildClickViewIds(R.id.checkIv)
    }

    override fun convert(holder: BaseViewHolder, item: ItemDraft) {
        // Both branches set the autoLl visibility, both text colours and the icon, because a
        // recycled holder still shows the last item it was bound to.
        if (item.checked){

            holder.setGone(R.id.autoLl,false)
            holder.setTextColor(R.id.nameEt,context.getColor(R.color.text_checked))
            holder.setTextColor(R.id.countEt,context.getColor(R.color.text_checked))
            holder.setImageResource(R.id.checkIv,R.mipmap.img_ck_checked)
        }else{
            holder.setGone(R.id.autoLl,true)
            holder.setTextColor(R.id.nameEt,context.getColor(R.color.text_g50))
            holder.setTextColor(R.id.countEt,context.getColor(R.color.text_g50))
            holder.setImageResource(R.id.checkIv,R.mipmap.img_ck_normal)
        }
        val nameEt=holder.getView<EditText>(R.id.nameEt)
        val countEt=holder.getView<EditText>(R.id.countEt)
        // Both fields are disabled before their text is set, so rows show the name and count but
        // cannot be edited.
        nameEt.isEnabled=false
        countEt.isEnabled=false
        nameEt.setText(item.name)
        countEt.setText(item.count)
    }


}
