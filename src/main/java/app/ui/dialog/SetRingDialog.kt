/*
 * Full-width dialog that offers to set a song as either a ringtone or a color ring. It shows the
 * title and singer from data and loads a banner ad. Each choice is sent to the listener before the
 * dialog dismisses itself.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ringdata.model.RingResult
import com.xd.callshow.starrysky.R
import app.ads.AdBanner

class SetRingDialog(private val activity: Activity, private var data: RingResult.Data?) : BaseDialog(activity) {

    /**
     * Optional; without it, both choices only close the dialog.
     */
    var listener: SetRingListener? = null

    interface SetRingListener {
        fun onRingtoneClick()

        fun onColorRingClick()
    }

    override fun getLayoutId(): Int = R.layout.dialog_set_ring

    override val widthRatio: Float
        get() = 1.0f

    override fun getEnterAnimator(): AnimatorSet? = null

    override fun getExitAnimator(): AnimatorSet? = null

    override fun initView() {
        //广告
        val flContainer = findViewById<FrameLayout>(R.id.fl_a_container)
        AdBanner.loadBanner(activity, flContainer)
        //歌名
        val tvSongName = findViewById<TextView>(R.id.tv_song_name)
        val tvAuthor = findViewById<TextView>(R.id.tv_song_author)
        // When data is null, both text views get null text and show nothing.
        tvSongName.text = data?.title
        tvAuthor.text = data?.singer
        //点击事件
        AdBanner.setOnClick(findViewById<ImageView>(R.id.iv_close)) {
            // 点击事件
            dismiss()
        }
        // Each action tap notifies the listener first and then dismisses. Closing through iv_close
        // notifies nothing.
        AdBanner.setOnClick(findViewById<TextView>(R.id.tv_set_ring)) {
            // 点击事件
            listener?.onRingtoneClick()
            dismiss()
        }
        AdBanner.setOnClick(findViewById<TextView>(R.id.tv_set_cl)) {
            // 点击事件
            listener?.onColorRingClick()
            dismiss()
        }
    }

}
