package com.telderix.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.call.view.model.CallButtonListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class TimerService : Service() {
    val eventBus: EventBus = EventBus.getDefault()
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * On O and above this only leaves the foreground state and removes the notification; the
     * service keeps running.
     */
    private fun stopService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true)
        } else {
            stopSelf()
        }

    }

    override fun onCreate() {
        super.onCreate()
        // Paired with unregister in onDestroy so the bus holds no reference after the service
        // ends.
        eventBus.register(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CallButtonListener) {
        stopService()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id comes from the clock, in 0..9999; 1700000012345 ms gives 2345.
            val id = (System.currentTimeMillis() % 10000).toInt()
            //开启前台服务
            val notificationId = "Notifa"
            val notificationChannel = NotificationChannel(
                notificationId, "timer_news", NotificationManager.IMPORTANCE_HIGH)


            //获取系统通知管理器
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            //创建通知渠道
            manager.createNotificationChannel(notificationChannel)

            val notification = NotificationCompat.Builder(application, notificationId).build()
            // On O and above the service runs in the foreground under this notification.
            startForeground(id, notification)
        }
        // The system does not restart this service after killing it.
        return START_NOT_STICKY
    }
}
