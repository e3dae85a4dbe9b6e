package app.auth

import app.account.service.AccountService
import app.account.service.GetSmsContinuation
import app.account.service.LoginContinuation
import com.network.model.ApiResult
import com.network.model.LoginResponse
import kotlinx.coroutines.coroutineScope

/**
 * Class that requests login and SMS verification from the remote data source.
 */

class LoginRepository(private val loginRemoteDataSource: AccountService) {

    suspend fun login(
        params: MutableMap<String, Any>,
        device: String,
        callback: String
    ): ApiResult<LoginResponse> {
        // coroutineScope returns only after all coroutines started by LoginContinuation finish; a
        // failing child cancels the rest and rethrows here.
        val result = coroutineScope(LoginContinuation(loginRemoteDataSource, params, device, callback, null))
        val succeeded = result is ApiResult.Success
        // The result is returned unchanged, success or not.
        return result
    }

    suspend fun getSMS(
        params: MutableMap<String, Any>,
        device: String,
        callback: String
    ): ApiResult<Any> {
        // Same scoping as login.
        val result = coroutineScope(GetSmsContinuation(loginRemoteDataSource, params, device, callback, null))
        val succeeded = result is ApiResult.Success
        return result
    }

}
