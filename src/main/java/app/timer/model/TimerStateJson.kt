package app.timer.model

import app.call.view.CallCountdownState

/**
 * Holds one CallCountdownState state; equality and hashing follow it.
 */
data class TimerStateJson(
    val state: CallCountdownState
) {
    // Fixed text form, independent of the Kotlin class name.
    override fun toString(): String = "SGZXJSKVC(state=$state)"
}
