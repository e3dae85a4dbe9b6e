/*
 * Handles taps on the ring screen. While ringing, a type-1 alarm stops, is rescheduled after its
 * snooze span, and ringing is marked off. Every other type relaunches the ring activity with false
 * and 1. When the screen is not ringing, a tap only switches ringing back on.
 */
package app.alarm.data.core.settings

import android.view.View
import android.widget.Toast
import app.alarm.data.core.AlarmScheduler
import com.almeza.asdozkcm.jjsnz.alarm.AlarmRingActivity

class AlarmRingClickListener(val activity: AlarmRingActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.isRinging) {
            when (activity.alarm?.type) {
                // For the snooze path, a snooze of 5 passes 300 to the scheduler, and the toast
                // tells the user the alarm rings again in 5 minutes.
                1 -> {
                    activity.stopRinging()
                    // snooze is given in minutes
                    AlarmScheduler.setAlarmClock(
                        activity.alarm!!,
                        activity.alarm!!.snooze * 60
                    )
                    Toast.makeText(
                        activity,
                        activity.alarm!!.snooze.toString() + "分钟后再次响铃",
                        Toast.LENGTH_LONG
                    ).show()
                    activity.setRinging(false)
                }
                2 -> {
                    AlarmRingActivity.launch(
                        activity,
                        false,
                        1
                    )
                }
                else -> {
                    AlarmRingActivity.launch(
                        activity,
                        false,
                        1
                    )
                }
            }
        } else {
            activity.setRinging(true)
        }
    }

}
