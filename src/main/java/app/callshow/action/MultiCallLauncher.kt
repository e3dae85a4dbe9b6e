package app.callshow.action

import app.media.ringtone.ClickDebouncer.Action
import com.telderix.ui.MultiCallActivity
import org.jetbrains.anko.internals.AnkoInternals

internal class MultiCallLauncher(private val fragment: CallShowFragment) : Action {
    override fun execute() {
        val localFragment = fragment
        val frProxy = arrayOf<Pair<String, Any?>>()
        // Crashes with IllegalStateException if run after the fragment detaches; MultiCallActivity
        // gets no extras.
        AnkoInternals.internalStartActivity(localFragment.requireActivity(), MultiCallActivity::class.java, frProxy)
    }
}
