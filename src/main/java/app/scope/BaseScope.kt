/*
 * Abstract coroutine scope base; each subclass must supply its coroutineContext.
 */
package app.scope

import kotlinx.coroutines.CoroutineScope

abstract class BaseScope :CoroutineScope
