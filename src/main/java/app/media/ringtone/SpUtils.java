/*
 * Hands out one SharedPreferences wrapper per file name and keeps each wrapper in a static map, so
 * repeated lookups reuse the same instance. Every getInstance overload and getSp(String) lead into
 * the three-argument getInstance. That method maps a null, empty or all-whitespace name to
 * "spUtils" and creates a missing wrapper under a class lock. getPrefs and getSp both return the
 * wrapped preferences.
 */
package app.media.ringtone;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.host.application.TimerApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: sp封装
 */
@SuppressLint("ApplySharedPref")
public final class SpUtils {
    public SharedPreferences sharedPreferences;

    public SpUtils(String spName, int mode) {
        sharedPreferences = TimerApplication.Companion.getContext().getSharedPreferences(spName, mode);
    }

    /**
     * Keyed by the resolved name only, so a later call with a different mode for a cached name
     * gets the first wrapper and its mode.
     */
    public static final Map<String, SpUtils> cache = new HashMap<>();

    public static SpUtils getInstance() {
        return getInstance("");
    }

    public static SpUtils getInstance(String spName) {
        return getInstance(spName, 0);
    }

    public static SpUtils getInstance(String spName, int mode) {
        // Starts true so that null and empty names count as blank; for "  a", the loop clears it
        // at the 'a'.
        boolean blank = true;
        if (spName != null) {
            int length = spName.length();
            for (int i = 0; i < length; i = i + 1) {
                if (!Character.isWhitespace(spName.charAt(i))) {
                    blank = false;
                    break;
                } else {
                    blank = true;
                }
            }
        }

        SpUtils spUtils;
        if (blank) {
            spName = "spUtils";
        }

        if ((spUtils = cache.get(spName)) == null) {
            synchronized (SpUtils.class) {
                // A thread that waited on the lock checks again, so it does not create a second
                // wrapper for a name the first thread just added.
                if ((spUtils = cache.get(spName)) == null) {
                    spUtils = new SpUtils(spName, mode);
                    cache.put(spName, spUtils);
                }
            }
        }
        return spUtils;
    }

    public static SpUtils getSp(String spName) {
        return getInstance(spName);
    }

    public SharedPreferences getPrefs() {
        return sharedPreferences;
    }

    public SharedPreferences getSp() {
        return sharedPreferences;
    }

}
