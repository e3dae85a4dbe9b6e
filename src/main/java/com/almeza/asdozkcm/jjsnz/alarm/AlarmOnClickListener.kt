/*
 * Handles the save click on the interval alarm screen: after permission and future-time checks, it
 * schedules the alarm, stores a matching AlarmEntity, posts it on RxBus and closes the screen.
 */
package com.almeza.asdozkcm.jjsnz.alarm

import android.view.View
import app.ads.AdBanner
import java.util.Random

class AlarmOnClickListener(private val activity: AddIntervalAlarmActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        AdBanner.show(activity) {
            if (!DialogUtil.checkPermission(activity)) {
                return@show
            }

            // A time at or before now gets a toast and nothing is scheduled or stored.
            if (activity.currentTimeInMillis <= System.currentTimeMillis()) {
                AppToast.showShortText("请选择要设置的时间")
                return@show
            }

            // The same random id goes to AlarmPi.schedule and the stored entity, linking the
            // scheduled alarm to its saved record.
            val i = Random(System.currentTimeMillis()).nextInt()
            AlarmPi.schedule(activity.applicationContext, activity.startTimeInMillis, activity.startTimeInMillis, i, 272, activity.alarmName, activity.bgUri)
            val alarmEntity = AlarmEntity(i, AlarmFactory.TYPE_INTERVAL, activity.startTimeInMillis, activity.startTimeInMillis, 24, 60, 272, activity.alarmName, activity.bgUri, (activity.startTimeInMillis - System.currentTimeMillis()).toDouble(), true, 1L)
            AlarmDBHelper.add(alarmEntity)
            AppToast.showShortText("添加成功")
            RxBus.get().post(RxEvent.REFRESH_INTERVAL_ALARM_LIST, alarmEntity)
            activity.finish()
        }
    }
}
