package core.coroutine

import app.scope.BaseScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** The app-wide scope on the main thread, for work that outlives one call (the tourist login). */
class AppScope private constructor() : BaseScope() {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    companion object {
        private val instance = AppScope()

        @JvmStatic
        fun getInstance(): AppScope = instance
    }
}
