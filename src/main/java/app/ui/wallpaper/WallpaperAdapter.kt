/*
 * Binds WallpaperEntry items into the item_wallpaper_grid cell by loading each entry's path into
 * fl_card through Glide. The image is rounded to a 5-pixel corner radius and cached on disk as
 * both source and transformed data.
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

class WallpaperAdapter: BaseListAdapter<WallpaperEntry, BaseViewHolder>(R.layout.item_wallpaper_grid) {

    override fun convert(holder: BaseViewHolder, bean: WallpaperEntry) {
        // A null or empty path clears fl_card, so a recycled view drops the image it last showed.
        if(!TextUtils.isEmpty(bean.path)){
            // Glide.with(context) ties the request to the adapter's context lifecycle, and into()
            // cancels any earlier load on the same view.
            Glide.with(context).load(bean.path)
                .transform(RoundedCorners(5))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.getView<ImageView>(R.id.fl_card))
        } else {
            Glide.with(context).clear(holder.getView<ImageView>(R.id.fl_card))
        }
    }
}
