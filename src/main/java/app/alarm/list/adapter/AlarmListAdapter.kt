/*
 * Binds each Alarm to a swipeable list row, showing its 24-hour time, a repeat or interval
 * description, colors for its enabled state, a next-ring hint and an on/off switch. convert runs
 * for every bound row. It first reattaches the recycled SwipeRevealLayout to the alarm's id string
 * in the shared ItemState, then restores that id's open/closed and lock state, so swipe positions
 * survive view recycling. Schedule text and next-ring text come from AlarmScheduler helpers.
 * Flipping the switch changes the Alarm in place and reports it to the AlarmToggleListener given
 * at construction.
 */
package app.alarm.list.adapter

import com.xd.callshow.starrysky.R
import android.graphics.Color
import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import app.alarm.data.core.AlarmScheduler
import app.alarm.data.core.ui.callback.AlarmToggleListener
import app.alarm.data.core.ui.model.Alarm
import app.common.adapter.recycler.base.BaseAdapter
import app.swipe.helper.DragStateListener
import app.swipe.helper.ItemState

class AlarmListAdapter(
    val toggleAlarmInterface: AlarmToggleListener, var requireActivity: FragmentActivity
) : BaseAdapter<Alarm>(R.layout.item_alarm_sway) {


    var valueListener: ValueListener? = null
    /**
     * Shared swipe bookkeeping: layouts maps id strings to views, dragStates holds the last drag
     * state per id, and lockedIds holds ids whose rows cannot be dragged. It is created in init,
     * so the non-null assertion in convert holds unless a caller later sets it to null.
     */
    var itemState: ItemState? = null


    interface ValueListener {
        fun onValue(value: Int?)
    }

    init {
        itemState = ItemState()
        // Only one row may stay swiped open at a time
        itemState!!.openOnlyOne = true
    }


    override fun convert(holder: BaseViewHolder, item: Alarm) {

        val swipeState = itemState!!

        val swipeView = holder.getView<SwipeRevealLayout>(R.id.swipe0001)
        val id = item.id.toString()
        // A layout that has run layout fewer than two times gets a requestLayout call before its
        // state is restored.
        val layoutCount = swipeView.mOnLayoutCount
        if (layoutCount < 2) {
            swipeView.requestLayout()
        }
        // Bind the recycled layout to this row's id and restore its drag state
        swipeState.layouts.values.remove(swipeView)
        // The view was just removed from any other id, so no stale id still points at this
        // recycled view.
        swipeState.layouts[id] = swipeView
        // Stops any drag left over from the row this view showed before, so the restored state is
        // not overridden by it.
        swipeView.mAborted = true
        swipeView.mDragHelper.abort()
        swipeView.setDragStateChangeListener(DragStateListener(swipeState, id, swipeView))
        // An id seen for the first time is seeded with state 0 and shown closed. A stored state of
        // 0, 1 or 4 restores the row closed, and any other value restores it open, all without
        // animation.
        if (!swipeState.dragStates.containsKey(id)) {
            swipeState.dragStates[id] = 0
            swipeView.close(false)
        } else {
            val dragState = swipeState.dragStates[id]
            when (dragState) {
                0, 1, 4 -> {
                    swipeView.close(false)
                }
                else -> {
                    swipeView.open(false)
                }

            }
        }
        val isLocked = swipeState.lockedIds.contains(id)
        // Locked rows stay in place even when swiped.
        swipeView.setLockDrag(isLocked)

        holder.setText(R.id.alarmName, item.name)

        // time is minutes since midnight, converted to seconds and back. For example, 450 gives
        // 27000 s, which shows as 07:30. A value of 1500 wraps through % 24 to 01:00.
        var sumSeconds = item.time * 60
        var hour = ( sumSeconds / 3600) % 24
        var minute = (sumSeconds / 60) % 60
        val formattedTime = String.format("%02d:%02d", hour, minute)

        holder.setText(R.id.alarmTime, formattedTime)

        var intervalText = ""
        if (item.type == 1) {
            val array = AlarmScheduler.weekBits
            // Repeat days are a bit mask, one bit per weekday
            val repeatDays = item.repeatDays

            // Masks -2 and -1 get the no-repeat label, and each listed mask value gets a fixed
            // range label. Any other mask falls to the loop, which appends weekdayNames[idx] for
            // every weekBits entry that overlaps repeatDays, separated by spaces. trim then drops
            // the trailing space.
            val repeatTimeDesc = when (repeatDays) {
                -2, -1 -> "无重复"
                3 -> "周一到周二"
                6 -> "周二到周三"
                7 -> "周一到周三"
                12 -> "周三到周四"
                14 -> "周二到周四"
                15 -> "周一到周四"
                24 -> "周四到周五"
                28 -> "周三到周五"
                30 -> "周二到周五"
                31 -> "周一到周五"
                48 -> "周五到周六"
                56 -> "周四到周六"
                60 -> "周三到周六"
                62 -> "周二到周六"
                63 -> "周一到周六"
                96 -> "周六到周日"
                112 -> "周五到周日"
                120 -> "周四到周日"
                124 -> "周三到周日"
                126 -> "周二到周日"
                127 -> "每天"
                else -> {
                    var temp: String = ""
                    for ((idx, day) in array.withIndex()) {
                        if ((day and repeatDays) != 0) {
                            temp += AlarmScheduler.weekdayNames[idx] + " "
                        }
                    }
                    temp.trim().trimEnd(' ')
                }
            }
            holder.setText(R.id.alarmTiemConfig, repeatTimeDesc)
        } else {
            // Only the nonzero interval parts are joined after the prefix. For example, day 1 and
            // hour 2, with month and minute at 0, gives prefix + "1天2时". When all four parts are
            // zero, the row uses the one-off label instead.
            if (item.intervalMonth > 0 || item.intervalDay > 0 || item.intervalHour > 0 || item.intervalMinute > 0) {
                intervalText =
                    "间隔${if (item.intervalMonth > 0) "${item.intervalMonth}月" else ""}${if (item.intervalDay > 0) "${item.intervalDay}天" else ""}${if (item.intervalHour > 0) "${item.intervalHour}时" else ""}${if (item.intervalMinute > 0) "${item.intervalMinute}分" else ""}"
            } else {
                intervalText = "一次闹钟"
            }
            holder.setText(R.id.alarmTiemConfig, intervalText)
        }

        if (item.enabled) {
            holder.setTextColor(R.id.alarmTime, Color.parseColor("#FFFFFF"))

            holder.setTextColor(R.id.alarmName, Color.parseColor("#D6D6D6"))
            holder.setTextColor(R.id.alarmTiemConfig, Color.parseColor("#D6D6D6"))
            holder.setTextColor(R.id.nextTipsView, Color.parseColor("#D6D6D6"))

            holder.setTextColor(R.id.snoozeSwitchButton, Color.parseColor("#FFFFFF"))
            holder.setBackgroundResource(R.id.snoozeSwitchButton, R.drawable.shape_snooze_open_bg)

            if (item.type == 1) {
                // A non-repeating alarm whose minute of day is at or before the current minute
                // shows a fixed already-rang text. Every other repeat alarm, including mask -2,
                // shows the scheduleNextAlarm result plus a suffix.
                if (item.repeatDays == -1) {
                    if (item.time <= AlarmScheduler.currentMinuteOfDay()) {
                        holder.setVisible(R.id.nextTipsView, true)
                        holder.setText(R.id.nextTipsView, "已经响铃")
                    } else {
                        holder.setVisible(R.id.nextTipsView, true)
                        holder.setText(
                            R.id.nextTipsView,
                            AlarmScheduler.scheduleNextAlarm(item, false) + "后响铃"
                        )
                    }
                } else {
                    holder.setVisible(R.id.nextTipsView, true)
                    holder.setText(
                        R.id.nextTipsView,
                        AlarmScheduler.scheduleNextAlarm(item, false) + "后响铃"
                    )
                }
            } else {
                if (item.intervalMonth > 0 || item.intervalDay > 0 || item.intervalHour > 0 || item.intervalMinute > 0) {
                    holder.setVisible(R.id.nextTipsView, true)
                    holder.setText(
                        R.id.nextTipsView,
                        AlarmScheduler.scheduleNextIntervalAlarm(item, false) + "后响铃"
                    )
                } else {
                    holder.setVisible(R.id.nextTipsView, false)
                }
            }

        } else {
            // Disabled rows reuse the same colors with a 0x99 alpha prefix, and their next-ring
            // hint is hidden.
            holder.setTextColor(R.id.alarmTime, Color.parseColor("#99FFFFFF"))

            holder.setTextColor(R.id.alarmName, Color.parseColor("#99D6D6D6"))
            holder.setTextColor(R.id.alarmTiemConfig, Color.parseColor("#99D6D6D6"))
            holder.setVisible(R.id.nextTipsView, false)

            holder.setTextColor(R.id.snoozeSwitchButton, Color.parseColor("#99FFFFFF"))
            holder.setBackgroundResource(R.id.snoozeSwitchButton, R.drawable.shape_snooze_close_bg)
        }

        val alarmSwitch = holder.getView<CheckBox>(R.id.alarmSwitchButton)
        alarmSwitch.isChecked = item.enabled


        // isChecked already holds the toggled value when the click listener runs. Colors and the
        // hint are not redrawn here; they change only when convert runs again.
        alarmSwitch.setOnClickListener {
            val isChecked = alarmSwitch.isChecked
            item.enabled = isChecked
            toggleAlarmInterface.toggleAlarm(item, isChecked)
        }

        // This fetches the same swipe layout again. Its listener has empty callbacks and replaces
        // whatever listener this recycled view carried.
        val clickApp = holder.getView<SwipeRevealLayout>(R.id.swipe0001)
        clickApp.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
            override fun onClosed(view: SwipeRevealLayout?) {
            }

            override fun onOpened(view: SwipeRevealLayout?) {
            }

            override fun onSlide(view: SwipeRevealLayout?, slideOffset: Float) {
            }
        })
    }
}
