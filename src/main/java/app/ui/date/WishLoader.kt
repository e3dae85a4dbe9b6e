/*
 * Parses the JSON list stored under the "wish" preference into WishItems with Gson, or returns an
 * empty list when nothing is stored.
 */
package app.ui.date

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import common.util.AppPrefs

/**
 * 通过本地数据生成愿望
 */
fun loadWishes(): ArrayList<WishItem> {
    val json = AppPrefs.getString("wish")
    if (TextUtils.isEmpty(json)) return ArrayList<WishItem>()
    val listType = object : TypeToken<List<WishItem>>() {}.type
    return Gson().fromJson(json, listType)
}
