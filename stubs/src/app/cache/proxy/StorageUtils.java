// Stand-in for AndroidVideoCache's StorageUtils: the cache folder.
package app.cache.proxy;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    public static File cacheDirectory(Context context) {
        return new File(context.getCacheDir(), "video-cache");
    }
}
