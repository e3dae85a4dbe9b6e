package app.permission.rx

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runtime permission request as an Rx stream (the RxPermissions pattern, over the activity's
 * result registry). request() emits one [PermissionResult], granted only when every permission is.
 */
class PermissionRequest(private val activity: ComponentActivity) {

    fun request(vararg permissions: String): Observable<PermissionResult> {
        val name = permissions.joinToString(",")
        if (permissions.all { activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(PermissionResult(name, true))
        }
        return Observable.create { emitter ->
            lateinit var launcher: ActivityResultLauncher<Array<String>>
            launcher = activity.activityResultRegistry.register(
                "permission_request#" + nextKey.getAndIncrement(),
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher.unregister()
                emitter.onNext(PermissionResult(name, permissions.all { result[it] == true }))
                emitter.onComplete()
            }
            launcher.launch(arrayOf(*permissions))
        }
    }

    companion object {
        private val nextKey = AtomicInteger()
    }
}
