/*
 * Click action that opens CookbookActivity from the fragment's host activity, passing an empty
 * extras array.
 */
package app.callshow.action

import app.media.ringtone.ClickDebouncer.Action
import com.almeza.asdozkcm.cookbook.CookbookActivity
import org.jetbrains.anko.internals.AnkoInternals

internal class CookbookLauncher(private val fragment: CallShowFragment) : Action {
    override fun execute() {
        // Throws when the fragment is detached, because requireActivity has no activity to return.
        AnkoInternals.internalStartActivity(fragment.requireActivity(), CookbookActivity::class.java, arrayOf())
    }
}
