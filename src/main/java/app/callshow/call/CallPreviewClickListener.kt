/*
 * Handles a debounced preview click: offline it shows a long toast; online it logs the yl
 * analytics event and shows a banner, whose callback sets VideoClick to true and refreshes the
 * feed's click status.
 */
package app.callshow.call

import android.widget.Toast
import app.ads.AdBanner
import app.media.ringtone.ClickDebouncer
import common.util.AppPrefs
import com.brivera.localvideo.VideoFeedActivity
import com.brivera.localvideo.VideoFeedActivity.VideoAdapter
import com.umeng.analytics.MobclickAgent

class CallPreviewClickListener(val owner: VideoAdapter) : ClickDebouncer.Listener {
    override fun onClick() {
        if (AppPrefs.isNetworkAvailable()) {
            MobclickAgent.onEvent(owner.activity, "yl")
            AdBanner.show(owner.activity) {
                AppPrefs.put("VideoClick", true)
                VideoFeedActivity.refreshClickStatus(owner.activity)
            }
        } else {
            Toast.makeText(owner.activity, "网络连接异常！", Toast.LENGTH_LONG).show()
        }
    }
}
