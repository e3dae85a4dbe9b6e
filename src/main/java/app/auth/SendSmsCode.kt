/*
 * Fetches an SMS code through the view model's repository on the IO dispatcher, then publishes
 * either the returned data or the error message.
 */
package app.auth

import com.telderix.main.login.LoginViewModel
import com.app.model.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendSmsCode(
    viewModel: LoginViewModel,
    headers: Map<String, String>,
    phone: String,
    from: String
) {
    val result = withContext(Dispatchers.IO) {
        viewModel.loginRepository.getSMS(headers, phone, from)
    }
    // Publishing happens after withContext returns, so it runs on the caller's dispatcher rather
    // than IO.
    when (result) {
        is ApiResult.Success -> viewModel.smsData.setValue(result.data)
        is ApiResult.Error -> viewModel.messageData.setValue(result.exception.message)
    }
}
