package app.util.ui

import app.media.ringtone.SpUtils

/** The default SpUtils store ("spUtils"), the same file the AppPrefs facade uses. */
fun spUtils(): SpUtils = SpUtils.getInstance()
