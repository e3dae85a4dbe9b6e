/*
 * Reads the liked rings, stored as a JSON list under the ring_like preference key.
 */
package app.ring.main.ui

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import common.util.AppPrefs

//获取所有喜欢的来电ID
fun ringLikes(): ArrayList<Ring> {
    val likesJson = AppPrefs.getString("ring_like")
    // A missing or empty stored value gives a new empty list rather than being parsed.
    return if (TextUtils.isEmpty(likesJson)) {
        ArrayList<Ring>()
    } else {
        val gson = Gson()
        val listType = object : TypeToken<List<Ring>>() {}.type
        gson.fromJson<ArrayList<Ring>>(likesJson, listType)
    }
}
