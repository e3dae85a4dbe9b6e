package com.telderix.main.login

import com.framework.mvvm.BaseViewModel
import com.app.model.LoginResponse

import core.data.CallShowFragment

import app.ui.agreement.context.AppContext

/**
 * Holds the observable values for this screen: any object, the login response and a message.
 */
class ConfigViewModel(val appContext: AppContext) : BaseViewModel() {

    val objectData = CallShowFragment<Any>()
    val userData = CallShowFragment<LoginResponse>()
    val messageData = CallShowFragment<String>()

}
