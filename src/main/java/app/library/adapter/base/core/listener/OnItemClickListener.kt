package app.library.adapter.base.core.listener

import android.view.View
import app.common.adapter.base.list.BaseListAdapter

/** Told when a row of a BaseListAdapter is tapped. */
interface OnItemClickListener {
    fun onItemClick(adapter: BaseListAdapter<*, *>, view: View, position: Int)
}
