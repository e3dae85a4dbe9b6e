/*
 * Click action that launches SettingActivity from the fragment's host activity with an empty
 * extras array.
 */
package app.callshow.action

import app.media.ringtone.ClickDebouncer.Action
import com.app.settings.SettingActivity
import org.jetbrains.anko.internals.AnkoInternals

internal class SettingLauncher(private val fragment: CallShowFragment) : Action {
    override fun execute() {
        // Must run while the fragment is attached, or requireActivity throws.
        AnkoInternals.internalStartActivity(fragment.requireActivity(), SettingActivity::class.java, arrayOf())
    }
}
