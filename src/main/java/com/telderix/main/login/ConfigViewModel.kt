package com.telderix.main.login

import androidx.lifecycle.viewModelScope
import com.framework.mvvm.BaseViewModel
import com.app.model.ApiResult
import com.app.model.LoginResponse

import core.data.CallShowFragment

import app.auth.LoginRepository
import app.auth.smsCodeCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the observable values for this screen: any object, the login response and a message.
 */
class ConfigViewModel(val appContext: LoginRepository) : BaseViewModel() {

    val objectData = CallShowFragment<Any>()
    val userData = CallShowFragment<LoginResponse>()
    val messageData = CallShowFragment<String>()

    fun sendMessage(headers: Map<String, String>, phone: String, from: String) {
        launchUI { smsCodeCoroutine(this@ConfigViewModel, headers, phone, from) }
    }

    fun login(map: MutableMap<String, Any?>, phone: String, code: String) {
        viewModelScope.launch {
            // The login call runs on the IO dispatcher; the branches below resume on
            // viewModelScope's main dispatcher.
            when (val result = withContext(Dispatchers.IO) { appContext.login(map, phone, code) }) {
                is ApiResult.Success -> {
                    userData.update(result.data)
                }
                is ApiResult.Error -> {
                    // The exception message may be null.
                    messageData.update(result.exception.message)
                }
            }
        }
    }
}
