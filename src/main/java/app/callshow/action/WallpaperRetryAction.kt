/*
 * Click action that asks the fragment's static helper to re-request the wallpaper list, passing
 * true.
 */
package app.callshow.action

import app.media.ringtone.ClickDebouncer.Action

internal class WallpaperRetryAction(private val fragment: CallShowFragment) : Action {
    override fun execute() {
        CallShowFragment.requestWallpaperList(fragment, true)
    }
}
