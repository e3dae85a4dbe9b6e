/*
 * Loads one page of ringtones for the activity's selected column over the network and shows it
 * through the activity's list, adapter and pull-to-refresh layout. `RingPageLoader` reads and
 * writes shared state held on that activity: page number, ring list, adapter, media player and
 * play flags. It also gives the adapter handlers for set, like and play taps. Any exception during
 * the load swaps the list for the no-network view.
 */
package mellelix.ui.ring.list

import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.ringdata.model.RingResult
import com.app.ringtone.ui.RingtoneActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import java.io.IOException
import java.util.HashMap
import java.util.UUID
import app.cookie.ApiServiceHolder
import app.util.ads.checkPermission
import app.util.ads.storagePermissions
import app.ring.main.ui.Ring
import app.ring.main.ui.ringLikes
import app.ring.ui.SetRingChoiceListener
import app.ring.ui.RingPageLoadAction
import app.ring.ui.RingListAdapter
import app.ui.dialog.LikeDialog
import app.ui.dialog.SetRingDialog

class RingPageLoader(private val holder: RingPageLoadAction, private val appKey: String) {
    /**
     * Must run in a coroutine because the query call suspends. `page` 0 means a fresh load or
     * refresh, and any other value means load-more.
     */
    suspend fun load() {
        val activity = holder.activity

        try {
            val params = HashMap<String, Any>()

            params["a"] = appKey
            // If no column is selected, `!!` throws, and the catch below shows the no-network
            // view.
            params["id"] = activity.selectedSubId!!
            params["px"] = activity.page
            params["ps"] = 20
            // A random UUID has its four dashes stripped, so each request carries a fresh
            // 32-character hex value.
            params["tc"] = UUID.randomUUID().toString().replace("-", "")

            val service = ApiServiceHolder(4).getApiService()
            val ringResult = service.queryRingColumn(params)

            val smartRefreshLayout = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            // The refresh or load-more spinner is stopped before the null check, so it stops even
            // when no data arrives.
            if (activity.page == 0) {
                smartRefreshLayout?.finishRefresh()
            } else {
                smartRefreshLayout?.finishLoadMore()
            }

            // A null body returns early, so the list, the load-more setting and the tap handlers
            // all stay as they were.
            val data = ringResult.data ?: return

            // A full page holds 20 items; a shorter one is the last page
            if (data.size < 20) {
                activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
            } else {
                activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
            }

            if (activity.page == 0) {
                // Page 0 replaces the list with the response's own list object. Later pages append
                // to that list and to the adapter.
                activity.ringList = ringResult.data
                activity.ringAdapter?.setList(activity.ringList)
            } else {
                activity.ringList.addAll(ringResult.data)
                activity.ringAdapter?.addData(ringResult.data)
            }

            // The handlers are reassigned on every successful load and read the activity's current
            // list at tap time.
            activity.ringAdapter?.actionListener = object : RingListAdapter.OnRingActionListener {
                override fun onSetClick(bean: RingResult.Data) {
                    activity.currentRing = bean
                    val dialog = SetRingDialog(activity, bean)
                    dialog.listener = SetRingChoiceListener(activity, bean)
                    dialog.show()
                }

                override fun onLikeClick(bean: RingResult.Data) {
                    // Toggles the stored state: a saved `true` becomes `false`, and a ring with no
                    // saved entry becomes liked (`true`).
                    val liked = ringLikes().find { it.ringId == bean.id }?.isLike?.not() ?: true
                    Ring(bean.id, liked).let {
                        // Any old entry for this ring is dropped before the new one is added, so
                        // each ring id appears at most once in the JSON saved under `ring_like`.
                        ringLikes().apply {
                            this.removeAll { old -> old.ringId == it.ringId }
                            this.add(it)
                            if (isEmpty()) {
                                AppPrefs.put("ring_like", "")
                            } else {
                                AppPrefs.put("ring_like", Gson().toJson(this))
                            }
                        }
                    }
                    activity.ringAdapter?.notifyDataSetChanged()
                    LikeDialog(activity, liked).show()
                }

                override fun onPlayClick(i: Int, bean: RingResult.Data) {
                    // Storage permission is requested with an empty callback, so playback
                    // continues whether or not it is granted.
                    activity.checkPermission(0, storagePermissions) {}

                    if (activity.isPlaying) {
                        // Tapping the row that is already playing pauses it and clears every row's
                        // `playing` flag.
                        if (activity.playingIndex == i) {
                            activity.pauseMusic()

                            activity.ringList.forEach { ring ->
                                ring.playing = false
                            }
                            activity.ringAdapter?.notifyDataSetChanged()
                        } else {
                            val audioUrl = activity.ringList[i].audiourl
                            // Switching to another row resets the player and prepares the new URL
                            // asynchronously; `preparedListener` takes over once it is ready. On
                            // an IOException the method returns before `playingIndex` is updated.
                            try {
                                activity.mediaPlayer?.reset()
                                activity.mediaPlayer?.setDataSource(audioUrl)
                                activity.mediaPlayer?.prepareAsync()
                                activity.isPreparing = true
                                activity.mediaPlayer?.setOnPreparedListener(activity.preparedListener)
                                activity.mediaPlayer?.setOnCompletionListener(activity)
                            } catch (e: IOException) {
                                e.printStackTrace()
                                return
                            }

                            // Marks every row whose id matches the tapped ring as playing and
                            // clears the rest.
                            activity.ringList.forEach { ring ->
                                ring.playing = ring.id == activity.ringList[i].id
                            }
                            activity.ringAdapter?.notifyDataSetChanged()
                        }
                    } else {
                        val audioUrl = activity.ringList[i].audiourl
                        try {
                            activity.mediaPlayer?.reset()
                            activity.mediaPlayer?.setDataSource(audioUrl)
                            activity.mediaPlayer?.prepareAsync()
                            activity.isPreparing = true
                            activity.mediaPlayer?.setOnPreparedListener(activity.preparedListener)
                            activity.mediaPlayer?.setOnCompletionListener(activity)
                        } catch (e: IOException) {
                            e.printStackTrace()
                            return
                        }

                        activity.ringList.forEach { ring ->
                            ring.playing = ring.id == activity.ringList[i].id
                        }
                        activity.ringAdapter?.notifyDataSetChanged()
                    }
                    // Records the tapped index even after a pause, so a later tap can be compared
                    // against it.
                    activity.playingIndex = i
                }
            }
        } catch (e: Exception) {
            val smartRefreshLayout = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            if (activity.page == 0) {
                smartRefreshLayout?.finishRefresh()
            } else {
                smartRefreshLayout?.finishLoadMore()
            }

            // After the spinner stops, the list is hidden, the no-network layout is shown and the
            // download layout is hidden.
            activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.ll_no_network).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
        }
    }
}
