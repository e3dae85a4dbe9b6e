/*
 * Fetches one page of call-show items for the fragment's current tab and feeds them into its
 * refresh layout and list adapter. Page 0 replaces the list and scrolls to the top, while later
 * pages are appended. Every outcome stops the pending refresh or load-more animation. A socket
 * timeout or SSL handshake failure swaps the list for the empty view. The function is suspending
 * and reads and writes the fragment's tabIndex, page, dataList, callShowAdapter and carouselTimer.
 */
package com.app.grid

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.callshow.action.CallShowFragment
import app.cookie.ApiServiceHolder
import com.brivera.localvideo.VideoFeedActivity
import com.data.model.CallShowResponse
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xd.callshow.starrysky.R
import java.util.HashMap
import java.util.Timer
import java.util.UUID
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException

suspend fun CallShowFragment.loadCallShowList(value: String) {
    try {
        val map: HashMap<String, Any> = HashMap<String, Any>()
        map["a"] = value
        // A null tabIndex throws here, and the catch below only stops the animation.
        map["id"] = tabIndex!!
        map["px"] = page
        map["ps"] = 10
        map["tc"] = UUID.randomUUID().toString().replace("-", "")
        val callShowResponse: CallShowResponse =
            ApiServiceHolder(4).getApiService().getDataList(map)
        val refreshLayout: SmartRefreshLayout? = view?.findViewById<SmartRefreshLayout>(
            R.id.refreshLayout
        )
        // Page 0 came from a pull-to-refresh, so that indicator is finished; any other page
        // finishes load-more.
        if (page == 0) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }

        // A null data field returns with the indicator already stopped and the list untouched.
        val callShowInfoList: List<CallShowResponse.DataDTO> = callShowResponse.data ?: return
        // A page shorter than the requested size of 10 is the last one
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            ?.setEnableLoadMore(callShowInfoList.size >= 10)
        if (page == 0) {
            dataList = callShowResponse.data as MutableList<CallShowResponse.DataDTO>
            callShowAdapter?.setNewData(dataList)
            view?.findViewById<RecyclerView>(R.id.rcv_callshow)!!
                .scrollToPosition(0)
        } else {
            callShowAdapter?.addData(callShowInfoList)
        }
        // The listener is reattached after each load and reads dataList, tabIndex and page when
        // clicked.
        callShowAdapter!!.setOnItemClickListener { adapter, view, position ->
            VideoFeedActivity.launch(requireContext(), dataList, position, tabIndex, page)
        }
        // The old timer is cancelled before being replaced, so it does not keep running.
        carouselTimer?.cancel()
        carouselTimer = Timer()
    } catch (e: Exception) {
        val refreshLayout: SmartRefreshLayout? =
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        if (page == 0) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
        // Other exceptions leave the list visible.
        if (e is SocketTimeoutException || e is SSLHandshakeException) {
            view?.findViewById<RecyclerView>(R.id.rcv_callshow)
                ?.setVisibility(View.GONE)
            view?.findViewById<LinearLayout>(R.id.ll_callshow_empty)!!
                .setVisibility(View.VISIBLE)
        }
    }
}
