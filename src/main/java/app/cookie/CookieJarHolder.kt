/*
 * Holds one shared cookie jar that keeps cookies in an in-memory set cache and saves them to
 * shared preferences through the exposed persistor.
 */
package app.cookie

import com.host.application.TimerApplication
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

object CookieJarHolder {

    @JvmField
    val cookiePersistor = SharedPrefsCookiePersistor( TimerApplication.getInstance() )
    @JvmField
    val cookieJar= PersistentCookieJar(SetCookieCache(), cookiePersistor)

}
