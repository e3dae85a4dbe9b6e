/*
 * Adapts a function taking an app key into a main-dispatcher coroutine that runs the column loader
 * for that key.
 */
package app.ring.ui

import com.app.ringtone.ui.RingtoneActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RingColumnLoadAction(private val activity: RingtoneActivity) : (String) -> Unit {
    override fun invoke(appKey: String) {
        // Each call overwrites the activity's loadJob reference; nothing here cancels the earlier
        // job.
        activity.loadJob = CoroutineScope(Dispatchers.Main).launch {
            RingColumnLoader(activity, appKey).load()
        }
    }
}
