/*
 * Plain RecyclerView holder that serves as the adapter's item holder base.
 */
package app.video.detail

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
