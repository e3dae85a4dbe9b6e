/*
 * Queries column subcategories for the ringtone screen and writes the result into the activity's
 * shared state. load drops two columns by name, marks the first remaining one selected and stores
 * its id, then hands the list to the sub-column adapter and asks the activity to update its layout
 * and refresh the sub-columns. On a network or server failure, it switches the screen to its
 * no-network view instead.
 */
package app.ring.ui

import android.view.View
import android.widget.LinearLayout
import app.cookie.ApiServiceHolder
import com.app.ringtone.ui.RingtoneActivity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.data.bean.SubCategoryResult
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import java.util.HashMap
import java.util.UUID
import java.io.IOException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

class RingColumnLoader(
    private val activity: RingtoneActivity,
    private val appKey: String,
) {
    suspend fun load() {
        // Any exception ends loading; only network and server failures change the views, others
        // leave them as they were.
        try {
            val params = HashMap<String, Any>().apply {
                put("a", appKey)
                put("id", "324821")
                put("px", 0)
                put("ps", 20)
                // tc is a fresh random UUID with its hyphens removed, 32 hex characters on each
                // request.
                put("tc", UUID.randomUUID().toString().replace("-", ""))
            }
            val res = ApiServiceHolder(4).getApiService().queryColumnSubInfo(params)
            // A response without data or cols returns quietly, leaving the activity state and
            // views untouched.
            val cols = res.data?.cols ?: return
            activity.colList = cols.filter { it.name != "轮播图" }
            activity.colList =
                activity.colList!!.filter { it.name != "抖音热歌" }
            // If filtering leaves an empty list, get(0) throws and the catch leaves the views as
            // they were.
            activity.colList?.get(0)!!.selected = true
            activity.selectedSubId = activity.colList?.get(0)!!.id
            AppPrefs.log("subid ${activity.colList?.get(0)!!.id}")
            activity.subAdapter?.setNewData(activity.colList as MutableList<SubCategoryResult.Data.Col>?)
            activity.updateListLayout()
            activity.refreshSubColumns()
            // Clicks are wired only after the adapter has its data, and each click forwards the
            // tapped position to selectColumn.
            activity.subAdapter?.setOnItemClickListener(
                OnItemClickListener { _, _, pos -> activity.selectColumn(pos) })
        } catch (e: Exception) {
            // Show the no-network view on a network failure (timeout, unknown host, TLS handshake)
            // or a server error
            if (e is IOException || e is SSLHandshakeException || e is HttpException) {
                val llRcv = activity.findViewById<LinearLayout>(R.id.ll_rcv)
                llRcv.visibility = View.GONE
                val llFlow = activity.findViewById<LinearLayout>(R.id.ll_flow)
                llFlow.visibility = View.GONE
                val refresh = activity.findViewById<SmartRefreshLayout?>(R.id.refreshLayout)
                if (refresh != null) refresh.visibility = View.GONE
                val llNoNetwork = activity.findViewById<LinearLayout>(R.id.ll_no_network)
                llNoNetwork.visibility = View.VISIBLE
                val llDownload = activity.findViewById<LinearLayout>(R.id.ll_download)
                llDownload.visibility = View.GONE
            }
        }
    }
}
