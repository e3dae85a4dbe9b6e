package com.media.model

import android.net.Uri

/**
 * A video from MediaStore offered as a call video: its MediaStore id, length in milliseconds and
 * content URI.
 */
data class LocalVideo(
    var id: Long = 0,
    var duration: Int = 0,
    var contentUri: Uri? = null
)
