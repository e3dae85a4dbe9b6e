/*
 * Extends AccountService with getUpdateStatus, which sends the body to updateStatus through
 * safeApiCall and returns an ApiResult of UpdateStatusResponse.
 */
package app.account.service

import com.app.model.ApiResult
import com.app.model.UpdateStatusRequest
import com.app.model.UpdateStatusResponse
import core.network.safeApiCall

suspend fun AccountService.getUpdateStatus(body: UpdateStatusRequest): ApiResult<UpdateStatusResponse> {
    return safeApiCall { updateStatus(body) }
}
