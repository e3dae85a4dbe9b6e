package app.agreement.ui.dialog

import app.loadmore.LoadMoreStatus
import app.loadmore.LoadMoreView

open class LoadMoreModule() {

    /**
     * LoadMoreClickListener reads this to decide whether a click calls loadMore.
     */
    @JvmField
    var loadMoreStatus: LoadMoreStatus? = null

    @JvmField
    var loadMoreView: LoadMoreView? = null

    fun updateStatus() {
        throw NullPointerException()
    }

    fun loadMore() {
        throw NullPointerException()
    }

}
