/*
 * Sets up a new interval alarm. initData builds a default alarm, sets today's date as the begin
 * date, and binds six number pickers to the time and interval fields. The name and date dialogs
 * report back through listener objects that reach the activity through outer.
 * IntervalAlarmSaveAction reads the fields and the companion alarm when save is pressed.
 * Everything it reads is set in initData, before the save button can be pressed.
 */
package com.almeza.asdozkcm.jjsnz.alarm

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.alarm.data.core.AlarmScheduler
import app.alarm.data.core.settings.IntervalAlarmSaveAction
import app.alarm.data.core.settings.IntervalAlarmDateListener
import app.alarm.data.core.settings.IntervalAlarmNameListener
import app.ui.view.dialog.picker.common.DateSelectDialog
import app.ui.view.dialog.picker.common.InputDialog
import com.client.app.base.BaseActivity
import com.shawnlin.numberpicker.NumberPicker
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import java.util.Calendar
import app.alarm.data.core.settings.model.Alarm

/**
 * Adds an interval alarm: a begin date and time, then every N months/days/hours/minutes; save
 * goes through IntervalAlarmSaveAction.
 */
class AddIntervalAlarmActivity : BaseActivity() {

    var totalMinutes = 0
    var hour = 0
    var minute = 0
    var year = 0
    var month = 0
    var day = 0
    var alarmId = 0
    var alarmName = "间隔闹钟"
    var alarmSoundTitle = ""
    var alarmSound = ""
    var intervalMonth = 0
    /**
     * Starts at 1 while the other interval parts start at 0, so the default interval is one day.
     */
    var intervalDay = 1
    var intervalHour = 0
    var intervalMinute = 0
    var repeatType = 0

    override fun getLayoutId(): Int = R.layout.activity_add_interval_alarm

    override fun initData(savedInstanceState: Bundle?) {
        alarm = AlarmScheduler.createDefaultAlarm()
        alarmId = AppPrefs.getInt("alarm_id") + 1
        hour = alarm.timeInMinutes / 60 % 24
        minute = alarm.timeInMinutes % 60
        alarmSoundTitle = alarm.soundTitle
        alarmSound = alarm.soundUri
        val c = Calendar.getInstance()
        year = c[Calendar.YEAR]
        // Calendar months count from 0, so 1 is added; the second month of the year is stored as
        // 2. The date dialog and the label both get this 1-based value.
        month = c[Calendar.MONTH] + 1
        day = c[Calendar.DAY_OF_MONTH]
        // The alarm gets today's day of month at once, so an unchanged begin date is already on
        // it.
        alarm.day = day
        findViewById<TextView>(R.id.add_interval_alarm_name).text = alarmName
        // The parts are not padded, so month 3 and day 5 show as 3 and 5, with no leading zero.
        findViewById<TextView>(R.id.add_interval_alarm_begin_date).text = "$year-$month-$day"

        bindPicker(R.id.np_hour, hour) { hour = it }
        bindPicker(R.id.np_minute, minute) { minute = it }
        bindPicker(R.id.np_interval_month, intervalMonth) { intervalMonth = it }
        bindPicker(R.id.np_interval_day, intervalDay) { intervalDay = it }
        bindPicker(R.id.np_interval_hour, intervalHour) { intervalHour = it }
        bindPicker(R.id.np_interval_minute, intervalMinute) { intervalMinute = it }

        findViewById<View>(R.id.rl_alarm_name).setOnClickListener(NameClickListener())
        findViewById<View>(R.id.rl_begin_date).setOnClickListener(DateClickListener())
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_save).setOnClickListener { IntervalAlarmSaveAction(this).invoke() }
    }

    /**
     * The value is set before the listener is attached, so the initial value does not call
     * onChange. Each later change is written into the matching field through the lambda.
     */
    private fun bindPicker(id: Int, value: Int, onChange: (Int) -> Unit) {
        val picker = findViewById<NumberPicker>(id)
        picker.value = value
        picker.setOnValueChangedListener { _, _, v -> onChange(v) }
    }

    override fun loadData() {
    }

    inner class NameClickListener : View.OnClickListener {
        val outer: AddIntervalAlarmActivity = this@AddIntervalAlarmActivity

        override fun onClick(v: View?) {
            val dialog = InputDialog(outer, "请输入闹钟名称")
            dialog.listener = IntervalAlarmNameListener(NameAction(this))
            dialog.show()
        }
    }

    inner class DateClickListener : View.OnClickListener {
        val outer: AddIntervalAlarmActivity = this@AddIntervalAlarmActivity

        override fun onClick(v: View?) {
            // The dialog opens on the current begin date held in the fields, not on today's date.
            val dialog = DateSelectDialog(outer, year, month, day)
            dialog.listener = IntervalAlarmDateListener(DateSetAction(this))
            dialog.show()
        }
    }

    /**
     * Like DateSetAction, this holds only its click listener as the route back to the activity.
     */
    class NameAction(val outer: NameClickListener)

    class DateSetAction(val outer: DateClickListener)

    companion object {
        lateinit var alarm: Alarm
        /**
         * Shares the single Analytics object of AddAlarmActivity.
         */
        val analytics: AddAlarmActivity.Analytics? = AddAlarmActivity.analytics
    }
}
