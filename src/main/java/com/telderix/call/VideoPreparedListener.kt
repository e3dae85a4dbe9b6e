/*
 * Runs when the call screen's video is prepared. It stores the player on the activity, starts
 * looped playback at full volume, and clears the VideoView background once the first frame
 * renders.
 */
package com.telderix.call

import android.graphics.Color
import android.media.MediaPlayer
import android.widget.VideoView
import com.brivera.localvideo.CallActivity
import com.xd.callshow.starrysky.R

class VideoPreparedListener(val activity: CallActivity) : android.media.MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: android.media.MediaPlayer?) {
        // Stored first so the isPlaying check below reads this same player through the activity.
        activity.mediaPlayer = mp
        mp?.apply {
            start()
        }
        mp?.isLooping = true  // 设置视频循环播放
        // Volume is set only if start() has already left the player reporting playing.
        if (activity.mediaPlayer!!.isPlaying) {
            activity.mediaPlayer!!.setVolume(1f, 1f)
        }

        mp!!.setOnInfoListener(object : MediaPlayer.OnInfoListener {
            override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
                // 首帧开始渲染后去掉背景
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    activity.findViewById<VideoView>(R.id.videoView).setBackgroundColor(Color.TRANSPARENT)
                }
                // Returning true marks every info event as handled.
                return true
            }
        })
    }
}
