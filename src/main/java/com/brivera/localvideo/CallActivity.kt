/*
 * A full-screen call screen that shows over the lock screen and adapts to a CallService.CallType
 * read from its launch intent. A "tel:"-style data URI marks a CALL_MAKE dial prompt; otherwise
 * the number, type and elapsed seconds come from extras. initData reads the intent, sets window
 * flags and wires the buttons. loadData relies on the phoneNumber and callType that initData set,
 * and lays out the screen for that type, for example playing a saved video on an incoming call.
 * EventBus "pickUp" and "hangUp" messages start and stop timerHandler, a main-looper Handler that
 * adds one to callSeconds each second and shows it as mm:ss.
 */
package com.brivera.localvideo

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import app.callshow.call.CallController
import app.callshow.call.DialogResultConsumer
import com.telderix.call.getPhoneAddress
import com.telderix.call.VideoPreparedListener
import app.permission.util.PermissionRequestBuilder
import app.media.ringtone.ClickDebouncer
import common.util.AppPrefs
import com.appmessage.bean.ActionMessage
import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CallActivity : BaseActivity(){
    /**
     * Created in initData. Answer, hang-up, the CALL_OUT audio setup and onDestroy all go through
     * it.
     */
    private var callController: CallController? = null
    /**
     * Voice-call stream volume captured when the speaker button turns the speaker on, and written
     * back when it turns it off.
     */
    private var savedVolume = 0

    /**
     * The speaker button's own toggle state, kept apart from AudioManager.isSpeakerphoneOn, which
     * each branch checks again before changing anything.
     */
    var speakerOn = false
    /**
     * Affects only the video player's volume and the tv_voice icon and label, not the call audio.
     */
    var isMuted = false
    var phoneNumber: String? = null

    // Set by the video's prepared listener
    var mediaPlayer: MediaPlayer? = null
    /**
     * Holds the getPhoneAddress coroutine launched in loadData so onDestroy can cancel it.
     */
    private var job : Job?=null

    /**
     * Elapsed call seconds. It is seeded from the "time" extra so a reopened active call keeps
     * counting from where it was, and it is reset to 0 on "hangUp".
     */
    private var callSeconds = 0

    /**
     * Stays null when the intent has no data and no "type" extra. In that case none of the type
     * branches in loadData or the click handlers that test it match.
     */
    private  var callType:CallService.CallType? = null

    override fun onDestroy() {
        super.onDestroy()
        Log.e("call show" , "onDestroy")
        // For an active call the shared currentCall and the controller's audio manager are
        // released; other call types reset the count. Every call type stops the timer and
        // unregisters from EventBus.
        if(callType == CallService.CallType.CALL_ACTIVE){
            intent = null
            callType = null
            val controller = callController!!
            CallController.currentCall = null
            controller.audioManager = null
        }else{
            callSeconds = 0
        }
        // The handler runs on the main looper and reaches this activity's views, so every pending
        // tick is dropped before the activity goes away.
        timerHandler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        if(job!=null) job?.cancel()
    }

    /**
     * Delivered on the main thread because both branches touch views and timerHandler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActionMessage) {
        Log.e("call show" , "event value "+event.message)
        if(event.message=="pickUp"){
            hideVideo()
            // The first tick comes one second after pick-up, so the label first reads "通话中：00:01".
            timerHandler.sendEmptyMessageDelayed(100,1000)
        }else if(event.message=="hangUp"){
            timerHandler.removeCallbacksAndMessages(null)
            callSeconds = 0
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.e("call show" , "onNewIntent")
    }

    override fun onPause() {
        super.onPause()
        // A CALL_MAKE screen is only a prompt before dialing, so leaving it closes it. The
        // isFinishing check skips the case where pick-up has already called finish after starting
        // the dialer.
        if(callType == CallService.CallType.CALL_MAKE && !isFinishing){
            finish()
        }
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_call
    }
    /**
     * 初始化View
     */
    override fun initData(savedInstanceState: Bundle?) {
        Log.e("call show" , "initView ${intent.data}")
        EventBus.getDefault().register(this)
        callController = CallController(this)
        if(intent!=null){
            if(intent.data!=null){
                // A URI such as "tel:12345" splits on ":" into ["tel", "12345"], so index 1 is the
                // number.
                val uri = intent?.data?.toString()!!
                val separated = uri.split(":")
                if (separated.isNotEmpty()) {
                    phoneNumber = separated[1]
                    callType = CallService.CallType.CALL_MAKE
                }
            }else{
                // Extras path: "phone" holds the number, "type" holds a serialized CallType, and
                // "time" holds seconds already elapsed, defaulting to 0.
                phoneNumber  = intent.getStringExtra("phone")
                callType=intent.getSerializableExtra("type") as CallService.CallType?
                callSeconds = intent.getIntExtra("time",0)
            }
        }
        //全屏显示
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        //解锁手机显示
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        // Using the same value for flags and mask turns all four flags on and leaves the other
        // window flags as they were.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        // Matching the parent and aligning to all four edges stretches the VideoView over the
        // whole rl_video container.
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        findViewById<VideoView>(R.id.videoView).layoutParams = layoutParams

        findViewById<ImageView>(R.id.iv_phone_pick_up).let {
            ClickDebouncer.setClickListener(it,object : ClickDebouncer.ClickListener{
                override fun onClick() {
                    // For CALL_MAKE, pick-up hands the number to the system via ACTION_CALL, which
                    // needs the CALL_PHONE permission, and then closes this screen. Every other
                    // type answers through the controller.
                    if (callType==CallService.CallType.CALL_MAKE) {
                        val intent = Intent(Intent.ACTION_CALL)
                        intent.data = Uri.parse("tel:$phoneNumber")
                        this@CallActivity.startActivity(intent)
                        finish()
                    }else{
                        callController!!.answer()
                    }
                }
            })
        }
        findViewById<ImageView>(R.id.iv_phone_hang_up).let {
            ClickDebouncer.setClickListener(it,object : ClickDebouncer.ClickListener{
                override fun onClick() {
                    // Hang-up does the same thing for every call type.
                    callController!!.hangUp()
                }
            })
        }

        findViewById<TextView>(R.id.tv_voice).setOnClickListener {
            try {
                // The player's volume only changes while it is playing, but the icon and label
                // flip either way, also before the prepared listener sets mediaPlayer.
                if(!isMuted){
                    if(mediaPlayer?.isPlaying == true){
                        mediaPlayer!!.setVolume(0f, 0f)
                    }
                    val drawable = resources.getDrawable(R.mipmap.call_voice_off)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    findViewById<TextView>(R.id.tv_voice).setCompoundDrawables(null, drawable, null, null)
                    findViewById<TextView>(R.id.tv_voice).setCompoundDrawablePadding(4)
                    findViewById<TextView>(R.id.tv_voice).text ="取消静音"
                    isMuted = true
                }else{
                    if(mediaPlayer?.isPlaying == true){
                        mediaPlayer!!.setVolume(1f, 1f)
                    }
                    val drawable = resources.getDrawable(R.mipmap.call_voice_on)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    findViewById<TextView>(R.id.tv_voice).setCompoundDrawables(null, drawable, null, null)
                    findViewById<TextView>(R.id.tv_voice).setCompoundDrawablePadding(4)
                    findViewById<TextView>(R.id.tv_voice).text ="静音"
                    isMuted = false
                }
            }catch (e:Exception){


            }
        }
        findViewById<TextView>(R.id.tv_sms).let {
            ClickDebouncer.setClickListener(it,object : ClickDebouncer.ClickListener{
                override fun onClick() {
                    // Asks for SEND_SMS, with the result handled by a DialogResultConsumer built
                    // on this activity.
                    requestSmsPermission(this@CallActivity)
                }
            })
        }


        findViewById<TextView>(R.id.tv_ysq).let {
            ClickDebouncer.setClickListener(it,object : ClickDebouncer.ClickListener{
                override fun onClick() {
                    AppPrefs.logD("call voice $speakerOn")
                    // Turning on sets in-call mode and saves the current voice-call volume. If the
                    // speakerphone was off, it switches it on and raises the voice-call stream to
                    // its maximum with flags 0, so no volume UI appears. The saved volume is
                    // updated even when the speakerphone was already on.
                    if(!speakerOn){
                        speakerOn = true
                        try{
                            val drawable = resources.getDrawable(R.mipmap.call_speaker_on)
                            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            findViewById<TextView>(R.id.tv_ysq).setCompoundDrawables(null, drawable, null, null)
                            findViewById<TextView>(R.id.tv_ysq).setCompoundDrawablePadding(4)
                            val mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                            mAudioManager.mode = AudioManager.MODE_IN_CALL
                            savedVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
                            val isSpeakerOn = mAudioManager.isSpeakerphoneOn
                            if (!isSpeakerOn) {
                                mAudioManager.mode = AudioManager.MODE_IN_CALL
                                mAudioManager.isSpeakerphoneOn = true
                                mAudioManager.setStreamVolume(
                                    AudioManager.STREAM_VOICE_CALL,
                                    mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0
                                )
                            }
                        }catch (e:Exception){ }
                    }else{
                        // Turning off changes audio only if the speakerphone is on: it switches it
                        // off and writes back the volume saved by the last turn-on.
                        speakerOn = false
                        try{
                            val drawable = resources.getDrawable(R.mipmap.call_speaker_off)
                            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            findViewById<TextView>(R.id.tv_ysq).setCompoundDrawables(null, drawable, null, null)
                            findViewById<TextView>(R.id.tv_ysq).setCompoundDrawablePadding(4)
                            val mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                            val isSpeakerOn = mAudioManager.isSpeakerphoneOn
                            if (isSpeakerOn) {
                                mAudioManager.isSpeakerphoneOn = false
                                mAudioManager.setStreamVolume(
                                    AudioManager.STREAM_VOICE_CALL,
                                    savedVolume,  /* flags */
                                    0
                                )
                            }
                        }catch (e:Exception){ }
                    }
                }
            })
        }

    }

    /**
     * Stops the ringing video, hides the video area and ll_call_3, and shows the tv_ysq speaker
     * button. It is used for answered, outgoing and already-active calls.
     */
    fun hideVideo(){
        if(findViewById<VideoView>(R.id.videoView).isPlaying){
            findViewById<VideoView>(R.id.videoView).stopPlayback()
        }
        findViewById<RelativeLayout>(R.id.rl_video).visibility =View.GONE
        findViewById<TextView>(R.id.tv_ysq).visibility =View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_call_3).visibility =View.GONE
    }


    override fun loadData() {
        val numberView=findViewById<TextView>(R.id.tv_call_number)
        var phone = phoneNumber
        if(!TextUtils.isEmpty(phone)){
            // Only 11-digit numbers are regrouped 3-4-4, so "12345678901" becomes "123-4567-8901".
            // Numbers of other lengths are shown unchanged.
            if(phone!!.length==11){
                phone = "${phone!!.substring(0, 3)}-${phone!!.substring(3, 7)}-${phone!!.substring(7)}"
            }
        }
        numberView.text =phone
        // Incoming call: a video is played only when the "CallPhoneVideo" preference holds a path.
        // The tv_bh and tv_ysq buttons are hidden and ll_call_3 is shown.
        if(callType==CallService.CallType.CALL_IN){
            findViewById<TextView>(R.id.tv_call_number_label).text ="来电"
            val videoSavePath = AppPrefs.getString("CallPhoneVideo")
            AppPrefs.logI("videoSavePath $videoSavePath")
            if(TextUtils.isEmpty(videoSavePath)){
                findViewById<RelativeLayout>(R.id.rl_video).visibility =View.GONE
            }else{
                findViewById<RelativeLayout>(R.id.rl_video).visibility =View.VISIBLE
                findViewById<VideoView>(R.id.videoView).setVideoPath(videoSavePath)
                findViewById<VideoView>(R.id.videoView).start()
            }

            findViewById<TextView>(R.id.tv_bh).visibility =View.GONE
            findViewById<TextView>(R.id.tv_ysq).visibility =View.GONE

            findViewById<LinearLayout>(R.id.ll_call_3).visibility =View.VISIBLE
            // The prepared listener is attached after start(). It receives this activity and is
            // the only place in this class that hands the video to another object.
            findViewById<VideoView>(R.id.videoView).setOnPreparedListener(VideoPreparedListener(this))
        }else if(callType== CallService.CallType.CALL_OUT){
            findViewById<TextView>(R.id.tv_call_number_label).text ="呼叫中···"
            hideVideo()
            // When the controller has no audio manager, this speaker setup is skipped. speakerOn
            // is not updated here, so the first tap on tv_ysq still takes its turn-on branch.
            val mAudioManager = callController!!.audioManager
            if(mAudioManager!=null){
                mAudioManager.mode = AudioManager.MODE_IN_CALL
                mAudioManager.isSpeakerphoneOn = true
            }
        }else if(callType== CallService.CallType.CALL_ACTIVE){
            hideVideo()
            // An already-active call resumes counting from the callSeconds seeded by the "time"
            // extra.
            timerHandler.sendEmptyMessageDelayed(100,1000)
        }else if(callType== CallService.CallType.CALL_MAKE){
            // The dial prompt hides the video, mute, speaker and ll_call_1 views.
            findViewById<RelativeLayout>(R.id.rl_video).visibility =View.GONE
            findViewById<TextView>(R.id.tv_voice).visibility =View.GONE
            findViewById<TextView>(R.id.tv_ysq).visibility =View.GONE
            findViewById<LinearLayout>(R.id.ll_call_1).visibility =View.GONE
        }
        if(phoneNumber!=null){
            // The lookup runs on the main dispatcher. Its job is kept so onDestroy can cancel it.
            job = CoroutineScope(Dispatchers.Main).launch {
                this@CallActivity.getPhoneAddress()
            }
        }
    }

    companion object {
        /**
         * Kept in the companion object so the click listener can call it with the outer activity.
         */
        fun requestSmsPermission(activity: CallActivity) {
            PermissionRequestBuilder(activity).permission(
                Manifest.permission.SEND_SMS
            ).request(DialogResultConsumer(activity))
        }
    }

    /**
     * Only messages with what == 100 count as ticks. Each tick removes any other pending 100
     * before posting the next one, so a repeated "pickUp" or a CALL_ACTIVE start followed by
     * "pickUp" still leaves one tick per second.
     */
    private val timerHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what==100) {
                removeMessages(100)
                callSeconds++
                val textView = findViewById<TextView>(R.id.tv_call_number_label)
                // Even when the label is missing, the next tick is still posted, so counting goes
                // on.
                if(textView!=null){
                    val minute = callSeconds / 60 // 计算分钟
                    val remainingSeconds = callSeconds % 60 // 计算剩余的秒数
                    // With callSeconds 75, minute is 1 and remainingSeconds is 15, which shows as
                    // "01:15". Values from 10 up are not padded, and past 99 minutes the minute
                    // part grows to three digits.
                    val formattedMinutes = if (minute < 10) "0$minute" else minute
                    val formattedSeconds = if (remainingSeconds < 10) "0$remainingSeconds" else remainingSeconds
                    findViewById<TextView>(R.id.tv_call_number_label).text ="通话中："+"$formattedMinutes:$formattedSeconds"
                }
                sendEmptyMessageDelayed(100, 1000)
            }

        }
    }

}
