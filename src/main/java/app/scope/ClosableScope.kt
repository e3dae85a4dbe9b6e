/*
 * Exposes a given coroutine context as a scope that close() cancels.
 */
package app.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.io.Closeable
import kotlin.coroutines.CoroutineContext

class ClosableScope(val context: CoroutineContext) : Closeable, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = context

    override fun close() {
        // Without a Job in the context, close does nothing.
        context[Job]?.cancel()
    }

}
