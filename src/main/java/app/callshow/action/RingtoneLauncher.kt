/*
 * Click action that starts RingtoneActivity over the fragment's host activity, with no extras.
 */
package app.callshow.action

import app.media.ringtone.ClickDebouncer.Action
import com.app.ringtone.ui.RingtoneActivity
import org.jetbrains.anko.internals.AnkoInternals

internal class RingtoneLauncher(private val fragment: CallShowFragment) : Action {
    override fun execute() {
        // Calling this on a detached fragment throws from requireActivity.
        AnkoInternals.internalStartActivity(fragment.requireActivity(), RingtoneActivity::class.java, arrayOf())
    }
}
