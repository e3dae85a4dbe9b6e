package app.base.ui.list.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider

/** A BRVAH item provider for one row layout (the only row type of its adapter). */
abstract class BaseItemProvider<T>(override val layoutId: Int) : BaseItemProvider<T>() {
    override val itemViewType: Int
        get() = 0
}
