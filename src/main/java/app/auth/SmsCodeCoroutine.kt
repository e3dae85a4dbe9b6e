package app.auth

import com.telderix.main.login.ConfigViewModel
import com.app.model.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun smsCodeCoroutine(
    viewModel: ConfigViewModel,
    headers: Map<String, String>,
    phone: String,
    from: String
) {
    // The request runs on the IO dispatcher; results are set after control returns to the caller's
    // context.
    val result = withContext(Dispatchers.IO) {
        viewModel.appContext.getSMS(headers, phone, from)
    }
    when (result) {
        is ApiResult.Success -> viewModel.objectData.setValue(result.data)
        is ApiResult.Error -> viewModel.messageData.setValue(result.exception.message)
    }
}
