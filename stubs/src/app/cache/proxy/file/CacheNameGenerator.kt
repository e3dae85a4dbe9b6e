// Stand-in for the video-cache library shape the feed uses: a cache file name per url (MD5 + extension).
package app.cache.proxy.file

import java.security.MessageDigest

class CacheNameGenerator {
    fun generate(url: String): String {
        val md5 = MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        val ext = url.substringAfterLast('/').substringAfterLast('.', "").substringBefore('?')
        return if (ext.isEmpty() || ext.length > 4) md5 else "$md5.$ext"
    }
}
