package app.timer.model

import app.call.view.CallShowIdMapper

/**
 * Holds one CallShowIdMapper state; equality and hashing follow it.
 */
data class CallShowFetchCoroutine(
    val state: CallShowIdMapper
) {
    // Fixed text form, independent of the Kotlin class name.
    override fun toString(): String = "SGZXJSKVC(state=$state)"
}
