/*
 * Keeps the wallpaper list as one JSON string under a preferences key and reads it back with Gson.
 */
package app.ui.wallpaper

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import common.util.AppPrefs

object WallpaperStore {
    @JvmStatic
    fun getWallpaperList(): ArrayList<WallpaperEntry> {
        val json = AppPrefs.getString("wallpaper_list")
        // A missing or empty string gives a new empty list without parsing.
        if (TextUtils.isEmpty(json)) return ArrayList()

        val gson = Gson()
        val type = object : TypeToken<List<WallpaperEntry>>() {}.type
        return gson.fromJson<ArrayList<WallpaperEntry>>(json, type)
    }

    @JvmStatic
    fun saveWallpaper(item: WallpaperEntry) {
        val list = getWallpaperList()

        // Replace any stored entry that has the same id
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().wallpaperId == item.wallpaperId) {
                iterator.remove()
            }
        }

        // Every entry with the same id was removed above, so a re-saved id moves to the end. For
        // example, ids [1,2,3] after saving 1 become [2,3,1].
        list.add(item)
        saveWallpaperList(list)
    }

    @JvmStatic
    fun saveWallpaperList(list: List<WallpaperEntry>) {
        if (list.isEmpty()) {
            // An empty list is stored as an empty string, which getWallpaperList turns back into
            // an empty list.
            AppPrefs.putString("wallpaper_list", "")
        } else {
            val gson = Gson()
            AppPrefs.putString("wallpaper_list", gson.toJson(list))
        }
    }
}
