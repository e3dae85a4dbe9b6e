package common.util

import android.Manifest
import android.app.Activity
import android.app.role.RoleManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.callshow.call.DialerUtils
import com.host.application.TimerApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

/**
 * The app's one prefs facade (also imported as AppPrefs from other packages, LocalStore, PrefsUtil,
 * Storage and the common.utils functions): every key lives in one SharedPreferences file, the one
 * SpUtils.getInstance() opens, so a value written by one screen is read by the next. It also holds
 * the small helpers the callers reach through it (toast, log, network, version, clipboard, the
 * call-show permission checks, view models from Koin, coroutine launch).
 */
object AppPrefs {
    private const val TAG = "AppPrefs"

    private val context: Context
        get() = TimerApplication.getContext()

    private val prefs: SharedPreferences
        get() = context.getSharedPreferences("spUtils", Context.MODE_PRIVATE)

    /** Stores a String, Boolean, Int, Long or Float under its own type; null removes the key. */
    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic
    fun putString(key: String, value: String?) = put(key, value)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = put(key, value)

    @JvmStatic
    fun saveUrl(key: String, value: String?) = put(key, value)

    /** A missing key reads as "". */
    @JvmStatic
    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    @JvmStatic
    operator fun get(key: String): String = getString(key)

    @JvmStatic
    fun getInt(key: String): Int = prefs.getInt(key, 0)

    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    @JvmStatic
    fun showToast(text: String?) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun toast(text: String?) = showToast(text)

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun logD(message: String) = log(message)

    @JvmStatic
    fun logDebug(message: String) = log(message)

    @JvmStatic
    fun debug(message: String) = log(message)

    @JvmStatic
    fun logI(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun info(message: String) = logI(message)

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkConnected(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isNetworkAvailable(): Boolean = isNetworkConnected()

    @JvmStatic
    fun getAppVersionName(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @JvmStatic
    fun getVersionName(): String = getAppVersionName()

    @JvmStatic
    fun getAppVersion(): String = getAppVersionName()

    /** The install channel from the manifest's UMENG_CHANNEL meta-data, "" when none is set. */
    @JvmStatic
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("UMENG_CHANNEL") ?: ""
    }

    @JvmStatic
    fun copyClipboard(context: Context, text: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    @JvmStatic
    fun <T> asArrayList(vararg items: T): ArrayList<T> = arrayListOf(*items)

    /** Replacing the incoming-call screen needs the app to be the default dialer. */
    @JvmStatic
    fun canReplaceCallInterface(context: Context): Boolean = DialerUtils.isDefaultDialer(context)

    @JvmStatic
    fun canDisplayCallVideo(context: Context): Boolean = Settings.canDrawOverlays(context)

    @JvmStatic
    fun hasWriteSettingsPermission(context: Context): Boolean = Settings.System.canWrite(context)

    @JvmStatic
    fun hasCallPermissions(context: Context): Boolean = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.ANSWER_PHONE_CALLS
    ).all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    @JvmStatic
    fun requestReplaceCallInterface(activity: Activity) {
        // Started for a result so the permission screen refreshes its rows on return; from Android
        // 10 the dialer is a role.
        activity.startActivityForResult(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) activity.getSystemService(RoleManager::class.java).createRequestRoleIntent(RoleManager.ROLE_DIALER)
            else Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.packageName),
            1102
        )
    }

    @JvmStatic
    fun requestDisplayCallVideo(activity: Activity) {
        activity.startActivityForResult(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)), 1103
        )
    }

    /** The view model of the owner, built by Koin's definition for its class. */
    @JvmStatic
    fun <T : ViewModel> provideViewModel(context: ViewModelStoreOwner, modelClass: KClass<T>): T =
        obtainViewModel(context, modelClass, null, null)

    @JvmStatic
    fun <T : ViewModel> obtainViewModel(
        owner: ViewModelStoreOwner,
        modelClass: KClass<T>,
        qualifier: Qualifier?,
        parameters: (() -> DefinitionParameters)?
    ): T = ViewModelProvider(owner, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <V : ViewModel> create(c: Class<V>): V =
            GlobalContext.get().get(modelClass, qualifier, parameters) as V
    }).get(modelClass.java)

    @JvmStatic
    fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @JvmStatic
    fun scopeOf(scope: CoroutineScope): CoroutineScope = scope

    @JvmStatic
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}
