/*
 * Shows ringtone columns and a paged three-column grid of ringtones, and handles preview playback,
 * downloading and setting a ringtone. initData wires the views, adapters, one MediaPlayer and the
 * click and refresh listeners. loadData then calls refreshContent, which starts the column request
 * with RingColumnLoadAction(this). Page requests go through updateListLayout with
 * RingPageLoadAction(this), and both actions receive this activity. The columns appear either as a
 * horizontal list or as a chip layout, chosen by isExpanded, and selectColumn keeps both views in
 * step and resets paging before reloading.
 */
package com.app.ringtone.ui

import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.client.app.base.BaseActivity
import app.media.ringtone.ClickDebouncer
import app.media.ringtone.RingtoneSetter
import app.media.ringtone.StatusBarUtils.offsetForStatusBar
import app.util.ads.getCallShow
import app.util.ads.checkPermission
import app.util.ads.storagePermissions
import app.media.ringtone.ClickDebouncer.setOnClick
import com.ringdata.model.RingResult
import com.data.bean.SubCategoryResult
import app.download.task.DownloadHelper.downloadRing
import app.ring.main.ui.WriteSettingsListener
import app.ring.ui.ColumnAdapter
import app.ring.ui.RingColumnLoadAction
import app.ring.ui.RingDownloadListener
import app.util.ads.OpenAppSettingsListener
import app.ring.ui.RingListAdapter
import app.ring.ui.RingPageLoadAction
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import app.ui.dialog.PermissionDialog
import com.xd.callshow.starrysky.R
import common.util.AppPrefs

import kotlinx.coroutines.Job

/**
 * Acts as a MediaPlayer completion listener; onPause also calls onCompletion directly, to mark the
 * current ring as stopped.
 */
class RingtoneActivity : BaseActivity(), MediaPlayer.OnCompletionListener {

    //============================================初始化变量===========================================

    var ringAdapter: RingListAdapter? = null
    /**
     * onCompletion indexes this list with playingIndex, so that index must point into it whenever
     * playback ends.
     */
    var ringList: MutableList<RingResult.Data> = mutableListOf()
    var subAdapter: ColumnAdapter? = null
    var currentRing: RingResult.Data? = null
    var mediaPlayer: MediaPlayer? = null
    /**
     * Stays -1 until a ring is marked as playing.
     */
    var playingIndex = -1
    /**
     * Neither job is started in this file, but onDestroy cancels each one that is non-null.
     */
    var loadJob: Job? = null
    var pageLoadJob: Job? = null
    /**
     * False shows the horizontal column list (ll_rcv) and true shows the chip layout (ll_flow);
     * iv_down and iv_up both flip it.
     */
    var isExpanded = false

    //用于选择栏目的变量
    var selectedColIndex: Int = 0
    /**
     * Each column carries an isSelected flag; selectColumn keeps exactly the entries whose id
     * equals selectedSubId marked.
     */
    var colList: List<SubCategoryResult.Data.Col>? = null
    var selectedSubId: String? = null

    //铃声列表页码
    var page = 0

    //系统设置写入权限请求码
    val writeSettingsRequestCode = 10001

    /**
     * Each of these getters calls findViewById on every access, so no view reference is cached.
     */
    val rl_classify_top: RelativeLayout get() = findViewById(R.id.rl_classify_top)
    val rcv_sub: RecyclerView get() = findViewById(R.id.rcv_sub)
    val rcv_ring: RecyclerView get() = findViewById(R.id.rcv_ring)
    val iv_back: ImageView get() = findViewById(R.id.iv_back)
    val iv_down: ImageView get() = findViewById(R.id.iv_down)
    val iv_up: ImageView get() = findViewById(R.id.iv_up)
    val tv_try_again: TextView get() = findViewById(R.id.tv_try_again)
    /**
     * Nullable, so every use goes through a safe call and is skipped if the layout has no such
     * view.
     */
    val refreshLayout: SmartRefreshLayout? get() = findViewById(R.id.refreshLayout)
    val ll_no_network: LinearLayout get() = findViewById(R.id.ll_no_network)
    val ll_download: LinearLayout get() = findViewById(R.id.ll_download)
    val ll_rcv: LinearLayout get() = findViewById(R.id.ll_rcv)
    val ll_flow: LinearLayout get() = findViewById(R.id.ll_flow)
    val flow_sub: ViewGroup get() = findViewById(R.id.flow_sub)

    override fun initData(bundle: Bundle?) {
        //获取标题栏并通过系统栏模块设置状态栏
        offsetForStatusBar(this, rl_classify_top)

        //强制状态栏字体为浅色
        window.decorView.apply {
            // Clears only the light-status-bar bit and keeps every other system UI flag, so the
            // status bar icons draw light.
            systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }

        AppPrefs.put("isFirst", true)

        //设置栏目的滚动列表和适配器
        rcv_sub.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        subAdapter = ColumnAdapter()
        rcv_sub.adapter = subAdapter

        // Created once here; onDestroy releases it and sets it to null, after which isPlaying
        // reports false.
        mediaPlayer = MediaPlayer()


        // Three cells per row, scrolling vertically.
        rcv_ring.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        ringAdapter = RingListAdapter()
        rcv_ring.adapter = ringAdapter

        iv_back.setOnClickListener {
            finish()
        }

        // Both arrows run the same toggle, so either one flips the state; clicks are debounced.
        ClickDebouncer.setOnDebounceClick(iv_down, object : ClickDebouncer.OnDebounceClickListener {
            override fun onClick() {
                // 切换展开/收起状态
                isExpanded = !isExpanded

                // 更新两个列表的可见性
                updateContentVisibility()
            }
        })

        ClickDebouncer.setOnDebounceClick(iv_up, object : ClickDebouncer.OnDebounceClickListener {
            override fun onClick() {
                // 切换展开/收起状态
                isExpanded = !isExpanded

                // 更新两个列表的可见性
                updateContentVisibility()
            }
        })

        ClickDebouncer.setOnDebounceClick(tv_try_again, object : ClickDebouncer.OnDebounceClickListener {
            override fun onClick() {
                // Passes true so a manual retry while offline shows the toast again.
                refreshContent(true)
            }
        })

        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The permission callback is empty, so the reload goes ahead whatever the result.
                checkPermission(0, storagePermissions) { }
                //页码归零重新加载
                page = 0

                updateListLayout()
            }

            // Load-more asks for the next page, while refresh starts again from page 0.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                checkPermission(0, storagePermissions) { }
                //请求下一页
                page++
                updateListLayout()
            }
        })
    }

    //======================================初始化页面方法=============================================

    override fun getLayoutId(): Int = R.layout.activity_template_ring_list

    //=====================================获取数据方法并适配========================================

    //获取铃声分类列表
    override fun loadData() {
        //有网则获取栏目信息
        refreshContent(false)
    }

    /**
     * loadData passes false so the first load is silent. The flag is force-unwrapped in the
     * offline branch, so it must be non-null there.
     */
    fun refreshContent(showToast: Boolean?) {
        if (AppPrefs.isNetworkConnected()) {
            // Restores whichever column view isExpanded selects, because the offline branch hides
            // both.
            updateContentVisibility()
            refreshLayout?.visibility = View.VISIBLE
            ll_no_network.visibility = View.GONE
            ll_download.visibility = View.GONE
            // 有网络时发起请求
            getCallShow(RingColumnLoadAction(this))
        } else {
            // 无网络时执行的操作
            ll_rcv.visibility = View.GONE  // 隐藏左侧列表
            // isExpanded is left unchanged, so the next successful refresh brings back the same
            // column view.
            ll_flow.visibility = View.GONE // 隐藏流式布局
            refreshLayout?.visibility = View.GONE
            ll_no_network.visibility = View.VISIBLE
            ll_download.visibility = View.GONE

            // 显示提示信息
            if (showToast!!) {
                Toast.makeText(
                    this@RingtoneActivity,
                    "请检查网络是否连接!",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    // 封装反复出现的可见性设置逻辑
    fun updateContentVisibility() {
        if (isExpanded) {
            // 状态：展开更多图标
            ll_rcv.visibility = View.GONE    // 隐藏原始列表
            ll_flow.visibility = View.VISIBLE // 显示下拉流式布局
        } else {
            // 状态：收起更多图标
            ll_rcv.visibility = View.VISIBLE // 显示原始列表
            ll_flow.visibility = View.GONE   // 隐藏下拉流式布局
        }
    }

    // 有网络时显示列表并发起请求，否则显示无网络页面
    fun updateListLayout() {
        // Unlike refreshContent, leaves the column views alone and only swaps the list and the
        // no-network page.
        if (AppPrefs.isNetworkConnected()) {
            refreshLayout?.visibility = View.VISIBLE
            ll_no_network.visibility = View.GONE
            ll_download.visibility = View.GONE
            getCallShow(RingPageLoadAction(this))
        } else {
            refreshLayout?.visibility = View.GONE
            ll_no_network.visibility = View.VISIBLE
            ll_download.visibility = View.GONE
        }
    }

    /**
     * Rebuilds every chip from colList on each call, so colList must be non-null before this runs.
     */
    fun refreshSubColumns() {
        flow_sub.removeAllViews()
        for (i in colList!!.indices) {  // 使用 for 循环来获取索引
            val chipView: View = LayoutInflater.from(this).inflate(R.layout.item_ring_sub, null, false)

            val title = chipView.findViewById<TextView>(R.id.text)
            title.text = colList!![i].name
            val point = chipView.findViewById<ImageView>(R.id.point)

            // The selected chip gets 16sp blue text and a visible dot. The others get 14sp black
            // text and an INVISIBLE dot, which still keeps its layout space.
            if (colList!![i].isSelected) {
                title.textSize = 16f
                title.setTextColor(resources.getColor(R.color.color_txt_blue))
                point.visibility = View.VISIBLE
            } else {
                title.textSize = 14f
                title.setTextColor(resources.getColor(R.color.color_txt_black))
                point.visibility = View.INVISIBLE
            }

            flow_sub.addView(chipView)

            //添加点击事件
            setOnClick(title) {
                // 调用方法来选择这一项，并刷新流式布局
                rcv_sub.scrollToPosition(i)
                selectColumn(i)
            }
        }
    }

    fun selectColumn(colIndex: Int) {
        checkPermission(0, storagePermissions) { }
        // selectedColIndex starts at 0, so calling selectColumn(0) before any other choice returns
        // here without loading.
        if (selectedColIndex == colIndex) {
            return // 如果点击的是同一项，不做任何事
        }
        // Playback is paused before the list switches to another column.
        if (isPlaying) {
            pauseMusic()
        }
        selectedColIndex = colIndex
        // Throws if colList is null. For example, with ids [a, b, c], tapping index 2 sets
        // selectedSubId to c.
        selectedSubId = colList?.get(colIndex)!!.id

        // 1. 更新数据模型
        colList!!.forEach {
            // Selection matches by id, not index, so two columns with the same id would both show
            // as selected.
            it.isSelected = it.id == selectedSubId
        }

        // Page is reset before updateListLayout, so the new column loads from its first page.
        page = 0

        AppPrefs.log("subid click $selectedSubId")

        updateListLayout()

        // 2. 通知左边列表变化
        subAdapter?.notifyDataSetChanged()

        // 3. 刷新右边的流式布局来更新UI
        refreshSubColumns()
    }

    //======================================配置价值系统相关===========================================

    fun setAsRingtone() {
        // Passes the current ring's url, title and singer, each null when currentRing is null; a
        // missing permission reported by the setter opens the storage permission dialog.
        RingtoneSetter.setRingtone(
            this,
            currentRing?.audiourl,
            currentRing?.title,
            currentRing?.singer,
            object : RingtoneSetter.OnNeedPermissionListener {
                override fun onNeedPermission() {
                    // 需要权限时弹出权限提示弹窗
                    showStoragePermissionDialog()
                }
            }
        )
    }

    // 已有系统设置写入权限则直接设置铃声，否则弹出提示弹窗
    fun trySetRingtone() {
        // Without permission to write system settings, shows a dialog of type 6 whose listener is
        // WriteSettingsListener.
        if (Settings.System.canWrite(this)) {
            setAsRingtone()
        } else {
            val settingsDialog = PermissionDialog(this, 6)
            settingsDialog.listener = WriteSettingsListener(this)
            settingsDialog.show()
        }
    }

    fun showStoragePermissionDialog() {
        val permissionDialog = PermissionDialog(this, 0)
        permissionDialog.listener = OpenAppSettingsListener(this)
        permissionDialog.show()
    }
    //======================================文件下载相关操作===========================================

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 10001 is the return from the write-settings screen and 1001 is the return from the
        // storage permission request.
        when (requestCode) {
            // 情况1：系统设置写入权限返回
            writeSettingsRequestCode -> {
                // Sets the ringtone if permission was granted; otherwise shows the dialog again,
                // this time as type 1.
                if (Settings.System.canWrite(this)) {
                    setAsRingtone()
                } else {
                    val permissionDialog = PermissionDialog(this, 1)
                    permissionDialog.listener = WriteSettingsListener(this)
                    permissionDialog.show()
                }
            }

            // 情况2：请求存储权限的返回
            1001 -> {
                // On Android 11 and later the download needs all-files access; on older versions
                // it runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11+
                    if (Environment.isExternalStorageManager()) {
                        downloadRing(currentRing?.audiourl, RingDownloadListener(this))
                    } else {
                        AppPrefs.toast("无法使用文件权限")
                    }
                } else {
                    // 低版本直接执行下载
                    downloadRing(currentRing?.audiourl, RingDownloadListener(this))
                }
            }
        }
    }

    //=================================播放管理功能方法===============================================
    override fun onCompletion(player: MediaPlayer?) {
        // Clears the playing flag at playingIndex and redraws the whole grid.
        ringList[playingIndex].isPlaying = false
        ringAdapter?.notifyDataSetChanged()
    }

    val isPlaying: Boolean
        get() {
            // Reports false when the player is null, for example after onDestroy.
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    return true
                }
            }
            return false
        }

    fun pauseMusic() {
        if (mediaPlayer != null) {
            // MediaPlayer does not allow pause while preparation is pending, so the call returns
            // while isPreparing is set.
            if (isPreparing) {
                return
            }
        }
        if (!isPlaying) {
            return
        }
        // Reached only when the player exists, is not preparing and is playing.
        if (mediaPlayer != null) mediaPlayer!!.pause()
    }

    //=================================播放准备操作===================================================
    var isPreparing = false
    /**
     * Clears isPreparing so pauseMusic can act again, then starts playback once the source is
     * ready.
     */
    val preparedListener =
        MediaPlayer.OnPreparedListener {
            isPreparing = false
            mediaPlayer?.start()
        }
    //======================================页面管理===================================================


    override fun onDestroy() {
        // Pauses first, then releases the player and sets it to null, so isPlaying is false from
        // then on.
        if (isPlaying) {
            pauseMusic()
        }
        // The player is released and dropped whether or not it was playing.
        mediaPlayer?.release()
        mediaPlayer = null

        // Cancels the pending load jobs so they stop when the activity is destroyed.
        if (loadJob != null) {
            loadJob!!.cancel() // 取消任务
        }

        if (pageLoadJob != null) {
            pageLoadJob!!.cancel() // 取消任务
        }

        // The parent class's teardown runs only after the player and jobs are released.
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (isPlaying) {
            pauseMusic()
            // Calls onCompletion by hand so the grid shows the ring as stopped; this needs
            // playingIndex to be valid.
            onCompletion(mediaPlayer)
        }
    }
}
