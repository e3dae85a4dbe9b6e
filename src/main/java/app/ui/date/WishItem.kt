/*
 * Holds one wish's text, author, tags, anonymous flag and counts, all mutable with defaults.
 */
package app.ui.date

class WishItem(
    var count: Int = 0,
    var author: String? = "",
    var text: String? = "",
    var anonymous: Boolean = false,
    var likeCount: Int = 0,
    var commentCount: Int = 0,
    var shareCount: Int = 0,
    var tags: List<String>? = null
)
