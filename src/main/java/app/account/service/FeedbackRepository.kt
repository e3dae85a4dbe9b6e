/*
 * Forwards each feedback request to the AccountService passed in at construction and returns its
 * ApiResult unchanged.
 */
package app.account.service

import com.app.model.ApiResult
import com.app.model.FeedbackRequest

class FeedbackRepository(private val feedbackRemoteDataSource: AccountService) {
    suspend fun feedback(bean: FeedbackRequest): ApiResult<String> {
        val result = feedbackRemoteDataSource.feedback(bean)
        return result
    }
}
