// Stand-in for the video-cache library shape the feed uses: remembers each source's length and mime type.
package app.cache.proxy.sourcestorage

import android.content.Context

class SourceInfoStorage(context: Context) {
    private val prefs = context.getSharedPreferences("video_cache_sources", Context.MODE_PRIVATE)

    fun put(url: String, length: Long, mime: String?) {
        prefs.edit().putLong("$url#length", length).putString("$url#mime", mime).apply()
    }

    fun mime(url: String): String? = prefs.getString("$url#mime", null)
}
