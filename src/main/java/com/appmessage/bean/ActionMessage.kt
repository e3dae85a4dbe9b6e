package com.appmessage.bean

/** The one EventBus message the screens post and subscribe to; message names the action. */
class ActionMessage(val message: String) {
    companion object {
        @JvmStatic
        fun getInstance(message: String): ActionMessage = ActionMessage(message)
    }
}
