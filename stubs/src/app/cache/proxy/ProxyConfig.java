// Stand-in for AndroidVideoCache's Config (not served on Maven Central): where the video cache
// lives, how files are named and how much is kept.
package app.cache.proxy;

import java.io.File;

import app.cache.proxy.file.CacheNameGenerator;
import app.cache.proxy.file.LimitedDiskUsage;
import app.cache.proxy.headers.DefaultHeaders;
import app.cache.proxy.sourcestorage.SourceInfoStorage;

public class ProxyConfig {
    public final File cacheRoot;
    public final CacheNameGenerator nameGenerator;
    public final LimitedDiskUsage diskUsage;
    public final SourceInfoStorage sourceInfoStorage;
    public final DefaultHeaders headers;

    public ProxyConfig(File cacheRoot, CacheNameGenerator nameGenerator, LimitedDiskUsage diskUsage,
                       SourceInfoStorage sourceInfoStorage, DefaultHeaders headers) {
        this.cacheRoot = cacheRoot;
        this.nameGenerator = nameGenerator;
        this.diskUsage = diskUsage;
        this.sourceInfoStorage = sourceInfoStorage;
        this.headers = headers;
    }
}
