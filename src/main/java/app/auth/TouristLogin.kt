/*
 * Registers a tourist with the device's unique id, stores the returned token and submits the
 * login, or shows a network-error toast if the request throws.
 */
package app.auth

import app.cookie.ApiServiceHolder
import common.ui.util.AndroidUtil
import com.telderix.main.login.LoginActivity
import common.util.AppPrefs

suspend fun touristLogin(
    activity: LoginActivity,
    body: Map<String, String>
) {
    try {
        val response = ApiServiceHolder(2).getApiService().registerTourist(
            body,
            AndroidUtil.getUniqueDeviceId()
        )
        try {
            // Only code 200 with non-null data proceeds; other responses do nothing, and
            // exceptions here never reach the toast.
            if (response.code == 200 && response.data != null) {
                AppPrefs.putString("login_token", response.data!!.token)
                LoginActivity.submitLogin(activity)
            }
        } catch (e: Exception) {
            // errors while handling the response are ignored
        }
    } catch (e: Exception) {
        AppPrefs.showToast("网络请求错误，请检查网络状态")
    }
}
