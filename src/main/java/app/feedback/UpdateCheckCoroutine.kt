package app.feedback

import com.dyausy.zxnxsj.MainViewModel
import com.ikzjs.eyzashd.ApiResult
import com.ikzjs.eyzashd.UpdateInfo
import com.ikzjs.eyzashd.UpdateRequest
import common.data.DataHolder
import common.util.AppPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the update info in the background, then publishes it or tells the user
 * that the installed version is already the newest.
 */
suspend fun updateCheck(viewModel: MainViewModel, body: UpdateRequest) {
    // The repository call runs on the IO dispatcher; the result is handled back on the caller's
    // context.
    when (val updateResult = withContext(Dispatchers.IO) { viewModel.repository.getUpdate(body) }) {
        is ApiResult.Success -> {
            (viewModel.mutableData as DataHolder<UpdateInfo>).postValue(updateResult.data)
        }

        else -> {
            // Every non-Success result, errors included, shows the same up-to-date message.
            AppPrefs.showToast("您已是最新版本")
        }
    }
}
