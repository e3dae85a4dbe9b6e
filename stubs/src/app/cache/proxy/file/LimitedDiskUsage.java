// Stand-in for AndroidVideoCache's LruDiskUsage: a touched file becomes the newest; the oldest
// files are deleted while the cache is over its limit. Work runs on a single-thread executor.
package app.cache.proxy.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class LimitedDiskUsage {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    protected abstract boolean accept(File file, long totalSize, int totalCount);

    public void touch(File file) {
        executor.submit(new TouchTask(file));
    }

    private void touchInBackground(File file) {
        file.setLastModified(System.currentTimeMillis());
        File[] listed = file.getParentFile() == null ? null : file.getParentFile().listFiles();
        if (listed == null) return;
        List<File> files = new ArrayList<>(Arrays.asList(listed));
        Collections.sort(files, Comparator.comparingLong(File::lastModified));
        long totalSize = 0;
        for (File f : files) totalSize += f.length();
        int totalCount = files.size();
        for (File f : files) {
            if (accept(f, totalSize, totalCount)) break;
            long length = f.length();
            if (f.delete()) {
                totalSize -= length;
                totalCount--;
            }
        }
    }

    public class TouchTask implements Callable<Void> {
        private final File file;

        public TouchTask(File file) {
            this.file = file;
        }

        @Override
        public Void call() {
            touchInBackground(file);
            return null;
        }
    }
}
