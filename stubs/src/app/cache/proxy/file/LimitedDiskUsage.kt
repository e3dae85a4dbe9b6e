// Stand-in for the video-cache library shape the feed uses: a touched cache file becomes the newest,
// and the oldest files go once the limit is passed.
package app.cache.proxy.file

import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class LimitedDiskUsage {
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    protected abstract fun accept(totalSize: Long, totalCount: Int): Boolean

    inner class TouchTask(private val file: File) : Callable<Unit> {
        override fun call() {
            file.setLastModified(System.currentTimeMillis())
            val files = file.parentFile?.listFiles()?.sortedBy { it.lastModified() }?.toMutableList() ?: return
            while (files.isNotEmpty() && !accept(files.sumOf { it.length() }, files.size)) {
                files.removeAt(0).delete()
            }
        }
    }
}

class CountLimitedDiskUsage(private val maxCount: Int) : LimitedDiskUsage() {
    override fun accept(totalSize: Long, totalCount: Int) = totalCount <= maxCount
}

class SizeLimitedDiskUsage(private val maxSize: Long) : LimitedDiskUsage() {
    override fun accept(totalSize: Long, totalCount: Int) = totalSize <= maxSize
}
