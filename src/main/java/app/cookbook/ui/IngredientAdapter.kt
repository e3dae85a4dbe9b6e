/*
 * Binds each ItemDraft to a row with name and amount fields and a state icon, styled by the
 * draft's checked flag. Taps on the state and delete icons go to the dialog's child click
 * listener. Edits to the fields go to watchers given the row holder and its draft.
 */
package app.cookbook.ui

import android.content.Context
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.callshow.starrysky.R

/**
 * 食材列表 adapter。
 * 每行三个输入：原料名、数量、已经 / 未勾选开关。
 */
class IngredientAdapter(mcontext: Context) :
    BaseQuickAdapter<ItemDraft, BaseViewHolder>(R.layout.item_add_layout) {

    init {
        addChildClickViewIds(R.id.iv_state, R.id.iv_delete)
    }

    protected override fun convert(holder: BaseViewHolder, item: ItemDraft) {
        // Checked: underline shown (setGone false), text in the background color, open icon;
        // unchecked hides the underline and uses the content color with the close icon.
        if (item.checked) {
            holder.setGone(R.id.v_under_line, false)
            holder.setTextColor(
                R.id.edt_name,
                context.getColor(R.color.app_background_color)
            )
            holder.setTextColor(
                R.id.edt_count,
                context.getColor(R.color.app_background_color)
            )
            holder.setImageResource(R.id.iv_state, R.mipmap.dialog_cookbook_open_icon)
        } else {
            holder.setGone(R.id.v_under_line, true)
            holder.setTextColor(
                R.id.edt_name,
                context.getColor(R.color.app_content_two_color)
            )
            holder.setTextColor(
                R.id.edt_count,
                context.getColor(R.color.app_content_two_color)
            )
            holder.setImageResource(R.id.iv_state, R.mipmap.dialog_cookbook_close_icon)
        }
        val name: EditText = holder.getView(R.id.edt_name)
        val count: EditText = holder.getView(R.id.edt_count)
        // Tags hold the adapter position as of this bind.
        name.tag = holder.getAdapterPosition()
        count.tag = holder.getAdapterPosition()
        name.addTextChangedListener(
            IngredientNameWatcher(
                name,
                holder,
                item
            )
        )
        count.addTextChangedListener(
            IngredientAmountWatcher(
                count,
                holder,
                item
            )
        )
        // Watchers are attached before setText, so these calls already reach them with the draft's
        // own values.
        name.setText(item.name)
        count.setText(item.count)
    }
}
