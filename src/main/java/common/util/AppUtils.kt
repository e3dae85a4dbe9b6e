package common.util

import kotlinx.coroutines.Job

object AppUtils {

    // The home lists load only with a connection; their else branches ask the user to check the
    // network.
    @JvmStatic
    fun isNetworkAvailable(): Boolean = AppPrefs.isNetworkAvailable()

    @JvmStatic
    fun cancel(task: Job) = task.cancel()
}
