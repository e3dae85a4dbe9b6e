package com.app.model

/** data of the tourist and phone login replies. */
data class LoginResponse(val token: String?)
