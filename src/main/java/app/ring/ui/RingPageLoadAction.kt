package app.ring.ui

import com.app.ringtone.ui.RingtoneActivity
import common.util.AppPrefs
import kotlinx.coroutines.Dispatchers
import mellelix.ui.ring.list.RingPageLoader

class RingPageLoadAction(val activity: RingtoneActivity) : (String) -> Unit {
    // Launches a coroutine for the given app key and keeps its job on the activity.
    override fun invoke(appKey: String) {
        // Overwrites activity.pageLoadJob; any earlier job is not cancelled here, only its reference
        // is replaced.
        activity.pageLoadJob = AppPrefs.launch(
            AppPrefs.createScope(Dispatchers.Main),
            block = { RingPageLoader(this@RingPageLoadAction, appKey).load() }
        )
    }
}
