package app.account.service

import com.app.model.ApiResult
import com.app.model.LoginResponse

class LoginUseCase : BaseRepository() {
    /**
     * The call is wrapped in safeApiCall, so the outcome arrives as an ApiResult.
     */
    suspend fun login(body: Map<String, Any>, phone: String, code: String): ApiResult<LoginResponse> =
        safeApiCall { requestLogin(body, phone, code) }
}
