/*
 * Builds one Retrofit ApiService, on first use, whose OkHttp client carries common request values,
 * the HostSetting interceptor, basic logging, the interceptor inherited from BaseApiHolder and a
 * shared cookie jar. The first getApiService call runs the lazy block and reads brand, version,
 * channel and token from AppPrefs once. Later changes to those stored values do not reach this
 * holder's client. hostType picks the base URL at that moment.
 */
package app.cookie

import android.os.Build
import com.google.gson.Gson
import common.util.AppPrefs
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiServiceHolder(hostType: Int) : BaseApiHolder() {
    private val apiLazy by lazy {
        val retrofitBuilder = Retrofit.Builder()
        val clientBuilder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC

        // 请求公共参数
        val commonParams = HashMap<String, Any>()
        val brand = Build.MANUFACTURER.lowercase(Locale.getDefault())
        val reqTime = System.currentTimeMillis()
        // For a version name of 1.2.3 the dots are removed and 123 is sent; a name with non-digit
        // characters makes toInt throw.
        val appVersion = AppPrefs.getAppVersionName().replace(".", "").toInt()
        commonParams["brand"] = brand
        commonParams["reqtime"] = reqTime
        commonParams["reqAppSource"] = "xksls"
        commonParams["appver"] = appVersion
        commonParams["reqimei"] = ""
        commonParams["channel"] = AppPrefs.getString("cpt_chl") ?: ""
        val token = AppPrefs.getString("login_token")
        // The token key is added only when a non-empty login_token is stored.
        if (!token.isNullOrEmpty()) {
            commonParams["token"] = AppPrefs.getString("login_token")
        }

        // OkHttp runs application interceptors in the order added, so ParamsInterceptor comes
        // before the host, logging and inherited interceptors.
        clientBuilder.addInterceptor(ParamsInterceptor(commonParams))
        clientBuilder.addInterceptor(HostSetting.interceptor)
        clientBuilder.addInterceptor(loggingInterceptor)
        clientBuilder.addInterceptor(interceptor)
        clientBuilder.connectTimeout(5, TimeUnit.SECONDS)
        clientBuilder.readTimeout(5, TimeUnit.SECONDS)
        clientBuilder.retryOnConnectionFailure(true)
        clientBuilder.cookieJar(CookieJarHolder.cookieJar)

        retrofitBuilder.client(clientBuilder.build())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))

        // 根据 hostType 选择域名，未知类型时没有可用域名
        val baseUrl = when (hostType) {
            2 -> "https://app-api.example/"
            4 -> "https://api.kuyinyun.com/"
            5 -> "https://cx.shouji.360.cn/"
            6 -> "https://aip.baidubce.com/"
            else -> null
        } ?: throw UninitializedPropertyAccessException("lateinit property host has not been initialized")
        retrofitBuilder.baseUrl(baseUrl).build().create(ApiService::class.java)
    }

    /**
     * Each call returns the same cached instance.
     */
    fun getApiService() = apiLazy
}
