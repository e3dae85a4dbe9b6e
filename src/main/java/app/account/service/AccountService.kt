/*
 * Wraps four account API calls (feedback, login, status update and SMS) as suspend functions that
 * return ApiResult. Each function gets a fresh API service from ApiServiceHolder(2), makes one
 * request and checks the response code. A non-200 code becomes an Error that wraps an IOException
 * carrying the response message. No state is kept between calls, so they can be made in any order.
 */
package app.account.service

import app.cookie.ApiServiceHolder
import app.util.log.debug.DebugLog
import com.app.model.ApiResult
import com.app.model.FeedbackRequest
import com.app.model.LoginResponse
import com.app.model.UpdateStatusRequest
import com.app.model.UpdateStatusResponse
import java.io.IOException

// Calls the API and maps the response: code 200 becomes Success, anything else an Error.
class AccountService {
    suspend fun requestFeedback(
        data: FeedbackRequest
    ): ApiResult<String> {
        // A new holder is built on every call, so nothing is reused from an earlier request.
        val apiService = ApiServiceHolder(2).getApiService()
        val resp = apiService.submitFeedback(data)
        if (resp.code != 200) {
            // The server message is appended after a fixed prefix through DebugLog's builder,
            // whereas login and SMS errors carry the message alone.
            return ApiResult.Error(
                IOException(
                    DebugLog.builder("Failed to get feedback")
                        .append(resp.message).toString()
                )
            )
        } else {
            return ApiResult.Success(resp.data)
        }
    }

    suspend fun requestLogin(
        headerMap: Map<String, Any?>,
        phone: String,
        captcha: String
    ): ApiResult<LoginResponse> {
        val apiService = ApiServiceHolder(2).getApiService()
        // Headers go last here, while sendSms takes them first.
        val resp = apiService.login(phone, captcha, headerMap)
        if (resp.code != 200) {
            return ApiResult.Error(IOException(resp.message.toString()))
        } else {
            return ApiResult.Success(resp.data)
        }
    }

    suspend fun updateStatus(data: UpdateStatusRequest): ApiResult<UpdateStatusResponse> {
        val apiService = ApiServiceHolder(2).getApiService()
        val resp = apiService.updateStatus(data)
        if (resp.code != 200) {
            return ApiResult.Error(
                IOException(
                    DebugLog.builder("Failed to ")
                        .append(resp.message).toString()
                )
            )
        } else {
            return ApiResult.Success(resp.data)
        }
    }

    suspend fun requestSMS(
        headerMap: Map<String, Any?>,
        phone: String,
        from: String
    ): ApiResult<Any> {
        val apiService = ApiServiceHolder(2).getApiService()
        val resp = apiService.sendSms(headerMap, phone, from)
        if (resp.code != 200) {
            return ApiResult.Error(IOException(resp.message.toString()))
        } else {
            // A successful response without data still reports success
            if (resp.data == null) {
                // Callers therefore always receive non-null data; a null body yields the String
                // "success" as the payload.
                return ApiResult.Success("success")
            }
            return ApiResult.Success(resp.data)
        }
    }
}
