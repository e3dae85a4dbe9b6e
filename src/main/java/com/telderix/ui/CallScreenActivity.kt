/*
 * Shows a simulated incoming-call screen whose caller name, number, background style, vibration
 * and ringtone all come from intent extras read in initData. Vibration loops and the asset
 * ringtone plays until onDestroy cancels the vibrator and releases the player, so both last
 * exactly as long as the activity. The refuse and accept buttons only finish the screen.
 */
package com.telderix.ui

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Vibrator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R
import java.io.IOException

class CallScreenActivity : BaseActivity() {

    private var mediaPlayer: MediaPlayer? = null
    private var vibrator: Vibrator? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_call_screen
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pattern repeats from index 0 without end, so without cancel() the device would keep
        // buzzing after the screen closes.
        vibrator?.let {
            it.cancel()
            vibrator = null
        }
        if(mediaPlayer != null && mediaPlayer?.isPlaying == true){
            if (mediaPlayer != null && mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
            }
        }
        // Release runs even when the player is not playing; it is skipped only when initData never
        // created a player, for example with the voice extra off.
        mediaPlayer?.release()
        mediaPlayer = null
    }



    override fun initData(intentData: Bundle?) {
        findViewById<TextView>(R.id.tv_people).text = intent.getStringExtra("people")
        findViewById<TextView>(R.id.tv_number).text = intent.getStringExtra("number")
        // The extras default to false, so vibration and sound stay off unless the caller asks for
        // them.
        val vibration = intent.getBooleanExtra("vibration", false)
        if (vibration){
            if (vibrator == null){
                vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
            if (vibrator!!.hasVibrator()){
                //按该节奏循环震动，直到取消
                val pattern = longArrayOf(100, 200, 100, 200)
                vibrator?.vibrate(pattern, 0)
            }
        }

        val voice = intent.getBooleanExtra("voice", false)
        if (voice){
            // A failure to open, set or prepare the asset is only logged, so the screen still
            // appears, just without sound.
            try {
                val fileDescriptor = assets.openFd("ring.aac")
                mediaPlayer = MediaPlayer()
                mediaPlayer?.setDataSource(fileDescriptor.fileDescriptor, fileDescriptor.startOffset, fileDescriptor.length)
                fileDescriptor.close()
                // prepare() is synchronous, so start() can follow directly.
                mediaPlayer?.prepare()
                mediaPlayer?.start()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // Style 0, or any value outside 1 to 4, leaves the layout's default image in place.
        val style = intent.getIntExtra("style", 0)
        when(style){
            1 -> findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.call_bg_one)
            2 -> findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.call_bg_two)
            3 -> findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.call_bg_three)
            4 -> findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.call_bg_four)
        }
        // Both buttons only close the screen, which runs the onDestroy cleanup.
        findViewById<LinearLayout>(R.id.ll_call_refuse).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ll_call_accept).setOnClickListener { finish() }
    }

    override fun loadData() {
    }

}
