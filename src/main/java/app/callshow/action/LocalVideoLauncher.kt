/*
 * Click action for ClickDebouncer that calls AdBanner.requestPermissions with request code 1 and
 * AdBanner.permissions, then starts LocalVideoActivity from that call's callback.
 */
package app.callshow.action

import app.ads.AdBanner
import app.media.ringtone.ClickDebouncer
import com.brivera.localvideo.LocalVideoActivity
import org.jetbrains.anko.startActivity

internal class LocalVideoLauncher(private val fragment: CallShowFragment) : ClickDebouncer.Action {
    override fun execute() {
        AdBanner.requestPermissions(fragment.requireActivity(), 1, *AdBanner.permissions) {
            fragment.requireActivity().startActivity<LocalVideoActivity>()
        }
    }
}
