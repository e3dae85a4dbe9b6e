/*
 * Holds the login screen's state in three StateLiveData fields: the SMS request result, the
 * logged-in user, and error text. sendMessage hands off to sendSmsCode inside launchUI. login
 * calls the repository on Dispatchers.IO and then, back in viewModelScope, publishes either the
 * success data or the error's message.
 */
package com.telderix.main.login

import androidx.lifecycle.viewModelScope
import com.framework.mvvm.BaseViewModel
import com.app.model.ApiResult
import com.app.model.LoginResponse

import core.data.StateLiveData

import app.auth.LoginRepository
import app.auth.sendSmsCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel(val loginRepository: LoginRepository) : BaseViewModel() {

    val smsData = StateLiveData<Any>()
    val userData = StateLiveData<LoginResponse>()
    val messageData = StateLiveData<String>()

    fun sendMessage(headers: Map<String, String>, phone: String, from: String) {
        launchUI { sendSmsCode(this@LoginViewModel, headers, phone, from) }
    }

    fun login(map: MutableMap<String, Any?>, phone: String, code: String) {
        viewModelScope.launch {
            when (val result = withContext(Dispatchers.IO) { loginRepository.login(map, phone, code) }) {
                is ApiResult.Success -> {
                    userData.update(result.data)
                }
                is ApiResult.Error -> {
                    // The exception message may be null, and it is passed on unchanged.
                    messageData.update(result.exception.message)
                }
            }
        }
    }
}
