package com.brivera.localvideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdBanner
import app.callshow.call.CallHistoryAction
import app.callshow.call.VideoFeedPageLoader
import app.callshow.call.CallRingWrapper
import app.media.ringtone.ClickDebouncer
import app.ui.dialog.PermissionDialog
import app.ui.dialog.StatusDialog
import common.util.AppPrefs
import app.util.ads.getCallShow
import app.video.detail.BaseListAdapter
import app.video.detail.ItemViewHolder
import cn.jzvd.Jzvd
import com.common.dialog.SetShowDialog
import com.data.model.CallShowResponse
import com.sybetro.gauge.VideoPlayer
import com.telderix.call.VideoActionRunner
import com.telderix.call.SetCallShowListener
import com.telderix.call.WriteSettingsListener
import com.xd.callshow.starrysky.R
import kotlinx.coroutines.Job

/**
 * Full-screen pages of call-show videos, opened from the home call-show list or the call history.
 * Each page offers preview, like, download and "set as call show"; reaching the last page loads the
 * next one from the content API.
 */
class VideoFeedActivity : AppCompatActivity() {
    val REQUEST_CALL_PHONE = 102
    val REQUEST_WRITE_SETTINGS_CALL = 103

    var currentHolder: VideoViewHolder? = null
    var currentVideo: CallShowResponse.DataDTO? = null
    var actionType: String? = null
    var liked = false
    var loadMoreJob: Job? = null
    var canLoadMore = true
    var adapter: VideoAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_feed)
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.rcv_video)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        adapter = VideoAdapter(this)
        recyclerView.adapter = adapter
        recyclerView.scrollToPosition(startPosition)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val page = snapHelper.findSnapView(recyclerView.layoutManager)?.let { recyclerView.getChildViewHolder(it) } as? VideoViewHolder ?: return
                // The page in view is the current one (binding may have run ahead for the next page).
                currentHolder = page
                currentVideo = videoList?.getOrNull(page.bindingAdapterPosition)
                page.videoPlayer.startVideo()
                if (canLoadMore && page.bindingAdapterPosition == (videoList?.size ?: 0) - 1) {
                    currentPage += 1
                    getCallShow(VideoFeedPageLoader(this@VideoFeedActivity))
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

    override fun onBackPressed() {
        if (Jzvd.backPress()) return
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the system screen: go on only when the permission was given.
        if (requestCode == REQUEST_WRITE_SETTINGS_CALL && Settings.System.canWrite(this)) {
            runCurrentAction(this)
        }
    }

    fun setLikeIcon(imageView: ImageView, liked: Boolean) {
        imageView.setImageResource(if (liked) R.mipmap.icon_liked else R.mipmap.icon_unlike)
    }

    /** VideoClick on: the page previews the incoming-call look; off: the page shows its buttons. */
    fun updateClickStatus() {
        val holder = currentHolder ?: return
        val preview = AppPrefs.getBoolean("VideoClick")
        holder.llCallPreview.visibility = if (preview) View.VISIBLE else View.GONE
        holder.llActions.visibility = if (preview) View.GONE else View.VISIBLE
    }

    class VideoAdapter(val activity: VideoFeedActivity) :
        BaseListAdapter<CallShowResponse.DataDTO, VideoViewHolder>(videoList)

    inner class VideoViewHolder(view: View) : ItemViewHolder(view) {
        val videoPlayer: VideoPlayer = view.findViewById(R.id.video_player)
        val ivBg: ImageView = view.findViewById(R.id.iv_bg)
        val tvVideoName: TextView = view.findViewById(R.id.tv_video_name)
        val llLike: LinearLayout = view.findViewById(R.id.ll_like)
        val ivLike: ImageView = view.findViewById(R.id.iv_like)
        val tvShow: TextView = view.findViewById(R.id.tv_show)
        val tvDownload: TextView = view.findViewById(R.id.tv_download)
        val tvSet: TextView = view.findViewById(R.id.tv_set)
        val ivRefuse: TextView = view.findViewById(R.id.iv_refuse)
        val ivAccept: TextView = view.findViewById(R.id.iv_accept)
        val llCallPreview: LinearLayout = view.findViewById(R.id.ll_call_preview)
        val llActions: LinearLayout = view.findViewById(R.id.ll_actions)
    }

    /** The "set as call show" button: asks how to set it, then sets it as the call show. */
    class SetCallShowAction(val adapter: VideoAdapter) : ClickDebouncer.Action {
        val activity get() = adapter.activity

        override fun execute() {
            val dialog = SetShowDialog(activity)
            dialog.listener = SetCallShowListener(this)
            dialog.show()
        }
    }

    companion object {
        @JvmStatic
        var source: String? = null
        @JvmStatic
        var currentPage = 0
        @JvmStatic
        var videoList: MutableList<CallShowResponse.DataDTO>? = null
        @JvmStatic
        var startPosition = 0

        /** Opens the feed on [list] at [pos]; [channelId] and [page] say where load-more goes on. */
        @JvmStatic
        fun launch(context: Context, list: List<CallShowResponse.DataDTO>, pos: Int, channelId: String?, page: Int) {
            videoList = ArrayList(list)
            startPosition = pos
            source = channelId
            currentPage = page
            context.startActivity(Intent(context, VideoFeedActivity::class.java))
        }

        /** Runs the current action (download, call...) once storage access is there. */
        @JvmStatic
        fun runCurrentAction(activity: VideoFeedActivity) {
            AdBanner.requestPermissions(activity, 0, *AdBanner.permissions) {
                VideoActionRunner(activity).invoke()
            }
        }

        /** Setting a call show also writes its ring, so it first needs the write-settings permission. */
        @JvmStatic
        fun performAction(activity: VideoFeedActivity) {
            if (Settings.System.canWrite(activity)) {
                runCurrentAction(activity)
            } else {
                val dialog = PermissionDialog(activity, 4)
                dialog.listener = WriteSettingsListener(activity)
                dialog.show()
            }
        }

        @JvmStatic
        fun refreshClickStatus(activity: VideoFeedActivity) = activity.updateClickStatus()

        @JvmStatic
        fun setLikeIcon(activity: VideoFeedActivity, imageView: ImageView, liked: Boolean) =
            activity.setLikeIcon(imageView, liked)

        /** The video (and its ring) is on the device: confirm, then store it as the call show. */
        @JvmStatic
        fun showProcessedVideo(activity: VideoFeedActivity) {
            activity.runOnUiThread {
                val dialog = StatusDialog(activity, 0)
                dialog.listener = CallHistoryAction(CallRingWrapper(activity))
                dialog.show()
            }
        }
    }
}
