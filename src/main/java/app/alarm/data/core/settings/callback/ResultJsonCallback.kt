/*
 * Declares a one-method callback that hands a result over as a JSON string.
 */
package app.alarm.data.core.settings.callback

interface ResultJsonCallback {
    fun onResult(resultJson: String)
}
