/*
 * Binds WallpaperEntry items into the item_grid_category grid cell. Each bind loads the entry's
 * path into fl_card through Glide, with a 5-pixel corner radius and a full disk cache, or clears
 * the view when the path is empty. It then shows or hides the iv_select marker according to
 * selectable. Finally it attaches a SelectClickListener built from this adapter and the holder.
 */
package app.ui.wallpaper

import android.text.TextUtils
import android.widget.ImageView
import app.common.adapter.base.list.BaseListAdapter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.callshow.starrysky.R

class SelectableAdapter(val selectable: Boolean = false, val type: Int = 0): BaseListAdapter<WallpaperEntry, BaseViewHolder>(R.layout.item_grid_category) {
    var listener: SelectListener? = null
    override fun convert(holder: BaseViewHolder, bean: WallpaperEntry) {
        if(!TextUtils.isEmpty(bean.path)){
            Glide.with(context).load(bean.path)
                .transform(RoundedCorners(5))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.getView<ImageView>(R.id.fl_card))
        } else {
            Glide.with(context).clear(holder.getView<ImageView>(R.id.fl_card))
        }

        if(selectable){
            holder.setVisible(R.id.iv_select, true)
            // selection marker icon
            holder.setImageResource(R.id.iv_select, R.mipmap.icon_selected)
        }else{
            holder.setGone(R.id.iv_select, true)
        }

        // This runs on every bind, so a recycled holder's old listener is replaced. It is attached
        // even when the marker is gone.
        holder.getView<ImageView>(R.id.iv_select).setOnClickListener(SelectClickListener(this, holder))
    }

    interface SelectListener {
        fun onSelect(position: Int)
    }
}
