package app.callshow.action

import com.app.grid.loadCallShowList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CallShowListRequest(private val fragment: CallShowFragment) : Function1<String, Unit> {
    override fun invoke(columnName: String) {
        val scope = CoroutineScope(Dispatchers.Main)
        // Overwrites listJob with the new job; any previous job is not cancelled here.
        fragment.listJob = scope.launch { fragment.loadCallShowList(columnName) }
    }
}
