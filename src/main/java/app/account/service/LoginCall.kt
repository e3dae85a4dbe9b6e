/*
 * Adds a login extension to AccountService that runs requestLogin through safeApiCall, yielding an
 * ApiResult.
 */
package app.account.service

import com.app.model.ApiResult
import com.app.model.LoginResponse
import core.network.safeApiCall

suspend fun AccountService.login(body: Map<String, Any?>, phone: String, code: String): ApiResult<LoginResponse> =
    safeApiCall { requestLogin(body, phone, code) }
