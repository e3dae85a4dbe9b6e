package app.auth

import app.account.service.AccountService
import app.account.service.getSMS
import app.account.service.login
import com.app.model.ApiResult
import com.app.model.LoginResponse
import kotlinx.coroutines.coroutineScope

/**
 * Class that requests login and SMS verification from the remote data source.
 */

class LoginRepository(private val loginRemoteDataSource: AccountService) {

    suspend fun login(
        params: Map<String, Any?>,
        phone: String,
        code: String
    ): ApiResult<LoginResponse> {
        // coroutineScope returns only after all coroutines started by the login call finish; a
        // failing child cancels the rest and rethrows here.
        val result = coroutineScope { loginRemoteDataSource.login(params, phone, code) }
        // The result is returned unchanged, success or not.
        return result
    }

    suspend fun getSMS(
        params: Map<String, Any?>,
        phone: String,
        from: String
    ): ApiResult<Any> {
        // Same scoping as login.
        val result = coroutineScope { loginRemoteDataSource.getSMS(params, phone, from) }
        return result
    }

}
