/*
 * Keeps the permissions given last and, on request, runs a PermissionRequest with them, turning
 * each result into a CallResult for the consumer.
 */
package app.permission.util

import androidx.fragment.app.FragmentActivity
import app.callshow.event.CallResult
import app.permission.rx.PermissionRequest
import io.reactivex.functions.Consumer

/** Builder form of the permission request: permission(...) then request(consumer of the result). */
class PermissionRequestBuilder(private val activity: FragmentActivity) {
    /**
     * Stays empty until permission is called. With an empty vararg, all() is true, so request
     * reports granted at once.
     */
    private var permissions: Array<out String> = emptyArray()

    fun permission(vararg permissions: String): PermissionRequestBuilder {
        this.permissions = permissions
        return this
    }

    fun request(consumer: Consumer<CallResult?>) {
        PermissionRequest(activity).request(*permissions).subscribe { consumer.accept(CallResult(it.granted)) }
    }
}
