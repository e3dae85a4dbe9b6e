package app.base.list.adapter

import app.common.adapter.recycler.base.BaseAdapter

object PickerAdapters {
    /** The adapter base of the fake-call pickers, whose rows hold items of any type. */
    abstract class ItemAdapterBase(layoutResId: Int) : BaseAdapter<Any>(layoutResId)
}
