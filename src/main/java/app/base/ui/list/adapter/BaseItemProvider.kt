package app.base.ui.list.adapter

/** A BRVAH item provider of one row layout (view type 0), for a BaseProviderMultiAdapter. */
abstract class BaseItemProvider<T>(override val layoutId: Int) :
    com.chad.library.adapter.base.provider.BaseItemProvider<T>() {

    override val itemViewType: Int
        get() = 0
}
