/*
 * Fetches one page of feed items for a column on the main dispatcher, appends them to the shared
 * video list and refreshes the adapter.
 */
package app.callshow.call

import app.cookie.ApiServiceHolder
import com.brivera.localvideo.VideoFeedActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

class VideoFeedPageLoader(val activity: VideoFeedActivity) : Function1<String, Unit> {
    override fun invoke(columnName: String) {
        activity.loadMoreJob = CoroutineScope(Dispatchers.Main).launch {

            val body = try {
                val map = HashMap<String, Any>()
                map["a"] = columnName
                map["id"] = VideoFeedActivity.source!!
                // Read as-is; this loader does not advance currentPage.
                map["px"] = VideoFeedActivity.currentPage
                map["ps"] = 10
                // A fresh 32-character hex string per request: a random UUID with its dashes
                // removed.
                map["tc"] = UUID.randomUUID().toString().replace("-", "")
                ApiServiceHolder(4).getApiService().getDataList(map)
            } catch (e: Exception) {
                // A failed request ends the coroutine quietly, leaving the list and canLoadMore
                // unchanged.
                return@launch
            }
            try {

                if (body.data == null) return@launch

                // 少于一页时不再加载更多
                if (body.data!!.size < 10) {
                    activity.canLoadMore = false
                }

                VideoFeedActivity.videoList?.addAll(body.data!!)
                activity.adapter?.notifyDataSetChanged()
            } catch (e: Exception) {
            }

        }
    }
}
