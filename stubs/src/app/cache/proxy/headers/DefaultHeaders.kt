// Stand-in for the video-cache library shape the feed uses: no extra headers on the source request.
package app.cache.proxy.headers

class DefaultHeaders {
    fun addHeaders(url: String): Map<String, String> = emptyMap()
}
