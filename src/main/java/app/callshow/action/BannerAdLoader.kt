package app.callshow.action

/**
 * Holds a name and a selection flag; selected starts false, not null.
 */
data class BannerAdLoader(
    var name: String? = null,
    var selected: Boolean? = false
)
