/*
 * Checks every permission with ContextCompat and returns a granted result at once when all are
 * held. Otherwise it reuses or adds a tagged headless fragment, gives it a new PublishSubject and
 * asks through that fragment. The answer then arrives in onRequestPermissionsResult, which emits
 * once and completes.
 */
package app.permission.rx

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for runtime permissions and emits one PermissionResult: at once when all are held already,
 * else after the system answers (through a headless fragment added to the activity).
 */
class PermissionRequest(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<PermissionResult> {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(PermissionResult(true))
        }
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag(TAG) as PermissionFragment?
            ?: PermissionFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        val subject = PublishSubject.create<PermissionResult>()
        // A second request made before the answer replaces this subject, and the earlier
        // subscriber gets nothing.
        fragment.pending = subject
        @Suppress("DEPRECATION")
        fragment.requestPermissions(arrayOf(*permissions), REQUEST_CODE)
        // A PublishSubject delivers only what it emits after subscription, so the caller must
        // subscribe before the system answers.
        return subject
    }

    class PermissionFragment : Fragment() {
        var pending: PublishSubject<PermissionResult>? = null

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            val subject = pending ?: return
            // Cleared before emitting, so a repeated callback finds no subject and returns.
            pending = null
            // An empty grantResults, as when the request is interrupted, counts as denied.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            subject.onNext(PermissionResult(granted))
            subject.onComplete()
        }
    }

    companion object {
        private const val TAG = "PermissionRequest"
        private const val REQUEST_CODE = 42
    }
}
