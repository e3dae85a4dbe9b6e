/*
 * Forwards a swipe-open of an alarm row to the adapter's callbacks with that alarm's id and
 * ignores close and slide events.
 */
package app.alarm.list.adapter

import app.alarm.data.core.settings.model.Alarm
import com.chauthai.swipereveallayout.SwipeRevealLayout

class AlarmSwipeListener(
    private val loader: AlarmListAdapter,
    private val alarm: Alarm
) : SwipeRevealLayout.SwipeListener {

    override fun onClosed(view: SwipeRevealLayout) {
    }

    override fun onOpened(view: SwipeRevealLayout) {
        // Nothing is sent when callbacks is null.
        loader.callbacks?.onConfirm(alarm.id)
    }

    override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {
    }
}
