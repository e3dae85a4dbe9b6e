package app.cookie

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor

/**
 * The one setting that points the app's outside hosts at the stand-in server: when the system
 * property callshow.host (e.g. http://127.0.0.1:8090) is set, every http(s) request keeps its path
 * and query but goes to that scheme, host and port. Unset, urls go out unchanged. It reaches the
 * API clients and KeyInfro (interceptor), the download machinery (rewrite) and Glide
 * (HostGlideModule).
 */
object HostSetting {
    const val PROPERTY = "callshow.host"

    @JvmStatic
    fun rewrite(url: HttpUrl): HttpUrl {
        val target = System.getProperty(PROPERTY)?.toHttpUrlOrNull() ?: return url
        return url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
    }

    @JvmStatic
    fun rewrite(url: String?): String? = url?.toHttpUrlOrNull()?.let { rewrite(it).toString() } ?: url

    @JvmField
    val interceptor = Interceptor { chain ->
        val request = chain.request()
        chain.proceed(request.newBuilder().url(rewrite(request.url)).build())
    }
}
