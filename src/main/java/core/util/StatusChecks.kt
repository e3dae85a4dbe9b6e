package core.util

import android.Manifest
import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager
import app.callshow.call.DialerUtils

/**
 * The four things a call video needs, as the permission screen lists them: this app is the default
 * dialer (so its in-call screen replaces the system one), it may draw over other apps (so the video
 * shows), it may write system settings (the ringtone), and it holds the phone permissions.
 */
object StatusChecks {

    val callPermissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.ANSWER_PHONE_CALLS
    )

    private const val REQUEST_DEFAULT_DIALER = 1102
    private const val REQUEST_OVERLAY = 1103

    @JvmStatic
    fun canReplaceCallInterface(context: Context): Boolean = DialerUtils.isDefaultDialer(context)

    @JvmStatic
    fun canDisplayCallVideo(context: Context): Boolean = Settings.canDrawOverlays(context)

    @JvmStatic
    fun hasWriteSettingsPermission(context: Context): Boolean = Settings.System.canWrite(context)

    @JvmStatic
    fun hasCallPermissions(context: Context): Boolean = callPermissions.all {
        context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun requestReplaceCallInterface(activity: Activity) {
        if (canReplaceCallInterface(activity)) return
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.getSystemService(RoleManager::class.java).createRequestRoleIntent(RoleManager.ROLE_DIALER)
        } else {
            Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.packageName)
        }
        activity.startActivityForResult(intent, REQUEST_DEFAULT_DIALER)
    }

    @JvmStatic
    fun requestDisplayCallVideo(activity: Activity) {
        if (canDisplayCallVideo(activity)) return
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        activity.startActivityForResult(intent, REQUEST_OVERLAY)
    }
}
