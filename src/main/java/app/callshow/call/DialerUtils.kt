/*
 * Reports whether this app's package is the device's default dialer, returning false when no
 * default dialer is set.
 */
package app.callshow.call

import android.content.Context
import android.telecom.TelecomManager

object DialerUtils {
    fun isDefaultDialer(context: Context): Boolean {
        val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        return if (telecomManager.defaultDialerPackage != null) {
            telecomManager.defaultDialerPackage == context.packageName
        } else {
            false // 未设置默认拨号应用
        }
    }
}
