// Stand-in for AndroidVideoCache's TotalCountLruDiskUsage: keeps at most maxCount files.
package app.cache.proxy.file;

import java.io.File;

public class CountLimitedDiskUsage extends LimitedDiskUsage {
    private final int maxCount;

    public CountLimitedDiskUsage(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    protected boolean accept(File file, long totalSize, int totalCount) {
        return totalCount <= maxCount;
    }
}
