package com.app.model

/**
 * Outcome of a backend call: Success carries the response data, Error the failure.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T?) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}
