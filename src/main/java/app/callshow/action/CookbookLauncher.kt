package app.callshow.action

import app.media.ringtone.ClickDebouncer.Action
import com.almeza.asdozkcm.cookbook.CookbookActivity
import org.jetbrains.anko.internals.AnkoInternals

internal class CookbookLauncher(private val fragment: CallShowFragment) : Action {
    override fun execute() {
        val localFragment = fragment
        val frProxy = arrayOf<Pair<String, Any?>>()
        // The fragment must be attached or requireActivity throws; CookbookActivity receives an
        // empty extras array.
        AnkoInternals.internalStartActivity(localFragment.requireActivity(), CookbookActivity::class.java, frProxy)
    }
}
