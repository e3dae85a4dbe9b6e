package app.callshow.event

/** Whether a permission request made from the call screen was granted. */
data class CallResult(val isSuccess: Boolean)
