package common.ui.util

import android.annotation.SuppressLint
import android.provider.Settings
import com.host.application.TimerApplication

/** The device id sent with login, SMS and feedback requests. */
object AndroidUtil {
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getUniqueDeviceId(): String =
        Settings.Secure.getString(TimerApplication.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
