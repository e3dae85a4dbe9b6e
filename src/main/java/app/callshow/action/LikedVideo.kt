package app.callshow.action

/**
 * One "callshow_like" entry: a video id and whether it is liked; liked starts false, not null.
 */
data class LikedVideo(
    var id: String? = null,
    var liked: Boolean? = false
)
