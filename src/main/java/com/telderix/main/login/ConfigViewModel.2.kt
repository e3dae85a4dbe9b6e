package com.telderix.main.login

import androidx.lifecycle.viewModelScope
import com.app.model.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfigViewModel : BaseViewModel() {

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
