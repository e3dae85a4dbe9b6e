package com.data.bean

/** EventBus message posted after a login. */
data class LoginEvent(val message: String)
