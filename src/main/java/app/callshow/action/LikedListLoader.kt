package app.callshow.action

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import common.util.AppPrefs

internal object LikedListLoader {
    // Liked entries are stored as a JSON array under "callshow_like"; empty when nothing is stored.
    @JvmStatic
    fun getLikedList(): ArrayList<LikedVideo> {
        val likeListJson = AppPrefs.getString("callshow_like")
        if (TextUtils.isEmpty(likeListJson)) {
            return ArrayList()
        }
        // For a List type Gson builds an ArrayList, matching the return type; stored null entries
        // stay null.
        return Gson().fromJson(likeListJson, object : TypeToken<List<LikedVideo?>?>() {}.type)
    }
}
