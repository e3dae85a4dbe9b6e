/*
 * Fetches per-app account credentials on a background thread and reports them through a callback.
 * getAcccount posts the app source as JSON, passes the response's data field through
 * CryptoUtil.decode and sends each entry to the callback method matching its atype. A request
 * exception, a non-200 status or a parse failure each end in callback.error(), and with no
 * callback all results are dropped.
 */
package com.ny.key

import android.util.Log
import app.cookie.HostSetting
import app.util.crypto.CryptoUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

object KeyInfro {

    @JvmStatic
    fun getAcccount(
        appSource: String,
        isTest: Boolean,
        domain: String = "samplehost",
        callback: AccountCallBack? = null
    ) {

        // The work runs on a new raw thread, so getAcccount returns at once and callbacks fire off
        // the caller's thread.
        Thread {
            val response: Response
            try {
                val url = (if (isTest) "https://t-api." else "https://api.") + domain +
                        ".example/account/acc/as"
                val json = JSONObject()
                json.put("appSource", appSource)

                // A new client is built on every call, with HostSetting's interceptor applied to
                // the request.
                val mOkHttpClient = OkHttpClient.Builder().addInterceptor(HostSetting.interceptor).build()
                val requestBuilder = Request.Builder()
                requestBuilder.addHeader("Content-Type", "application/json")
                requestBuilder.url(url)
                    .post(json.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
                response = mOkHttpClient.newCall(requestBuilder.build()).execute()
            } catch (e: Exception) {
                Log.e("dst:", "request error ${e.message}")
                callback?.error()
                // Returning here skips the parsing block, where response would otherwise be
                // unassigned.
                return@Thread
            }

            try {
                if (response.code == 200) {
                    val content = response.body!!.string()
                    val jsonObject = JSONObject(content)
                    val data = jsonObject.getString("data")

                    // The decoded text must parse as a JSON array of entry objects, or the catch
                    // below reports an error.
                    val input = CryptoUtil.decode(data)
                    val array = JSONArray(input)
                    for (i in 0 until array.length()) {
                        val obj = array.getJSONObject(i)
                        val type = obj.getString("atype")
                        // Types 1 and 2 carry ak and sk values, while types 3 and 4 carry only an
                        // appKey; unknown types are skipped silently.
                        when (type) {
                            "1" -> callback?.zijieInfro(obj.getString("ak"), obj.getString("sk"))
                            "2" -> callback?.baiduInfro(obj.getString("ak"), obj.getString("sk"))
                            "3" -> callback?.callshowInfro(obj.getString("appKey"))
                            "4" -> callback?.jishuInfro(obj.getString("appKey"))
                            else -> {}
                        }
                    }
                } else {
                    callback?.error()
                }
            } catch (e: Exception) {
                // Entries already delivered before a failure stay delivered, and error() still
                // follows.
                Log.e("dst:", "request error ${e.message}")
                callback?.error()
                return@Thread
            } finally {
                // The finally block closes the response whether parsing succeeded or threw.
                response.close()
            }
        }.start()

    }
}
