/*
 * Fetches update details for an UpdateRequest from MainDatasource through runInScope and hands the
 * resulting ApiResult straight back to the caller.
 */
package app.account.service

import com.api.model.ApiResult
import com.api.model.UpdateInfo
import com.api.model.UpdateRequest

import app.coroutines.runInScope

class UpdateRepository(val mainDatasource: MainDatasource) {

    suspend fun getUpdate(request: UpdateRequest): ApiResult<UpdateInfo> {
        val result = runInScope { mainDatasource.getUpdate(request) }

        if (result is ApiResult.Success) {
            // A successful result needs no extra handling here
        }
        // Failures are not caught or converted here, so callers must check which ApiResult case
        // they got.
        return result
    }
}
