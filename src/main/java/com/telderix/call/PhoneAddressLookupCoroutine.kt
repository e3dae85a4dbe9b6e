/*
 * Looks up the current call number's area through the remote API and shows province, city and sp
 * on the call screen's location label. Any failure leaves the label unchanged.
 */
package com.telderix.call

import android.widget.TextView
import app.cookie.ApiServiceHolder
import com.brivera.localvideo.CallActivity
import com.xd.callshow.starrysky.R

/**
 * 查询手机归属地
 */
suspend fun CallActivity.getPhoneAddress() {
    val localPhoneNumber = phoneNumber
    try {
        val objectMap = hashMapOf<String, Any>().apply {
            // A null phoneNumber throws here and is caught below, so no request is sent.
            put("number", localPhoneNumber!!)
        }
        val phoneLocationResponse = ApiServiceHolder(5).getApiService().queryPhoneArea(objectMap)
        if (phoneLocationResponse.data != null) {
            findViewById<TextView>(R.id.tv_call_loc).text = "${phoneLocationResponse.data?.province}${phoneLocationResponse.data?.city} ${phoneLocationResponse.data?.sp}"
        }
    } catch (e: Exception) {
        // 查询失败时不显示归属地
    }
}
