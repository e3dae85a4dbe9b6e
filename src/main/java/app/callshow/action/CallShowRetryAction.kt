/*
 * Click action that asks the fragment's static helper to re-request the call-show list.
 */
package app.callshow.action

import app.media.ringtone.ClickDebouncer.Action

internal class CallShowRetryAction(private val fragment: CallShowFragment) : Action {
    override fun execute() {
        CallShowFragment.requestCallShowList(fragment, true)
    }
}
