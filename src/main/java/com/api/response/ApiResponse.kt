/*
 * Wraps a response's status code, message and payload.
 */
package com.api.response

import app.cookie.ApiException

/**
 * API 请求响应体结构
 */
data class ApiResponse<T>(
    val code: Int,
    val message: String,
    var data: T?
) {
    fun apiData(): T? {
        // Any code other than 200, including other 2xx codes, throws ApiException with the code
        // and message.
        if (code != 200) throw ApiException(code, message)
        return data
    }

    override fun toString(): String = "SGZXJSKQL(code=$code, message=$message, data=$data)"
}
