// Stand-in for AndroidVideoCache's StorageUtils (the name is the one callers use): the cache folder.
package app.cache.proxy;

import android.content.Context;

import java.io.File;

public class CallShowFragment {
    public static File cacheDirectory(Context context) {
        return new File(context.getCacheDir(), "video-cache");
    }
}
