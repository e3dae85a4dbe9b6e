/*
 * Runs the action stored in the feed activity's actionType. "video" opens the local video picker
 * and waits for a result. "download", "call" and "ring" each start a download of the current video
 * with the same listener. Any other value does nothing.
 */
package com.telderix.call

import android.content.Intent
import app.download.task.DownloadHelper
import com.brivera.localvideo.LocalVideoActivity
import com.brivera.localvideo.VideoFeedActivity
import app.callshow.call.VideoDownloadListener

/**
 * 按当前操作类型打开本地视频页或下载当前视频
 */
class VideoActionRunner (val activity: VideoFeedActivity) : Function0<Unit> {
    override fun invoke() {
        when (activity.actionType) {
            "video" -> {
                val intent = Intent(activity, LocalVideoActivity::class.java)
                // The result returns under REQUEST_CALL_PHONE.
                activity.startActivityForResult(intent, activity.REQUEST_CALL_PHONE)
            }

            "download" -> {
                // A null currentVideo passes a null url to downloadVideo.
                DownloadHelper.downloadVideo(activity.currentVideo?.url, VideoDownloadListener(activity))
            }
            "call" -> {
                // This is the same call as in the "download" branch.
                DownloadHelper.downloadVideo(activity.currentVideo?.url, VideoDownloadListener(activity))
            }

            "ring" -> {
                DownloadHelper.downloadVideo(activity.currentVideo?.url, VideoDownloadListener(activity))
            }
            else -> {}
        }
    }
}
