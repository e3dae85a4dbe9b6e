/*
 * Shows the device's videos lasting 15 to 30 seconds in a two-column grid, or an empty-state
 * layout when none qualify. initData sets up the title bar, the status bar text color, the back
 * button and the grid layout manager. loadData shows a banner ad, queries MediaStore, refills the
 * shared videos list, then binds or refreshes the adapter. Taps on item children go to
 * VideoItemChildClickListener with this activity, and a result for request code 102 opens a
 * StatusDialog.
 */
package com.brivera.localvideo

import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.media.model.LocalVideo
import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R
import java.util.concurrent.TimeUnit
import common.util.AppPrefs
import app.video.detail.VideoAdapter
import app.media.ringtone.StatusBarUtils
import app.ui.dialog.StatusDialog
import com.telderix.call.VideoItemChildClickListener
import app.callshow.call.NoOpConfirmListener
import app.callshow.call.CallPhoneFinishTask
import app.ads.AdBanner

class LocalVideoActivity : BaseActivity() {
    private var adapter: VideoAdapter? = null
    /**
     * loadData clears and refills this same list instance on every call before it is handed to a
     * new adapter or an existing adapter is notified.
     */
    val videos: ArrayList<LocalVideo> = ArrayList()
    var selectedVideoUri: String? = null
    private val requestCode: Int = 102
    private var title: String? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppPrefs.debug("set default callback $resultCode")
        // The parameter shadows the field, so this.requestCode is needed to compare against 102;
        // results for other codes only produce the debug log.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK opens dialog mode 0 with CallPhoneFinishTask; any other result,
                // including a cancel, opens mode 1 with NoOpConfirmListener.
                StatusDialog(this@LocalVideoActivity, 0).apply {
                    listener = CallPhoneFinishTask(this@LocalVideoActivity)
                    show()
                }
            } else {
                StatusDialog(this@LocalVideoActivity, 1).apply {
                    listener = NoOpConfirmListener()
                    show()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_local_video
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 设置沉浸式状态栏
        val titleLayout = findViewById<RelativeLayout>(R.id.rl_local_history_top)
        StatusBarUtils.offsetForStatusBar(this, titleLayout)

        // 设置状态栏文字颜色为黑色（适用于浅色背景）
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // 处理返回按钮点击事件，关闭当前Activity
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener {
            this@LocalVideoActivity.finish() // 返回上一页面
        }

        // 初始化RecyclerView布局管理器
        val rcvLocalVideo = findViewById<RecyclerView>(R.id.rcv_local_video)
        // Two columns, vertical scrolling, not reversed.
        rcvLocalVideo.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)


    }

    override fun loadData() {

        // 加载广告（传入Activity实例和布局）
        val flAdContainer = findViewById<FrameLayout>(R.id.fl_a_container)

        AdBanner.showBanner(this, flAdContainer)

        // Only the ID and duration are read; the playable URI is built from the ID below.
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DURATION
        )
        //查询15秒到30秒的本地视频
        val selection = "duration between ? and ?"
        // These become "15000" and "30000"; SQL BETWEEN is inclusive, so clips of exactly 15000 or
        // 30000 ms are kept.
        val selectionArgs = arrayOf(
            TimeUnit.MILLISECONDS.convert(15, TimeUnit.SECONDS).toString(),
            TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS).toString()
        )

        // If the query returns null, nothing below runs: the list is not cleared and no view
        // visibility changes.
        contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )?.use { cursor ->
            videos.clear()

            // Throws IllegalArgumentException if the provider omits a projected column.
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            val durationColumn = cursor.getColumnIndexOrThrow(
                MediaStore.Video.Media.DURATION)


            while (cursor.moveToNext()) {
                // Get values of columns for a given video.
                val id = cursor.getLong(idColumn)
                // A thumbnail is fetched for every row, and rows whose thumbnail is null are
                // dropped, so the list can be shorter than the cursor.
                val thumb = MediaStore.Video.Thumbnails.getThumbnail(contentResolver,
                    id,
                    MediaStore.Video.Thumbnails.MINI_KIND,
                    null)
                if (thumb != null) {
                    val video = LocalVideo()
                    video.id = id
                    video.duration = cursor.getInt(durationColumn)
                    // For example, ID 42 yields the external video content URI with "/42"
                    // appended.
                    video.contentUri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        id
                    )
                    AppPrefs.info("local video $video")
                    videos.add(video)
                }
            }

            // An empty result hides the grid and shows ll_no_video, and the adapter is left as it
            // was.
            if (videos.size <= 0) {
                findViewById<RecyclerView>(R.id.rcv_local_video).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_no_video).visibility = View.VISIBLE
                // Handle the case where no videos were found
            }else {
                findViewById<RecyclerView>(R.id.rcv_local_video).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_no_video).visibility = View.GONE
                // The adapter is created only on the first non-empty load. If the first load was
                // empty, a later non-empty load still creates it here. After that, reloads only
                // call notifyDataSetChanged.
                if(adapter==null){
                    adapter = VideoAdapter()
                    findViewById<RecyclerView>(R.id.rcv_local_video).adapter = adapter
                    // 设置数据
                    adapter?.setNewInstance(videos)
                    adapter?.setOnItemChildClickListener(VideoItemChildClickListener(this@LocalVideoActivity))

                }else{
                    adapter?.notifyDataSetChanged()
                }
                // This toast appears on every load that finds at least one video.
                Toast.makeText(this,"已为您过滤掉比较大的本地视频！",Toast.LENGTH_SHORT).show()
            }
        }
    }
}
