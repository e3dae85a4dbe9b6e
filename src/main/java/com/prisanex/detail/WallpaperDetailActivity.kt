/*
 * Shows one wallpaper held in the shared static currentWallpaper and lets the user download it,
 * apply it, or toggle its like flag. The enabled state of ll_back works as a busy lock: while it
 * is disabled, the back key and all three click handlers do nothing, and in this class only the
 * EventBus handler re-enables it, on a finish or error message. Download and apply both go through
 * checkPermission with storagePermissions and an action object. The static helpers read
 * currentWallpaper and check whether the photo file is already on disk before doing anything. A
 * like toggle is copied into the stored wallpaper list, which is then saved as JSON under
 * "wallpaper_list".
 */
package com.prisanex.detail

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.appmessage.bean.ActionMessage
import com.google.gson.Gson
import com.host.application.TimerApplication
import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import app.ui.dialog.LikeDialog
import app.download.task.DownloadTaskManager
import app.download.task.DownloadHelper
import app.ui.wallpaper.WallpaperDownloadAdAction
import app.ui.wallpaper.WallpaperDownloadListener
import app.ui.wallpaper.WallpaperEntry
import app.ui.main.wallpaper.WallpaperApplyAction
import app.ui.wallpaper.WallpaperStore
import app.image.loader.ImageLoader as WallpaperPreviewLoader
import app.util.ads.checkPermission
import app.util.ads.storagePermissions
import app.media.ringtone.ClickDebouncer
import app.media.ringtone.StatusBarUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WallpaperDetailActivity : BaseActivity() {


    /**
     * Runs for both key down and key up, so both halves of a back press are consumed while the
     * lock holds.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The back key is swallowed while ll_back is disabled
            if (!findViewById<View>(R.id.ll_back).isEnabled()) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Only forwards to the superclass; no request code is handled here.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initData; events posted after this are not delivered to
        // this activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so the view changes below are made on the UI thread. Messages other
     * than the two checked strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActionMessage) {
        // On success the lock is released and the screen closes. On error the lock is also
        // released, but the screen stays open so the user can try again.
        if (event.message == "to_finish") {
            findViewById<View>(R.id.ll_back).setEnabled(true)
            findViewById<View>(R.id.ll_set).setVisibility(View.GONE)
            AppPrefs.showToast("设置成功")
            finish()
        } else if (event.message == "to_error") {
            findViewById<View>(R.id.ll_back).setEnabled(true)
            findViewById<View>(R.id.ll_set).setVisibility(View.GONE)
            AppPrefs.showToast("设置失败")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper_detail
    }

    override fun initData(bundle: Bundle?) {
        StatusBarUtils.offsetForStatusBar(this, findViewById<View>(R.id.rl_video_top))
        // Must come before any "to_finish" or "to_error" message is posted, or the lock on ll_back
        // is never released.
        EventBus.getDefault().register(this)
        AppPrefs.put("isFirst", true)
        findViewById<View>(R.id.ll_back)
                .setOnClickListener( {
                    finish()
                })
        // currentWallpaper is static and must be set before this screen starts. Only the preview
        // is guarded; updateLikeIcon() and updateDownloadButton() use !! and throw if it is still null.
        if (currentWallpaper != null && currentWallpaper!!.path != null) {
            val preview = WallpaperPreviewLoader.getInstance().getPreview(currentWallpaper!!.path)
            preview.ready = true
            preview.load(findViewById<View>(R.id.iv_photo) as ImageView, null)
        }
        ClickDebouncer.bind(findViewById<View>(R.id.ll_tv_download), object : ClickDebouncer.OnClickCallback {
            override fun onClick() {
                if (!findViewById<View>(R.id.ll_back).isEnabled()) {
                    return
                }
                if (!AppPrefs.isNetworkAvailable()) {
                    Toast.makeText(this@WallpaperDetailActivity, "网络连接异常！", Toast.LENGTH_LONG).show()
                    return
                }

                // Request code 1. Once permission is handled, the work is passed to
                // WallpaperDownloadAdAction, which is given this activity.
                checkPermission(1, storagePermissions, WallpaperDownloadAdAction(this@WallpaperDetailActivity))
            }
        })

        ClickDebouncer.bind(findViewById<View>(R.id.tv_set), object : ClickDebouncer.OnClickCallback {
            override fun onClick() {
                if (!findViewById<View>(R.id.ll_back).isEnabled()) {
                    return
                }
                // Asks for permission with code 0. applyWallpaper then calls checkPermission
                // again, with code 1, before WallpaperApplyAction runs.
                checkPermission(0, storagePermissions) {
                    applyWallpaper(this@WallpaperDetailActivity)
                }
            }
        })
        ClickDebouncer.bind(findViewById<View>(R.id.ll_like), object : ClickDebouncer.OnClickCallback {
            override fun onClick() {
                if (!findViewById<View>(R.id.ll_back).isEnabled()) {
                    return
                }
                // selected!! throws if selected was never set. updateLikeIcon() compares with true, so
                // null is shown as not liked.
                currentWallpaper!!.selected = !currentWallpaper!!.selected!!
                // For example, if the flag goes from false to true, every stored entry with the
                // same wallpaperId gets true and the current path. Duplicates are all updated, and
                // an entry missing from the list is not added.
                val entry = currentWallpaper!!
                val storedList = WallpaperStore.getWallpaperList()
                for (storedEntry in storedList) {
                    if (storedEntry.wallpaperId == entry.wallpaperId) {
                        storedEntry.selected = entry.selected
                        storedEntry.path = entry.path
                    }
                }
                // An empty list is saved as an empty string instead of the JSON text of an empty
                // array.
                if (storedList.isEmpty()) {
                    AppPrefs.put("wallpaper_list", "")
                } else {
                    val json = Gson().toJson(storedList)
                    AppPrefs.put("wallpaper_list", json)
                }

                updateLikeIcon()
                // The dialog is given the new flag value, after the toggle.
                LikeDialog(this@WallpaperDetailActivity, currentWallpaper!!.selected).show()
            }
        })
        updateDownloadButton()
        updateLikeIcon()
    }

    fun updateLikeIcon(){
        if (currentWallpaper!!.selected == true) {
            (findViewById<View>(R.id.iv_like) as ImageView).setImageResource(R.mipmap.icon_liked)
        } else {
            (findViewById<View>(R.id.iv_like) as ImageView).setImageResource(R.mipmap.icon_unlike)
        }
    }

    fun updateDownloadButton(){
        // The button is hidden once the file exists. This is checked only in initData, so a
        // download that finishes while the screen is open does not hide it here.
        if (DownloadHelper.isPhotoExists(currentWallpaper!!.path)) {
            findViewById<View>(R.id.ll_tv_download).setVisibility(View.GONE)
        } else {
            findViewById<View>(R.id.ll_tv_download).setVisibility(View.VISIBLE)
        }
    }

    override fun loadData() {
    }

    companion object {

        /**
         * A single value shared by every instance and by the static helpers. The like toggle
         * changes this same object in place.
         */
        @JvmField
        var currentWallpaper: WallpaperEntry? = null

        @JvmStatic
        fun applyWallpaper(activity: WallpaperDetailActivity) {
            val photoPath = currentWallpaper!!.path

            // Applying is only allowed for a file already on disk; otherwise only a toast is
            // shown.
            if (DownloadHelper.isPhotoExists(photoPath)) {
                activity.checkPermission(
                    1,
                    storagePermissions,
                    WallpaperApplyAction(activity)
                )
            } else {
                AppPrefs.showToast("请下载后再来设置哦")
            }
        }

        @JvmStatic
        fun downloadWallpaper(activity: WallpaperDetailActivity) {
            if (DownloadHelper.isPhotoExists(currentWallpaper!!.path)) {
                AppPrefs.showToast("已下载")
                return
            }
            val entry = currentWallpaper!!
            val photoFile = entry.path
            val listener = WallpaperDownloadListener(activity)

            try {
                // An empty path returns with no message, and the listener is not called.
                if (TextUtils.isEmpty(photoFile)) {
                    return
                }
                if (DownloadHelper.isPhotoExists(photoFile)) {
                    // The file is already on disk, so report completion right away
                    listener.onAlreadyDownloaded()
                    return
                }
                val downloadTask = DownloadHelper.createPhotoTask(photoFile)
                // If no task can be built, this also returns silently.
                if (downloadTask == null) {
                    return
                }
                val downloadManager =
                    DownloadTaskManager.getInstance(TimerApplication.getContext())
                val queuedTask = downloadManager.enqueue(
                    downloadTask,
                    listener
                )
                // A null result from enqueue is skipped. Any other status than 2 is resumed by
                // downloadId.
                if (queuedTask != null && queuedTask.downloadStatus != 2) {
                    downloadManager.resume(queuedTask.downloadId)
                }
            } catch (e: Exception) {
                // Any exception from building, queueing or resuming the task is reported to the
                // listener with a null first argument and code -1.
                listener.onError(null, -1)
            }
        }

    }
}
