/*
 * Listens to a file download for VideoFeedActivity and keeps its screen in step with it. While the
 * download starts or runs, the back control and the current item's background are disabled and the
 * progress panel is shown with a percentage. Pause, cancel and error enable them again and hide
 * the panel. On completion, a background thread copies the audio track of the downloaded video
 * into its own MPEG-4 file with MediaExtractor and MediaMuxer. It then either opens the processed
 * video or shows a failure toast. Every view change in the callbacks is posted through
 * runOnUiThread.
 */
package app.callshow.call

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.download.task.DownloadListener
import app.download.task.DownloadTask
import app.download.task.DownloadHelper
import com.brivera.localvideo.VideoFeedActivity
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import common.util.AppPrefs.isNetworkConnected
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.math.abs

/**
 * Holds no state of its own: every callback reads views and the current video and holder from the
 * activity it was given.
 */
class VideoDownloadListener(@JvmField val activity: VideoFeedActivity) : DownloadListener {


    override fun onStarted(task: DownloadTask?) {
        AppPrefs.log("download onStart")
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_back).isEnabled = false
            activity.currentHolder?.ivBg?.isEnabled = false
            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.VISIBLE //进度
        }
    }

    /**
     * Restores the controls first, then derives both the downloaded video path and the ringtone
     * output path from the current video's url.
     */
    override fun onCompleted(task: DownloadTask?) {
        AppPrefs.log("download onCompleted")
        // The audio extraction runs on a thread of its own; views are touched on the UI thread.
        Thread {
            activity.runOnUiThread {
                activity.findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
                activity.currentHolder?.ivBg?.isEnabled = true
                activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE //进度
            }
            val videoFile = File(DownloadHelper.getVideoPath(activity.currentVideo?.url))
            val ringPath = DownloadHelper.getRingPath(activity.currentVideo?.url)
            val ringtoneFile = File(ringPath)
            val mediaExtractor = MediaExtractor()
            try {
                // A failed setDataSource is only printed, and the method carries on to the track
                // scan.
                mediaExtractor.setDataSource(videoFile.absolutePath)
            } catch (e: IOException) {
                e.printStackTrace()
            }

            var audioFormat: MediaFormat? = null
            var audioTrackIndex = 0
            // Scans every track and keeps the last one whose MIME type contains "audio"; the index
            // stays 0 when none matches.
            for (i in 0 until mediaExtractor.trackCount) {
                val format = mediaExtractor.getTrackFormat(i)
                val mimeType = format.getString(MediaFormat.KEY_MIME)
                if (mimeType?.contains("audio") == true) {
                    audioTrackIndex = i
                    audioFormat = format
                }
            }
            // An old ringtone file is deleted here, so the check further down finds it missing and
            // creates it again; a missing file gets its folders and an empty file.
            if (ringtoneFile.exists()) {
                ringtoneFile.delete()
            } else {
                ringtoneFile.parentFile.mkdirs()
                ringtoneFile.createNewFile()
            }
            var success = true
            try {
                // This needs an audio track whose format has KEY_MAX_INPUT_SIZE; a video without one
                // ends in the failure toast below.
                ByteBuffer.allocate(audioFormat!!.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
                mediaExtractor.selectTrack(audioTrackIndex)
                val audioTrackFormat = mediaExtractor.getTrackFormat(audioTrackIndex)
                // 确保音频文件和目录存在

                if (!ringtoneFile.exists()) {
                    if (!ringtoneFile.parentFile.exists()) {
                        ringtoneFile.parentFile.mkdirs()
                    }
                    if (!ringtoneFile.createNewFile()) {
                        Log.e("SGZXJSKSS", "音频文件创建失败")
                    }
                }
                // A null ring path throws here and is caught below as a failure.
                var audioMuxer: MediaMuxer = MediaMuxer(
                    ringPath!!,
                    MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
                )
                // MediaMuxer needs its tracks added before start(), and start() before any sample
                // is written.
                val audioTrackId = audioMuxer.addTrack(audioTrackFormat)
                audioMuxer.start()
                // Each sample is read into this fixed 500 KiB buffer.
                val byteBuffer: ByteBuffer = ByteBuffer.allocate(500 * 1024)
                val bufferInfo = MediaCodec.BufferInfo()
                // 用相邻两帧的时间差作为每帧的时间间隔
                mediaExtractor.readSampleData(byteBuffer, 0)
                // A flag value of 1 is MediaExtractor.SAMPLE_FLAG_SYNC; when the first sample
                // carries it, the extractor moves on by one before the two samples are timed.
                if (mediaExtractor.sampleFlags == 1) {
                    mediaExtractor.advance()
                }
                mediaExtractor.readSampleData(byteBuffer, 0)
                val firstStartTime = mediaExtractor.sampleTime
                mediaExtractor.advance()
                mediaExtractor.readSampleData(byteBuffer, 0)
                val secondTime = mediaExtractor.sampleTime
                // For example, sample times of 23219 and 46438 µs give an interval of 23219 µs.
                val interval = abs(secondTime - firstStartTime)
                mediaExtractor.unselectTrack(audioTrackIndex)
                mediaExtractor.selectTrack(audioTrackIndex)
                // Copies samples until readSampleData returns a negative size, which marks the end
                // of the selected track.
                while (true) {
                    var readAudioSampleSize: Int = mediaExtractor.readSampleData(byteBuffer, 0)
                    if (readAudioSampleSize < 0) {
                        break
                    }
                    mediaExtractor.advance()
                    bufferInfo.size = readAudioSampleSize
                    bufferInfo.flags = mediaExtractor.sampleFlags
                    bufferInfo.offset = 0
                    // BufferInfo starts at 0, so with a 23219 µs interval the written samples are
                    // stamped 23219, 46438, 69657 µs and so on.
                    bufferInfo.presentationTimeUs += interval
                    audioMuxer.writeSampleData(audioTrackId, byteBuffer, bufferInfo)
                }

                audioMuxer.stop()
                audioMuxer.release()
                mediaExtractor.release()
                Log.e("SGZXJSKSS", "提取成功")
            } catch (e: FileNotFoundException) {
                // Any exception in the block, including the null audio format, clears success, so
                // the UI step below shows the failure toast.
                success = false
                Log.e("SGZXJSKSS", "separate: 错误原因=$e")
                e.printStackTrace()
            } catch (e: Exception) {
                success = false
                Log.e("SGZXJSKSS", "separate: 222错误原因=$e")
                e.printStackTrace()
            }
            // The result is shown on the UI thread: success opens the processed video, otherwise a
            // long failure toast is shown.
            activity.runOnUiThread {
                if (success) {
                    VideoFeedActivity.showProcessedVideo(activity)
                } else {
                    Toast.makeText(activity, "视频处理失败！", Toast.LENGTH_LONG).show()
                }
            }
            mediaExtractor.release()
        }.start()
    }

    /**
     * Pause, cancel and error undo what onStarted did: controls enabled and progress panel hidden.
     */
    override fun onPaused(task: DownloadTask?) {
        AppPrefs.log("download onPause")
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
            activity.currentHolder?.ivBg?.isEnabled = true
            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE //进度
        }
    }

    override fun onCanceled(task: DownloadTask?) {
        AppPrefs.log("download onCancel")
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
            activity.currentHolder?.ivBg?.isEnabled = true
            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE //进度
        }
    }

    override fun onError(task: DownloadTask?, errorCode: Int) {
        AppPrefs.log("download onError")

        activity.runOnUiThread {
            // The network toast appears only when the device reports no connection; the controls
            // are restored in either case.
            if (!isNetworkConnected()) {
                Toast.makeText(activity, "网络连接异常！", Toast.LENGTH_LONG).show()
            }

            activity.findViewById<LinearLayout>(R.id.ll_back).isEnabled = true
            activity.currentHolder?.ivBg?.isEnabled = true
            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE //进度
        }
    }

    override fun onPrepared(task: DownloadTask?) {
        AppPrefs.log("download onPrepare")
    }

    /**
     * Skips extraction and opens the processed video straight away, without touching the download
     * controls.
     */
    override fun onAlreadyDownloaded() {
        AppPrefs.log("download onAlreadyDownload")
        VideoFeedActivity.showProcessedVideo(activity)
    }

    override fun onDownloading(task: DownloadTask?) {
        AppPrefs.log("download onDownloading")
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_back).isEnabled = false
            activity.currentHolder?.ivBg?.isEnabled = false
            // With a null task the template prints "null%", and the progress value is truncated to
            // a whole number by toInt().
            activity.findViewById<TextView>(R.id.tv_load_percent).text = "${task?.progress?.toInt()}%"
        }
    }
}
