// Stand-in for AndroidVideoCache's TotalSizeLruDiskUsage: keeps at most maxSize bytes.
package app.cache.proxy.file;

import java.io.File;

public class SizeLimitedDiskUsage extends LimitedDiskUsage {
    private final long maxSize;

    public SizeLimitedDiskUsage(long maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected boolean accept(File file, long totalSize, int totalCount) {
        return totalSize <= maxSize;
    }
}
