// Stand-in for the video-cache library shape the feed uses: where the cached videos live.
package app.cache.proxy

import android.content.Context
import java.io.File

object CallShowFragment {
    @JvmStatic
    fun cacheDirectory(context: Context): File = File(context.cacheDir, "video-cache").apply { mkdirs() }
}
