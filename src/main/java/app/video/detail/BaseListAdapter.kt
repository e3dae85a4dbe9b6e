/*
 * Binds each feed item to a full-height page that holds a video player, wires the page's buttons
 * to click handlers and picks the url the player loads. onCreateViewHolder inflates the page and
 * records the parent's context. onBindViewHolder casts itself, the holder and the item to the feed
 * activity's concrete types, stores the bound holder and video on the activity, and sets up the
 * player. Playback uses the cached file if one exists, otherwise a local proxy url. The proxy
 * server is built on first need and kept on the application, so later binds reuse it.
 */
package app.video.detail

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd

import com.xd.callshow.starrysky.R
import com.host.application.TimerApplication
import com.brivera.localvideo.VideoFeedActivity
import com.bumptech.glide.Glide
import com.sybetro.gauge.VideoPlayer
import com.data.model.CallShowResponse

import java.io.File
import java.io.IOException
import java.util.Locale

import app.cache.proxy.StorageUtils
import app.cache.proxy.ProxyCacheUtils
import app.cache.proxy.ProxyConfig
import app.cache.proxy.ProxyServer
import app.cache.proxy.file.CacheNameGenerator
import app.cache.proxy.file.CountLimitedDiskUsage
import app.cache.proxy.file.LimitedDiskUsage
import app.cache.proxy.file.SizeLimitedDiskUsage
import app.cache.proxy.headers.DefaultHeaders
import app.cache.proxy.sourcestorage.SourceInfoStorage
import app.media.ringtone.ClickDebouncer
import app.callshow.action.LikedListLoader
import com.brivera.localvideo.VideoFeedActivity.SetCallShowAction
import app.callshow.call.CallModeListener
import app.callshow.call.CallModeSwitchListener
import app.callshow.call.LikeClickListener
import app.callshow.call.DownloadClickAction
import app.callshow.call.VideoClickListener
import app.callshow.call.CallPreviewClickListener

import common.util.AppPrefs

import cn.jzvd.JZDataSource

/**
 * The type parameters do not constrain binding: `this`, each holder and each item are cast to the
 * feed activity's adapter, holder and DataDTO types, so any other subclass or item type fails with
 * ClassCastException.
 */
abstract class BaseListAdapter<T, K : ItemViewHolder?>(var items: List<T>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set in onCreateViewHolder; reading it before any holder has been created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    override fun getItemCount(): Int {
        if (items == null) {
            return 0
        } else {
            return items!!.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder=holder as ItemViewHolder
        // The non-null assertion holds because getItemCount returns 0 while items is null, so no
        // position is bound then.
        val item=items!![position]
        val adapter=this@BaseListAdapter as VideoFeedActivity.VideoAdapter
        val holder=itemHolder as VideoFeedActivity.VideoViewHolder
        val video=item as CallShowResponse.DataDTO
        val actRef=adapter.activity
        // Each bind overwrites these, so the activity's current holder and video always describe
        // the page bound most recently.
        actRef.currentHolder = holder
        actRef.currentVideo = video
        // Every bound page fills the list's height, replacing the
        // WRAP_CONTENT set at creation.
        holder.itemView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        ClickDebouncer.bindClick(holder.tvShow,CallPreviewClickListener(adapter))
        ClickDebouncer.bindClick(holder.llLike,LikeClickListener(adapter,holder))
        ClickDebouncer.bindClick(holder.tvDownload,DownloadClickAction(adapter))
        ClickDebouncer.bindClick(holder.ivRefuse,CallModeSwitchListener(adapter))
        ClickDebouncer.bindClick(holder.ivAccept,CallModeListener(adapter))
        ClickDebouncer.bindClick(holder.tvSet,SetCallShowAction(adapter))
        // A video that is missing from the liked list, or has a null liked flag, counts as not
        // liked.
        val liked =
            LikedListLoader.getLikedList().find { it.id == (actRef).currentVideo?.id }?.liked
                ?: false
        actRef.liked = liked
        (actRef).setLikeIcon(holder.ivLike, actRef.liked)
        (actRef).updateClickStatus()
        holder.ivBg.setOnClickListener(VideoClickListener(adapter))
        holder.tvVideoName.text = actRef.currentVideo?.nm
        val videoPlayer: VideoPlayer = holder.videoPlayer
        var loadUrl = actRef.currentVideo?.url
        val title = actRef.currentVideo?.nm
        videoPlayer.topContainer.visibility = View.GONE
        // Requires the application object to be a TimerApplication.
        val app = videoPlayer.context.applicationContext as TimerApplication
        var proxy = app.proxyServer
        if (proxy == null) {
            val sourceStorage = SourceInfoStorage(app)
            val cacheDir = StorageUtils.cacheDirectory(app)
            // the size-limited usages are built, but only the count limit goes into the config
            SizeLimitedDiskUsage(536870912L)
            val nameGenerator = CacheNameGenerator()
            val headers = DefaultHeaders()
            SizeLimitedDiskUsage(1073741824L)
            val diskUsage = CountLimitedDiskUsage(100)
            val config = ProxyConfig(cacheDir, nameGenerator, diskUsage, sourceStorage, headers)
            proxy = ProxyServer(config)
            app.proxyServer = proxy
        }
        // A null url aborts binding after the proxy exists but before the player is touched.
        if (loadUrl == null) {
            throw NullPointerException("Url can't be null!")
        }
        // a cached file is played directly, otherwise the url goes through the local proxy when it runs
        val config = proxy.config
        // The cache file's path is the cache root plus the name generated from the remote url.
        if (File(config.cacheRoot, config.nameGenerator.generate(loadUrl)).exists()) {
            val cacheConfig = proxy.config
            val cacheFile = File(cacheConfig.cacheRoot, cacheConfig.nameGenerator.generate(loadUrl))
            try {
                // The cast assumes the configured disk usage is a LimitedDiskUsage. An IOException
                // is only logged, and the cached file is still played.
                val limitedUsage = proxy.config.diskUsage as LimitedDiskUsage
                limitedUsage.executor.submit(limitedUsage.TouchTask(cacheFile))
            } catch (e: IOException) {
                ProxyServer.logger.error("Error touching file $cacheFile", e)
            }
            loadUrl = Uri.fromFile(cacheFile).toString()
        } else if (proxy.isAlive()) {
            loadUrl = String.format(Locale.US, "http://%s:%d/%s", "127.0.0.1",
                proxy.port,
                ProxyCacheUtils.encode(loadUrl))
        }
        videoPlayer.setUp(JZDataSource(loadUrl, title), Jzvd.SCREEN_NORMAL, JZMediaSystem::class.java)
        Glide.with(adapter.context).load(actRef.currentVideo?.pvurl).into(holder.videoPlayer.posterImageView)
        // This is a static setting, so it applies to every player, not just this page.
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT)
        // Playback starts for the start position, or else for position 0, each only when the
        // network is connected; otherwise a long toast is shown.
        if (VideoFeedActivity.startPosition == position) {
            // With startPosition 3, binding position 3 starts playback, and binding position 0
            // also starts it, because the position check does not depend on startPosition.
            if (AppPrefs.isNetworkConnected()) {
                holder.videoPlayer.startVideo()
            } else {
                Toast.makeText((actRef), "网络连接异常！", Toast.LENGTH_LONG).show()
            }
        } else if (position == 0) {
            if (AppPrefs.isNetworkConnected()) {
                holder.videoPlayer.startVideo()
            } else {
                Toast.makeText((actRef), "网络连接异常！", Toast.LENGTH_LONG).show()
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context=parent.context
        val adapter=this@BaseListAdapter as VideoFeedActivity.VideoAdapter
        // Inflating with a null parent leaves the view without layout params, which is why they
        // are assigned below.
        val view=
            LayoutInflater.from(adapter.context)
                .inflate(R.layout.zx_item_video_detail, null)
        // The holder class is inner to the activity, so it is created through the activity
        // instance.
        val holder = adapter.activity.VideoViewHolder(view)
        holder.itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return holder
    }
}
