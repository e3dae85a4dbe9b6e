/*
 * Click action that starts MultiCallActivity from the fragment's activity without intent extras.
 */
package app.callshow.action

import app.media.ringtone.ClickDebouncer.Action
import com.telderix.ui.MultiCallActivity
import org.jetbrains.anko.internals.AnkoInternals

internal class MultiCallLauncher(private val fragment: CallShowFragment) : Action {
    override fun execute() {
        // requireActivity fails if the fragment is not attached at click time.
        AnkoInternals.internalStartActivity(fragment.requireActivity(), MultiCallActivity::class.java, arrayOf())
    }
}
