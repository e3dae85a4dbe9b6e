/*
 * Shows a full-screen ringing screen over the lock screen for either a stored alarm, found by the
 * "alarm_id" intent extra, or, when that extra is missing or 0, a timer layout with no alarm.
 * initData wakes the screen, fills the views, starts the looping ringtone and vibration, and arms
 * a three-minute auto-dismiss. Swiping a scroll area, tapping the delay text or that timeout all
 * lead into dismissAlarm. dismissAlarm schedules the next ring, releases the player, wake lock and
 * notification, and finishes. A headset broadcast receiver re-applies audio routing while the
 * screen is open.
 */
package com.almeza.asdozkcm.jjsnz.alarm

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.os.Vibrator
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R
import app.alarm.data.core.AlarmScheduler
import app.alarm.data.core.AlarmStorage
import app.alarm.data.core.TimeUtils
import app.alarm.data.core.model.bean.Alarm
import common.util.AppPrefs

class AlarmRingActivity : BaseActivity() {

    /**
     * Set by TouchListener before each touch: 1 means a rightward swipe on the first scroll area
     * dismisses, and 2 means an upward swipe on the second one does.
     */
    private var swipeMode = 0
    private var mediaPlayer: MediaPlayer? = null
    private var headsetReceiver: HeadsetPlugReceiver? = null
    /**
     * Chooses the layout and which notification id releaseAlarm cancels: 9998 with an alarm, 9999
     * without.
     */
    private var hasAlarmId = false
    private var wakeLock: PowerManager.WakeLock? = null
    private var currentAlarm: Alarm? = null
    private var vibrator: Vibrator? = null
    private val handler = android.os.Handler()
    /**
     * Minimum fling distance in pixels, compared against raw coordinate deltas.
     */
    private val swipeThreshold = 200f

    private val gestureDetector = GestureDetector(
        object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean = false
            override fun onShowPress(e: MotionEvent) {}
            override fun onSingleTapUp(e: MotionEvent): Boolean = false
            override fun onScroll(e1: MotionEvent, e2: MotionEvent, d1: Float, d2: Float): Boolean = false
            override fun onLongPress(e: MotionEvent) {}

            // Both modes dismiss only past the threshold. For example, a horizontal fling from
            // x=100 to x=350 gives 250 > 200, and an upward fling from y=900 to y=650 gives 900 -
            // 650 = 250.
            override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                if (swipeMode == 1) {
                    val offsetX = event2.x - event1.x
                    if (offsetX > swipeThreshold) {
                        handleDismiss()
                    }
                }
                if (swipeMode == 2) {
                    val offsetY = event1.y - event2.y
                    if (offsetY > swipeThreshold) {
                        handleDismiss()
                    }
                }
                return false
            }
        }
    )

    /**
     * Only a "state" of 1 (plugged in) re-applies routing; unplugging leaves the current audio
     * setup as it is.
     */
    inner class HeadsetPlugReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent!!.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    // 耳机拔出
                } else if (intent.getIntExtra("state", 0) == 1) {
                    // 耳机插入
                    onHeadsetChanged()
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_alarm_ring

    inner class TouchListener(
        private val type: Int
    ) : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Maps the listener type 0 or 1 onto swipeMode 1 or 2, so the shared gestureDetector
            // knows which direction counts.
            swipeMode = type + 1
            return gestureDetector.onTouchEvent(event!!)
        }
    }

    inner class DelayClickListener() : View.OnClickListener{
        override fun onClick(v: View?) {
            // Passes false, so no toast is shown, and skips handleDismiss, so enabled is not
            // changed or persisted on this path.
            dismissAlarm(false)
        }

    }

    /**
     * Used by swipes and the timeout. It disables a type 1 alarm whose status is -1, or any other
     * type once all four counters are at or below zero. It then persists the alarm before
     * dismissAlarm reads it to schedule the next ring.
     */
    private fun handleDismiss() {
        if (currentAlarm == null) {
            dismissAlarm(true)
            return
        }
        if (currentAlarm!!.type == 1) {
            if (currentAlarm?.status == -1) {
                currentAlarm?.enabled = false
            }
        } else {
            if (currentAlarm?.minuteCount!! <= 0 && currentAlarm?.hourCount!! <= 0 && currentAlarm?.dayCount!! <= 0 && currentAlarm?.weekCount!! <= 0) {
                currentAlarm?.enabled = false
            }
        }
        AlarmStorage.updateAlarm(currentAlarm!!)
        dismissAlarm(true)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 锁屏时显示、点亮并保持屏幕常亮
        this.window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        // 获取唤醒锁
        if (wakeLock == null) {
            val pm = getSystemService(POWER_SERVICE) as PowerManager
            wakeLock = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        or PowerManager.FULL_WAKE_LOCK
                        or PowerManager.ACQUIRE_CAUSES_WAKEUP
                        or PowerManager.ON_AFTER_RELEASE,
                "DingDong_Alarm"
            )
        }
        // Releasing an unheld WakeLock throws, so the catch lets a fresh lock fall through to
        // acquire. On a later pass it drops an earlier hold, so only one hold is counted.
        try {
            wakeLock?.release()
        } catch (e: Exception) {
            // 空实现
        }
        // Acquired with no timeout; releaseAlarm is what frees it.
        wakeLock?.acquire()

        val id = intent.getIntExtra("alarm_id", 0)
        // A default of 0 is treated as no alarm, which selects the timer layout below.
        hasAlarmId = id != 0
        if (id != 0){
            // 加载闹钟信息
            val data = AlarmStorage.loadAlarms().firstOrNull { it.id == id }
            // If the id matches no stored alarm, the screen closes here, before the sound,
            // vibration, auto-dismiss and touch listeners are set up.
            if (data != null) {
                currentAlarm = data
            } else {
                finish()
                return
            }
        }

        if (hasAlarmId) {
            findViewById<TextView>(R.id.tv_name).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_timer).visibility = View.GONE

            // An alarm_style of 0 picks the first swipe layout and background; any other value
            // picks the second.
            if(AppPrefs.getInt("alarm_style") == 0) {
                findViewById<LinearLayout>(R.id.ll_scroll_one).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_scroll_two).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_scroll_one).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_scroll_two).visibility = View.VISIBLE
            }

            findViewById<TextView>(R.id.tv_name).apply {
                text = currentAlarm!!.title.toString()
            }
            findViewById<TextView>(R.id.tv_time).apply {
                text = TimeUtils.formatTime(TimeUtils.currentLocalSeconds())
            }
            if (currentAlarm?.type == 1) {
                findViewById<TextView>(R.id.tv_delay_time).apply {
                    // Only type 1 alarms show their snooze minutes; every other type shows the
                    // same close hint as the timer layout.
                    text = currentAlarm!!.snoozeMinutes.toString() + "分钟后再响"
                }
            } else if (currentAlarm?.type == 2){
                findViewById<TextView>(R.id.tv_delay_time).apply {
                    text = "点击关闭提示"
                }
            } else {
                findViewById<TextView>(R.id.tv_delay_time).apply {
                    text = "点击关闭提示"
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_name).visibility = View.GONE
            findViewById<TextView>(R.id.tv_time).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_timer).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_scroll_one).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.ll_scroll_two).visibility = View.GONE
            findViewById<TextView>(R.id.tv_delay_time).apply {
                text = "点击关闭提示"
            }
        }

        // 根据闹钟样式设置背景
        if(AppPrefs.getInt("alarm_style") == 0) {
            findViewById<ImageView>(R.id.iv_alarm_bg).setImageResource(R.mipmap.alarm_bg_one)
            findViewById<TextView>(R.id.tv_delay_time).setBackgroundResource(R.drawable.shape_delay_bg_one)
        } else {
            findViewById<ImageView>(R.id.iv_alarm_bg).setImageResource(R.mipmap.alarm_bg_two)
            findViewById<TextView>(R.id.tv_delay_time).setBackgroundResource(R.drawable.shape_delay_bg_two)
        }
        // After 180000 ms with no interaction, the alarm dismisses as if swiped. onDestroy removes
        // this callback if the screen closes first.
        handler.postDelayed({
            handleDismiss()
        }, 3L * 60 * 1000)

        findViewById<LinearLayout>(R.id.ll_scroll_one).setOnTouchListener(TouchListener(0))
        findViewById<LinearLayout>(R.id.ll_scroll_two).setOnTouchListener(TouchListener(1))
        findViewById<TextView>(R.id.tv_delay_time).setOnClickListener(DelayClickListener())
        if (currentAlarm?.vibrate == true) {
            vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // 等待1秒后开始震动，持续1秒，循环
            vibrator?.vibrate(longArrayOf(1000, 1000), 0)
        }
        // Stored volume is treated as a percentage. For example, 60 becomes 0.6 for both channels;
        // with no alarm or no volume it stays at full 1f.
        val volume = currentAlarm?.volume?.div(100f) ?: 1f
        // 播放铃声
        val ringtoneUri = currentAlarm?.ringtoneUri
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()
        // prepare runs synchronously. Any failure, such as a bad URI, leaves mediaPlayer null, so
        // the screen stays silent while vibration and the UI continue.
        mediaPlayer = try {
            android.media.MediaPlayer().apply {
                setDataSource(this@AlarmRingActivity, Uri.parse(ringtoneUri))
                setVolume(volume,volume)
                isLooping = true
                prepare()
                start()
            }
        } catch (e: Exception) {
            null
        }
        // 设置音频输出
        setupAudioOutput()

        // 注册耳机监听
        headsetReceiver = HeadsetPlugReceiver()
        val filter = IntentFilter().apply {
            addAction(AudioManager.ACTION_HEADSET_PLUG)
        }
        // Registered only after setup completes. If initData returned early, headsetReceiver stays
        // null and onDestroy skips the unregister.
        registerReceiver(headsetReceiver, filter)
    }

    override fun loadData() {
        // 空方法
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        // Uses the nullable receiver so a screen that finished before registration does not
        // unregister anything.
        headsetReceiver?.let { unregisterReceiver(it) }
        releaseAlarm()
        vibrator?.cancel()
    }

    // 释放资源
    private fun releaseAlarm() {
        mediaPlayer?.apply {
            stop()
            release()
        }
        // Nulling the field means a second call, from dismissAlarm and then onDestroy, does not
        // touch the released player again. The isHeld check on the next line serves the same
        // purpose for the wake lock.
        mediaPlayer = null
        if (wakeLock?.isHeld == true) wakeLock?.release()
        if (hasAlarmId) {
            AlarmScheduler.cancelNotification(9998)
        }
        else {
            AlarmScheduler.cancelNotification(9999)
        }
        vibrator?.cancel()
    }

    // 关闭闹钟并安排下一次闹钟
    fun dismissAlarm(showToast: Boolean = true) {
        // 安排下次闹钟
        if(currentAlarm != null) {
            if (currentAlarm?.type == 1) {
                // A type 1 alarm reschedules only with a positive status, so one disabled by
                // handleDismiss with status -1 gets no next ring. Every other type goes through
                // interval scheduling.
                if (currentAlarm?.status!! > 0) {AlarmScheduler.scheduleNextAlarm(currentAlarm!!,showToast)}
            } else AlarmScheduler.scheduleNextIntervalAlarm(currentAlarm!!,showToast)
        }
        releaseAlarm()
        this.finish()
        // Passing 0,0 closes the screen with no exit animation.
        this.overridePendingTransition(0,0)
    }

    // 根据耳机状态设置音频输出
    @SuppressLint("WrongConstant")
    private fun setupAudioOutput() {
        val audMgr =  getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Routing changes only while a wired headset is connected. If alarm_earphone is 1,
        // speakerphone and communication mode are forced on so the alarm plays aloud; otherwise
        // the speaker is turned off so it plays in the headset.
        if (audMgr.isWiredHeadsetOn){
            if (AppPrefs.getInt("alarm_earphone") == 1) {
                audMgr.isMicrophoneMute = false
                audMgr.isSpeakerphoneOn = true      // 开启扬声器
                volumeControlStream = AudioManager.STREAM_MUSIC
                audMgr.mode = AudioManager.MODE_IN_COMMUNICATION // 设置为通信模式
            } else {
                audMgr.isSpeakerphoneOn = false     // 关闭扬声器
            }
        }
    }

    /**
     * 耳机插拔事件
     */
    private fun onHeadsetChanged() {
        // Called from the receiver each time a headset is plugged in, so the earphone preference
        // is checked again at that moment.
        setupAudioOutput()
    }
}
