// Stand-in for the video-cache library shape the feed uses: the url as it travels in a proxy path.
package app.cache.proxy

import java.net.URLDecoder
import java.net.URLEncoder

object PickerChangeListener {
    @JvmStatic
    fun encode(url: String): String = URLEncoder.encode(url, "utf-8")

    @JvmStatic
    fun decode(path: String): String = URLDecoder.decode(path, "utf-8")
}
