/*
 * Maps pull-to-refresh and load-more gestures to the fragment's page counter, resetting it to 0 or
 * advancing it by 1, then reloads through showCallShowList(false).
 */
package app.callshow.action

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class CallShowRefreshListener(private val fragment: CallShowFragment) : OnRefreshLoadMoreListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.page = 0
        fragment.showCallShowList(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        fragment.page += 1
        fragment.showCallShowList(false)
    }
}
