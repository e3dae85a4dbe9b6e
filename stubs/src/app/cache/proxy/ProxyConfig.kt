// Stand-in for the video-cache library shape the feed uses (AndroidVideoCache is not on Maven Central):
// the cache settings the local proxy works with.
package app.cache.proxy

import app.cache.proxy.file.CacheNameGenerator
import app.cache.proxy.file.LimitedDiskUsage
import app.cache.proxy.headers.DefaultHeaders
import app.cache.proxy.sourcestorage.SourceInfoStorage
import java.io.File

class ProxyConfig(
    val cacheRoot: File,
    val nameGenerator: CacheNameGenerator,
    val diskUsage: LimitedDiskUsage,
    val sourceInfoStorage: SourceInfoStorage,
    val headers: DefaultHeaders
)
