package core.network

import com.app.model.ApiResult

/** Runs a backend call; a thrown exception (no network, bad reply) becomes ApiResult.Error. */
suspend fun <T> safeApiCall(call: suspend () -> ApiResult<T>): ApiResult<T> =
    try {
        call()
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
