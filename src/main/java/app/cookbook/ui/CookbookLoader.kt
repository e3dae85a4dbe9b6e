/*
 * Reads the cookbook list saved as JSON under the "cookbook" preference key. Missing or empty text
 * gives an empty list.
 */
package app.cookbook.ui

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import common.util.AppPrefs

object CookbookLoader {
    fun loadCookbooks(): ArrayList<Cookbook> {
        val json = AppPrefs.getString("cookbook")
        return if (TextUtils.isEmpty(json)) {
            ArrayList()
        } else {
            // The TypeToken keeps the generic element type, so Gson builds Cookbook objects rather
            // than maps.
            val listType = object : TypeToken<List<Cookbook>>() {}.type
            val gson = Gson()
            gson.fromJson<ArrayList<Cookbook>>(json, listType)
        }
    }
}
