/*
 * Requests the sub-columns of the given column on an IO coroutine, rebuilds the fragment's
 * callShowColumns from the reply, selects the first entry and then starts CallShowListRequest for
 * the same column name. The launched job is kept in fragment.fetchJob. Timeout and TLS handshake
 * failures switch the fragment to its empty layout on the UI thread, while other failures are
 * caught with no visible change.
 */
package app.callshow.action

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.cookie.ApiServiceHolder
import com.data.bean.SubCategoryResult
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import java.util.HashMap
import java.util.UUID
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CallShowColumnLoader(private val fragment: CallShowFragment) : Function1<String,Unit> {

    override fun invoke(columnName: String) {
        fragment.fetchJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                val params: MutableMap<String, Any?> = HashMap()
                params["a"] = columnName
                params["id"] = "318633"
                params["px"] = 0
                params["ps"] = 20
                // A UUID string has 36 characters including four hyphens, so tc is a fresh
                // 32-character hex string for each request.
                params["tc"] = UUID.randomUUID().toString().replace("-", "")
                val response =
                    ApiServiceHolder(4).getApiService().queryColumnSubInfo(params)

                if (response.data?.cols != null) {
                    var cols1 = response.data?.cols!!
                    // Entries other than id "318629" stay at the top level, and the nested cols of
                    // the "318629" entry are appended after them; if no entry has that id,
                    // cols1Filter[0] throws before the list is cleared.
                    val cols1Map = cols1.filter { it.id != "318629" }
                    cols1 = response.data?.cols!!
                    val cols1Filter = cols1.filter { it.id == "318629" }
                    var cols2: List<SubCategoryResult.Data.Col> =
                        cols1Filter[0].cols as List<SubCategoryResult.Data.Col>
                    fragment.callShowColumns.clear()
                    fragment.callShowColumns.addAll(cols1Map)
                    // Drop the first matching entry for each column with this name
                    cols2.forEach {
                        if (it.name == "美女") {
                            // forEach keeps walking the original list, while each match rebuilds
                            // cols2 and remove drops the first equal element.
                            cols2 = cols2!!.toMutableList().apply { remove(it) }
                        }
                    }
                    fragment.callShowColumns.addAll(cols2)
                    // Index 0 needs at least one column; the first column is marked selected and
                    // its id becomes tabIndex.
                    fragment.callShowColumns[0].selected = true
                    fragment.tabIndex = fragment.callShowColumns[0].id
                    AppPrefs.log("subid ${fragment.callShowColumns[0].id}")
                    CallShowListRequest(fragment)(columnName)
                }
            } catch (e: Exception) {
                if (e is SocketTimeoutException || e is SSLHandshakeException) fragment.activity?.runOnUiThread {
                    fragment.view?.findViewById<RecyclerView>(R.id.rcv_callshow)?.visibility =
                        View.GONE
                    fragment.view!!
                        .findViewById<LinearLayout>(R.id.ll_callshow_empty)
                        .visibility = View.VISIBLE
                }
            }
        }
    }

}
