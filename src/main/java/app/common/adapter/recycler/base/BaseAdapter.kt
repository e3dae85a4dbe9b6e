package app.common.adapter.recycler.base

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A BRVAH adapter of one row layout with plain BaseViewHolders (also imported as MessageAdapter and BaseItemProvider). */
abstract class BaseAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId)
