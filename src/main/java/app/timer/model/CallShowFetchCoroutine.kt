package app.timer.model

/**
 * Holds one CallShowIdMapper state; equality and hashing follow it.
 */
data class CallShowFetchCoroutine(
    val state: CallShowIdMapper
) {
    // Fixed text form, independent of the Kotlin class name.
    override fun toString(): String = "SGZXJSKVC(state=$state)"
}
