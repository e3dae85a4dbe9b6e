/*
 * One listener per row writes into the shared ItemState, and any drag state change, including
 * closing, closes the other rows when openOnlyOne is set.
 */
package app.swipe.helper

import com.chauthai.swipereveallayout.SwipeRevealLayout

/**
 * Stores a row's new drag state; with openOnlyOne, closes the other rows.
 */
class DragStateListener(
    private val state: ItemState,
    private val id: String,
    private val layout: SwipeRevealLayout
) : SwipeRevealLayout.DragStateChangeListener {
    override fun onDragStateChanged(dragState: Int) {
        state.dragStates[id] = dragState
        if (state.openOnlyOne) {
            // Iterating a synchronized map needs its lock held by hand.
            synchronized(state.layouts) {
                for ((key, other) in state.layouts) {
                    // A row is skipped if either its id or its layout instance matches this one.
                    if (key != id && other !== layout) other.close(true)
                }
            }
        }
    }
}
