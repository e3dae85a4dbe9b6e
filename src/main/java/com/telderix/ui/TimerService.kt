/*
 * Runs a one-second countdown for a fake call on the main-thread Handler, driven by EventBus
 * events that it registers for in onCreate and drops in onDestroy. A Start event schedules a tick
 * that saves the remaining seconds to AppPrefs on each pass. At zero the tick opens
 * CallScreenActivity with the call details and posts CallCountdownFinished, which this service
 * also receives in order to stop itself. A Pause event cancels the tick and saves a paused state.
 * onStartCommand promotes the service to the foreground with a notification on Android O and
 * later.
 */
package com.telderix.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import app.call.view.CallCountdownState
import app.call.view.model.CallCountdownFinished
import app.timer.model.JsonUtils
import app.timer.model.TimerStateJson
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class TimerService : Service() {
    val eventBus: EventBus = EventBus.getDefault()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the pending tick so that Start, Pause and onDestroy can cancel it; it is null when no
     * countdown is running.
     */
    private var ticker: Runnable? = null
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun stopService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true)
        } else {
            stopSelf()
        }

    }

    override fun onCreate() {
        super.onCreate()
        eventBus.register(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        ticker?.let { handler.removeCallbacks(it) }
        eventBus.unregister(this)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CallCountdownFinished) {
        // The service posts this event itself when a countdown ends, so it gets its own event
        // here.
        stopService()
    }

    // Start (or resume) the countdown of the fake call from event.duration seconds.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CallCountdownState.Start) {
        // Any running countdown is cancelled first, so two tickers never count down at the same
        // time.
        ticker?.let { handler.removeCallbacks(it) }
        var seconds = event.duration
        val tick = object : Runnable {
            override fun run() {
                // Trace for duration 3: Running is saved with 3, then 2, then 1, one second apart,
                // and the fourth pass ends the call. A duration of 0 or less ends it at once.
                if (seconds <= 0) {
                    ticker = null
                    saveState(CallCountdownState.CallShowFetchCoroutine, 0)
                    AppPrefs.put("timer_end", true)
                    startActivity(
                        Intent(this@TimerService, CallScreenActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("people", event.people)
                            .putExtra("number", event.number)
                            .putExtra("voice", event.isVoice)
                            .putExtra("vibration", event.vibration)
                            .putExtra("style", event.style)
                    )
                    // This is posted after the call screen is launched, and
                    // onMessageEvent(CallCountdownFinished) then stops the service.
                    eventBus.post(CallCountdownFinished)
                    return
                }
                saveState(CallCountdownState.Running(seconds, event.people, event.number, event.isVoice, event.vibration, event.style), seconds)
                seconds--
                handler.postDelayed(this, 1000)
            }
        }
        ticker = tick
        tick.run()
    }

    // Stop the countdown, keeping the remaining seconds for the next Start.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CallCountdownState.Pause) {
        ticker?.let { handler.removeCallbacks(it) }
        ticker = null
        // The saved seconds come from the event, not from the ticker's own count.
        saveState(CallCountdownState.Paused(event.duration, event.people, event.number, event.isVoice, event.vibration, event.style), event.duration)
    }

    private fun saveState(state: CallCountdownState, seconds: Int) {
        // The state is stored as JSON through TimerStateJson, and the seconds are kept under a
        // separate key.
        AppPrefs.put("timer_state", JsonUtils.gson.toJson(TimerStateJson(state)))
        AppPrefs.put("timer_seconds", seconds)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The notification id is the current time modulo 10000, so it falls between 0 and
            // 9999.
            val id = (System.currentTimeMillis() % 10000).toInt()
            //开启前台服务
            val channelId = "Notifa"
            val notificationChannel = NotificationChannel(
                channelId, "timer_news", NotificationManager.IMPORTANCE_HIGH)


            //获取系统通知管理器
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            //创建通知渠道
            manager.createNotificationChannel(notificationChannel)

            val notification = NotificationCompat.Builder(application, channelId)
                .setSmallIcon(R.drawable.alarm_icon_on).build()
            startForeground(id, notification)
        }
        // START_NOT_STICKY means the system does not restart the service after killing it; the
        // last saved state stays in AppPrefs.
        return START_NOT_STICKY
    }
}
