/*
 * Opens the alarm list screen when the action runs, starting it from the host fragment's activity
 * with no extras.
 */
package com.app.grid

import app.callshow.action.CallShowFragment
import app.media.ringtone.ClickDebouncer.Action
import com.almeza.asdozkcm.jjsnz.alarm.AlarmListActivity
import org.jetbrains.anko.internals.AnkoInternals

class AlarmListLauncher(@JvmField val callShowFragment: CallShowFragment) : Action {
    override fun execute() {
        AnkoInternals.internalStartActivity(
            callShowFragment.requireActivity(),
            AlarmListActivity::class.java,
            arrayOf()
        )
    }
}
