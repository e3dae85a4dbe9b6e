/*
 * Sends a feedback request through the repository on the IO dispatcher and publishes the returned
 * data to observers of results only when the call succeeds.
 */
package com.app.feedback

import androidx.lifecycle.MutableLiveData
import app.account.service.FeedbackRepository
import com.app.model.ApiResult
import com.app.model.FeedbackRequest
import com.framework.mvvm.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(val repository: FeedbackRepository) : BaseViewModel() {

    val results = MutableLiveData<String?>()

    fun feedback(bean: FeedbackRequest) {
        launchUI {
            val apiResult = withContext(Dispatchers.IO) { repository.feedback(bean) }
            // Any non-success result leaves results unchanged, so observers get no update on
            // failure.
            if (apiResult is ApiResult.Success) results.value = apiResult.data
        }
    }

}
