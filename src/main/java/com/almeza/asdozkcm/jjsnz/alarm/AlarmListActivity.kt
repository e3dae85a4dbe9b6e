/*
 * Shows the saved alarms and reacts to changes on them. Each onResume reloads the list from
 * storage, so alarms added on the two add screens appear on return. Switch changes arrive through
 * toggleAlarm: it saves the alarm's new state and cancels the system alarm when it is turned off.
 * The delete button opens a confirm dialog whose listener chain keeps the row position.
 * onAlarmAction("delete_alarm") then cancels selectedAlarm, if one is set, and reloads the list.
 */
package com.almeza.asdozkcm.jjsnz.alarm

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdBanner
import app.alarm.data.core.AlarmScheduler
import app.alarm.data.core.AlarmStorage
import app.alarm.data.core.settings.DeleteAlarmConfirmListener
import app.alarm.data.core.ui.callback.AlarmToggleListener
import app.alarm.data.core.ui.model.Alarm
import app.alarm.list.adapter.AlarmListAdapter
import app.ui.view.dialog.picker.common.MessageDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R

/**
 * The alarm list: rows from "ddnz_alarm", the switch toggles an alarm, a swiped row's delete
 * button removes it; the two add buttons open the add screens.
 */
class AlarmListActivity : BaseActivity(), AlarmToggleListener {

    var alarmList: ArrayList<Alarm> = ArrayList()
    var selectedAlarm: Alarm? = null
    /**
     * lateinit, set in initData, which must run before onResume touches it.
     */
    lateinit var adapter: AlarmListAdapter

    override fun getLayoutId(): Int = R.layout.activity_alarm_list

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_add_alarm).setOnClickListener {
            startActivity(Intent(this, AddAlarmActivity::class.java))
        }
        findViewById<View>(R.id.tv_add_interval_alarm).setOnClickListener {
            startActivity(Intent(this, AddIntervalAlarmActivity::class.java))
        }
        adapter = AlarmListAdapter(this, this)
        // Only clicks on the registered delete view reach the child-click listener.
        adapter.addChildClickViewIds(R.id.tv_alarm_delete)
        adapter.setOnItemChildClickListener(DeleteClickListener())
        val rcv = findViewById<RecyclerView>(R.id.rcv_alarm)
        rcv.layoutManager = LinearLayoutManager(this)
        rcv.adapter = adapter
    }

    override fun loadData() {
    }

    override fun onResume() {
        super.onResume()
        // Binding a row arms its alarm (the adapter's tip comes from the scheduler).
        alarmList = AlarmStorage.loadAlarms()
        adapter.setList(alarmList)
    }

    override fun toggleAlarm(alarm: Alarm, enabled: Boolean) {
        // The state change is passed as a lambda to AdBanner.execute, so it runs only when that
        // call runs it.
        AdBanner.execute(this) {
            alarm.isEnabled = enabled
            // A one-shot for today whose time has passed becomes tomorrow's.
            if (alarm.days == -1 && alarm.timeInMinutes <= AlarmScheduler.currentMinuteOfDay()) {
                alarm.days = -2
            }
            AlarmStorage.updateAlarm(alarm)
            // Only turning an alarm off cancels anything here. The updated alarm is still saved
            // first, in both cases.
            if (!enabled) cancelAlarm(alarm)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Any other action string is ignored. With no selected alarm, the list is still reloaded, but
     * nothing is cancelled.
     */
    fun onAlarmAction(action: String) {
        if (action == "delete_alarm") {
            selectedAlarm?.let { cancelAlarm(it) }
            alarmList = AlarmStorage.loadAlarms()
            adapter.setList(alarmList)
        }
    }

    private fun cancelAlarm(alarm: Alarm) {
        val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The cancel only matches if the scheduler builds an equal intent for the same alarm, so
        // it must build it the same way as when the alarm was armed.
        am.cancel(AlarmScheduler.createBroadcastIntent(alarm))
    }

    inner class DeleteClickListener : OnItemChildClickListener {
        val outer: AlarmListActivity = this@AlarmListActivity

        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val dialog = MessageDialog(outer, "确定删除这个闹钟吗？")
            // A new dialog is made on each tap, with the tapped row's position carried in
            // DeleteAlarmAction.
            dialog.listener = DeleteAlarmConfirmListener(DeleteAlarmAction(position, this))
            dialog.show()
        }
    }

    class DeleteAlarmAction(val position: Int, val outer: DeleteClickListener)
}
