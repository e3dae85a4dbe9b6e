/*
 * Receives a broadcast and, if it carries an alarm_id extra, opens AlarmRingActivity with that id;
 * otherwise it only logs.
 */
package com.lorvirio.receiver

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.almeza.asdozkcm.jjsnz.alarm.AlarmRingActivity

class AlarmReceiver : BroadcastReceiver() {
    @SuppressLint("NewApi")
    override fun onReceive(context: Context, intent: Intent) {
        Log.e("AlarmReceiver", "SCHEDULE_ID")
        val extras = intent.extras
        if (extras != null && extras.containsKey("alarm_id")) {
            Log.e("AlarmReceiver", "ALARM_ID")
            // Yields -1 when the key exists but holds no int value.
            val alarmId = intent.getIntExtra("alarm_id", -1)
            val alarmActivity = Intent(context, AlarmRingActivity::class.java)
            // Required because a receiver's context is not an Activity.
            alarmActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            alarmActivity.putExtra("alarm_id", alarmId)
            context.startActivity(alarmActivity)
        }
    }
}
