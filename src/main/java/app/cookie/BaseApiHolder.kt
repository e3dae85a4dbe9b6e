package app.cookie

import android.annotation.SuppressLint
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

abstract class BaseApiHolder {

    // Reads the whole response body and hands back a response with a fresh copy of it
    @SuppressLint("BinaryOperationInTimber")
    @JvmField
    val interceptor: Interceptor = object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            var mediaType = response.body?.contentType()
            // string() consumes and closes the one-shot body stream, so the response must carry a
            // replacement.
            val content = response.body?.string()
            // A null body gives null here, so the rebuilt response has no body.
            val newBody = content?.toResponseBody(mediaType)
            return response.newBuilder()
                .body(newBody)
                .build()
        }
    }
}
