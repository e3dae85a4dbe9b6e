/*
 * Click action that opens CloudWishActivity from the fragment's host activity with no extras.
 */
package app.callshow.action

import app.media.ringtone.ClickDebouncer.Action
import com.almeza.asdozkcm.wish.CloudWishActivity
import org.jetbrains.anko.internals.AnkoInternals

internal class CloudWishLauncher(private val fragment: CallShowFragment) : Action {
    override fun execute() {
        // requireActivity throws if the fragment is not attached when clicked.
        AnkoInternals.internalStartActivity(fragment.requireActivity(), CloudWishActivity::class.java, arrayOf())
    }
}
