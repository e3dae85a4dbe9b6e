package app.common.adapter.base.list

import android.view.View
import android.widget.LinearLayout
import app.library.adapter.base.core.listener.CharCountWatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A BRVAH list adapter with the members the wallpaper lists use: the footer layout (a layout set
 * here is shown as the adapter's footer), items (the data) and itemClickListener.
 */
abstract class BaseListAdapter<T, VH : BaseViewHolder>(layoutResId: Int, data: MutableList<T>? = null) :
    BaseQuickAdapter<T, VH>(layoutResId, data) {

    var mFooterLayout: LinearLayout? = null
        set(value) {
            field = value
            if (value != null) addFooterView(value)
        }

    val items: List<T>
        get() = data

    var itemClickListener: CharCountWatcher? = null
        set(value) {
            field = value
            setOnItemClickListener { _, view, position -> value?.onItemClick(this, view, position) }
        }
}
