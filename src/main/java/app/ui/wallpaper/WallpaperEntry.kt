/*
 * A stored wallpaper record, which WallpaperStore saves in lists as JSON.
 */
package app.ui.wallpaper

class WallpaperEntry(
    var wallpaperId: Int = 0,
    var selected: Boolean? = false,
    var path: String? = null
)
