/*
 * Sets up a new clock alarm. initData builds a default alarm in the companion's alarm field and
 * copies its time, sound and volume into the fields below. The pickers, weekday buttons and name
 * dialog then change the fields through their listeners. The save button hands the whole activity
 * to AlarmSaveTask. The companion alarm must be set by initData before any weekday button or save
 * runs.
 */
package com.almeza.asdozkcm.jjsnz.alarm

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.alarm.data.core.AlarmScheduler
import app.alarm.data.core.settings.AlarmNameListener
import app.alarm.data.core.settings.AlarmSaveTask
import app.alarm.data.core.settings.RepeatDayClickListener
import app.alarm.data.core.settings.model.AlarmModel
import app.ui.view.dialog.picker.common.InputDialog
import com.client.app.base.BaseActivity
import com.host.application.TimerApplication
import com.shawnlin.numberpicker.NumberPicker
import com.umeng.analytics.MobclickAgent
import com.xd.callshow.starrysky.R
import common.util.AppPrefs

/**
 * Adds a clock alarm: time, weekdays (none = once), name; save goes through AlarmSaveTask.
 */
class AddAlarmActivity : BaseActivity() {

    /**
     * Starts at 0, with no weekday chosen.
     */
    var daysMask = 0
    var hour = 0
    var minute = 0
    var alarmId = 0
    var alarmTone = ""
    var alarmName = "闹钟"
    var alarmSoundTitle = ""
    var alarmVolume = 100

    override fun getLayoutId(): Int = R.layout.activity_add_alarm

    override fun initData(savedInstanceState: Bundle?) {
        alarm = AlarmScheduler.createDefaultAlarm()
        // A new alarm takes the id after the last one handed out.
        alarmId = AppPrefs.getInt("alarm_id") + 1
        // The modulo keeps the hour in 0..23 even past a full day: 1470 minutes gives 1470 / 60 =
        // 24, then 24 % 24 = 0, with minute 1470 % 60 = 30.
        hour = alarm.timeInMinutes / 60 % 24
        minute = alarm.timeInMinutes % 60
        alarmTone = alarm.soundUri
        alarmSoundTitle = alarm.soundTitle
        alarmVolume = alarm.volume
        findViewById<TextView>(R.id.add_normal_alarm_name).text = alarmName

        val hourPicker = findViewById<NumberPicker>(R.id.np_hour)
        val minutePicker = findViewById<NumberPicker>(R.id.np_minute)
        // The values are set before the listeners are attached, so this first assignment triggers
        // no change callback.
        hourPicker.value = hour
        minutePicker.value = minute
        hourPicker.setOnValueChangedListener { _, _, v -> hour = v }
        minutePicker.setOnValueChangedListener { _, _, v -> minute = v }

        val dayIds = arrayOf(R.id.tv_week_1, R.id.tv_week_2, R.id.tv_week_3, R.id.tv_week_4,
            R.id.tv_week_5, R.id.tv_week_6, R.id.tv_week_7)
        // Index i links the i-th button, the i-th weekday name and the i-th bit, so the three
        // arrays must stay in the same order with seven entries each.
        for ((i, id) in dayIds.withIndex()) {
            val dayView = findViewById<TextView>(id)
            dayView.text = AlarmScheduler.weekdayNames[i]
            dayView.setOnClickListener(RepeatDayClickListener(AlarmScheduler.weekBits[i], dayView, this, AlarmScheduler.weekBits))
        }
        findViewById<View>(R.id.rl_alarm_name).setOnClickListener(NameClickListener())
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_save).setOnClickListener { AlarmSaveTask(this).invoke() }
    }

    override fun loadData() {
    }

    /**
     * Each click opens a new input dialog. Its result passes through AlarmNameListener, then
     * AlarmNameSetter, then this listener, and reaches the activity through outer.
     */
    inner class NameClickListener : View.OnClickListener {
        val outer: AddAlarmActivity = this@AddAlarmActivity

        override fun onClick(v: View?) {
            val dialog = InputDialog(outer, "请输入闹钟名称")
            dialog.listener = AlarmNameListener(AlarmNameSetter(this))
            dialog.show()
        }
    }

    /**
     * Holds only the click listener, which gives a path back to the activity.
     */
    class AlarmNameSetter(val outer: NameClickListener)

    object Analytics {
        /**
         * Uses the application context, so logging does not depend on any activity being alive.
         */
        fun logEvent(event: String) = MobclickAgent.onEvent(TimerApplication.CONTEXT, event)
    }

    companion object {
        // The alarm being edited; the weekday buttons and the save task both work on it.
        lateinit var alarm: AlarmModel
        /**
         * Reads the same lateinit field, so reading it before initData throws.
         */
        val currentAlarm: AlarmModel get() = alarm
        val analytics: Analytics? = Analytics
    }
}
