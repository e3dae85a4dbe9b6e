/*
 * Extends AccountService with feedback, which runs requestFeedback through safeApiCall and returns
 * its ApiResult.
 */
package app.account.service

import com.app.model.ApiResult
import com.app.model.FeedbackRequest
import core.network.safeApiCall

suspend fun AccountService.feedback(bean: FeedbackRequest): ApiResult<String>{
    return safeApiCall { requestFeedback(bean) }
}
