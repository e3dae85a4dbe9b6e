/*
 * Extends AccountService with getSMS, which passes the headers, phone and from values to
 * requestSMS through safeApiCall.
 */
package app.account.service

import com.app.model.ApiResult
import core.network.safeApiCall

suspend fun AccountService.getSMS(

    headers: Map<String, Any?>,
    phone: String,
    from: String ): ApiResult<Any>{
    return safeApiCall { requestSMS(headers, phone, from) }
}
