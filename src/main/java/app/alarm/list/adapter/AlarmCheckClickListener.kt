/*
 * Reacts to a tap on an alarm row's checkbox by storing the box's ticked state as the enabled
 * flag, then choosing a path by the item's state, which usually ends in a state cache update.
 */
package app.alarm.list.adapter

import android.view.View
import android.widget.CheckBox
import app.ads.AdBanner
import app.alarm.data.core.AlarmScheduler
import app.alarm.data.core.AlarmStorage
import app.alarm.data.core.settings.model.Alarm

class AlarmCheckClickListener(
    private val adapter: AlarmListAdapter,
    private val item: Alarm,
    private val checkBox: CheckBox
) : View.OnClickListener {

    override fun onClick(v: View) {
        AdBanner.execute(adapter.activity) {
            adapter.notifyDataSetChanged()
            item.isEnabled = checkBox.isChecked
            when {
                item.state > 0 -> adapter.stateCache.update(item)
                item.state == -1 -> {
                    // 今天已经过了时间
                    if (item.minuteOfDay <= AlarmScheduler.currentMinuteOfDay()) {
                        // A one-shot alarm still marked -1 becomes -2 once its minute is at or
                        // before now, and it is saved before the cache update.
                        item.state = -2
                    }
                    AlarmStorage.updateAlarm(item)
                    adapter.stateCache.update(item)
                }
                item.state == -2 -> adapter.stateCache.update(item)
                // For state 0 or any other unhandled state, a ticked box is unticked and the cache
                // is not updated.
                checkBox.isChecked -> checkBox.isChecked = false
                else -> adapter.stateCache.update(item)
            }
        }
    }
}
