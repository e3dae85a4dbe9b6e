package app.media.ringtone

import java.security.MessageDigest

/** The file keys for downloads: the MD5 digest of a string, as 32 lowercase hex digits. */
object HashUtil {
    @JvmStatic
    fun hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
