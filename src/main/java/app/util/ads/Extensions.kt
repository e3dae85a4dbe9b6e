/*
 * Gathers Activity and View helpers: a permission gate that shows a dialog before asking and sends
 * users to the app settings page after a denial, a typed click helper, a colour lookup, a cached
 * call-show key fetch, a storage permission list and a mobile number check. The permission gate
 * runs its callback only once everything is granted. Otherwise it goes through PermissionDialog,
 * then the runtime request, then PermissionDialog2.
 */
package app.util.ads

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.permission.rx.PermissionRequest
import app.permission.rx.PermissionResult
import app.ui.dialog.PermissionDialog
import app.ui.dialog.PermissionDialog2
import io.reactivex.functions.Consumer
import com.host.application.TimerApplication
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import androidx.core.content.ContextCompat
import common.util.AppPrefs
import java.util.regex.Pattern

// A non-zero requestCode on Android 11+ asks for all-files access instead of the given runtime permissions
fun FragmentActivity.checkPermission(
    requestCode: Int,
    permissions: Array<String>,
    callback: () -> Unit
) {
    // In this branch the runtime permissions are never requested. If all-files access is already
    // held, the callback runs at once. If not, the callback is not run after the settings screen
    // closes, and the result arrives in the activity's onActivityResult under requestCode.
    if (requestCode != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                val dialog = PermissionDialog(this, 1)
                dialog.listener = object : PermissionDialog.OnConfirmListener {
                    override fun onConfirm() {
                        val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        this@checkPermission.startActivityForResult(intent, requestCode)
                    }
                }
                dialog.show()
                return
            }
            callback()
            return
        }
    }
    val reqPermissions = permissions.clone()
    var allGranted = true
    // The loop stops at the first permission that is not granted, and then the whole array is
    // requested again. With an empty array, allGranted stays true and the callback runs at once.
    for (permission in reqPermissions) {
        if (ContextCompat.checkSelfPermission(TimerApplication.getInstance(), permission)
            != PackageManager.PERMISSION_GRANTED
        ) {
            allGranted = false
            break
        }
    }
    if (allGranted) {
        callback()
        return
    }
    val dialog = PermissionDialog(this, 1)
    dialog.listener = object : PermissionDialog.OnConfirmListener {
        @SuppressLint("CheckResult")
        override fun onConfirm() {
            val permissionRequest = PermissionRequest(this@checkPermission)
            // Each emitted value is cast to PermissionResult. A granted one runs the callback. A
            // denied one shows PermissionDialog2, whose confirm opens this app's settings page.
            permissionRequest.request(*permissions).subscribe(object : Consumer<Any> {

                override fun accept(o: Any) {
                    val granted = (o as PermissionResult).granted
                    if (granted) {
                        callback?.invoke()
                    } else {
                        val dialog = PermissionDialog2(this@checkPermission, 1)
                        dialog.listener = OpenAppSettingsListener(this@checkPermission)
                        dialog.show()
                    }
                }
            })
        }
    }
    dialog.show()
}

/**
 * The clicked view is cast back to the receiver's type, so the block gets the typed view with no
 * cast at the call site.
 */
fun <T : View> T.click(block: (T) -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
            block(view as T)
        }
    })
}


fun Activity.loadFull(callback: () -> Unit, ) {
    callback()

}


fun Activity.loadNative(viewGroup: ViewGroup){

}

fun Activity.loadInterstitial(callback: () -> Unit, ) {
    callback()

}
/**
 * The colour is resolved against the view's own context.
 */
fun View.color(colorid: Int): Int {
    return ContextCompat.getColor(getContext(), colorid)
}

// Uses the cached call-show app key, or fetches it once and caches it
fun <T : Any> T.getCallShow(callback: (String) -> Unit) {
    var appkey = AppPrefs.getString("callshow_appkey")
    // A null or empty stored key counts as missing. After a fetch, only a non-empty appid is
    // stored and passed to the callback, so a null or empty result leaves nothing cached and the
    // callback never runs.
    if (appkey==null||appkey.length==0){
        KeyInfro.getAcccount(
            "ACCOUNT_PLACEHOLDER",
            false,
            "SECRET_PLACEHOLDER",
            object : AccountCallBack() {
                override fun callshowInfro(appid: String?) {
                    if (appid != null) {
                        if (appid.length>0){
                            AppPrefs.put("callshow_appkey", appid)
                            if (callback != null) {
                                callback?.invoke(appid)
                            }
                        }

                    }
                }
            })
    }else{
        appkey = AppPrefs.getString("callshow_appkey")
        if (callback != null) {
            callback?.invoke(appkey)
        }
    }

}


@JvmField
val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
);

/**
 * The pattern needs exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits. For
 * example, 13812345678 matches, but 12812345678 fails on its second digit. A null phone makes
 * matcher throw, and the catch turns that into false.
 */
fun isPhoneNumber(phone: String?): Boolean {
    return try {
        val regex = "^1[3-9]\\d{9}\$"
        val pattern: Pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(phone)
        matcher.matches()
    } catch (e: java.lang.Exception) {
        false
    }
}
