/*
 * Binds ring results into list rows: text, cover, playing style, like icon and three click
 * targets. The like state comes from the saved likes list, not from the row data. Clicks are
 * forwarded to an optional listener, so rows work without one.
 */
package app.ring.ui

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import app.common.adapter.base.list.BaseListAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ringdata.model.RingResult
import app.ring.main.ui.Ring
import app.ring.main.ui.ringLikes
import com.xd.callshow.starrysky.R
import app.image.loader.ImageLoader
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.ads.AdBanner

class RingListAdapter : BaseListAdapter<RingResult.Data, BaseViewHolder>(R.layout.item_ring) {

    /**
     * Left null, the play, set and like taps are ignored.
     */
    var actionListener: OnRingActionListener? = null

    /**
     * Runs for each bound row, so all styling is reapplied per bind in both branches.
     */
    override fun convert(holder: BaseViewHolder, item: RingResult.Data) {
        if (!TextUtils.isEmpty(item.title)) {
            holder.setText(R.id.tv_title, item.title)
        }
        
        if (!TextUtils.isEmpty(item.singer)) {
            holder.setText(R.id.tv_singer, item.singer)
        }
        
        val iv_ring = holder.getView<ImageView>(R.id.iv_ring)
        // An empty image URL skips the load, so the view keeps whatever it already shows.
        if (!TextUtils.isEmpty(item.imgurl)) {
            val request = ImageLoader.instance().load(item.imgurl)
            // Rounds the cover corners with a radius of 12 pixels before it is set into the view.
            request.transform(RoundedCorners(12))
            request.into(iv_ring, null)
        }

        // The playing row swaps the play icon and recolours title, singer and the set button; the
        // else branch restores the normal look.
        if (item.isPlaying) {
            holder.setImageResource(R.id.iv_play, R.drawable.player_play)
            holder.setTextColor(R.id.tv_title, context.resources.getColor(R.color.rih_p4_color))
            holder.setTextColor(R.id.tv_singer, context.resources.getColor(R.color.rih_p4_color))
            holder.setBackgroundResource(R.id.tv_set, R.drawable.shape_rih_ring_item_set_play)
            holder.setTextColor(R.id.tv_set, context.resources.getColor(R.color.rih_ring_item_set_play_text_color))
        } else {
            holder.setImageResource(R.id.iv_play, R.drawable.ring_play)
            holder.setTextColor(R.id.tv_title, context.resources.getColor(R.color.rih_ring_name_color))
            holder.setTextColor(R.id.tv_singer, context.resources.getColor(R.color.rih_ring_singer_name_color))
            holder.setBackgroundResource(R.id.tv_set, R.drawable.shape_rih_ring_item_set_normal)
            holder.setTextColor(R.id.tv_set, context.resources.getColor(R.color.rih_ring_item_set_normal_text_color))
        }

        // The like icon follows the enabled flag of the saved entry with the same id
        val id = item.id
        var like: Ring? = null
        // The loop variable shadows the bound item only inside the loop; the click handlers below
        // still capture the row's data item.
        for (item in ringLikes()) {
            if (item.ringId == id) {
                like = item
                break
            }
        }
        // The first entry with a matching id wins. No match leaves like null, which shows
        // icon_love.
        if (like?.isLike == true) {
            holder.setImageResource(R.id.iv_like, R.drawable.icon_like)
        } else {
            holder.setImageResource(R.id.iv_like, R.drawable.icon_love)
        }
        
        // adapterPosition is read when the tap happens, not at bind time, so the listener gets the
        // row's current position.
        AdBanner.setOnClick(holder.itemView.findViewById<ImageView>(R.id.iv_play)) {
            actionListener?.onPlayClick(holder.adapterPosition, item)
        }
        AdBanner.setOnClick(holder.itemView.findViewById<TextView>(R.id.tv_set)) {
            actionListener?.onSetClick(item)
        }
        AdBanner.setOnClick(holder.itemView.findViewById<ImageView>(R.id.iv_like)) {
            actionListener?.onLikeClick(item)
        }
    }

    /**
     * Callbacks for the three tappable parts of a row; only play also receives the position.
     */
    interface OnRingActionListener {
        fun onPlayClick(position: Int, item: RingResult.Data)
        fun onSetClick(item: RingResult.Data)
        fun onLikeClick(item: RingResult.Data)
    }
}
