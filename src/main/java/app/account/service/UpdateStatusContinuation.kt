package app.account.service

import com.app.model.ApiResult
import com.app.model.UpdateStatusRequest
import com.app.model.UpdateStatusResponse
import core.network.safeApiCall

/**
 * Callers receive the response wrapped in an ApiResult from safeApiCall.
 */
suspend fun AccountService.getUpdateStatu(body: UpdateStatusRequest): ApiResult<UpdateStatusResponse> {
    return safeApiCall { updateStatu(body) }
}
