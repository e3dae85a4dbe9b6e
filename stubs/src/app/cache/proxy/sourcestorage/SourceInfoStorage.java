// Stand-in for AndroidVideoCache's SourceInfoStorage; this proxy keeps no source info.
package app.cache.proxy.sourcestorage;

import android.content.Context;

public class SourceInfoStorage {
    public SourceInfoStorage(Context context) {
    }
}
