package app.common.adapter.base.list

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.library.adapter.base.core.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A BRVAH list adapter with the members the wallpaper lists use: the footer layout (a layout set
 * here is shown as the adapter's footer), items (the data) and itemClickListener.
 */
abstract class BaseListAdapter<T, VH : BaseViewHolder>(layoutResId: Int, data: MutableList<T>? = null) :
    BaseQuickAdapter<T, VH>(layoutResId, data) {

    /** Shown as the adapter's footer once the list is attached (after its caller set its layout params). */
    var mFooterLayout: LinearLayout? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mFooterLayout?.let { if (it.parent == null) addFooterView(it) }
    }

    val items: List<T>
        get() = data

    /** Replaces the rows with a copy of the list (null gives none). */
    fun setData(list: List<T>?) = setList(list)

    var itemClickListener: OnItemClickListener? = null
        set(value) {
            field = value
            setOnItemClickListener { _, view, position -> value?.onItemClick(this, view, position) }
        }
}
