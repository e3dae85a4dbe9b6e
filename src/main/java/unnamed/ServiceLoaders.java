/*
 * Supplies fixed, single-element iterators of coroutine services, an Android exception pre-handler
 * and a Handler-based main dispatcher factory, in place of discovering them with ServiceLoader.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import dispatch.android.main.HandlerDispatcherFactory;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

// Fixed service lists used instead of ServiceLoader lookups
public final class ServiceLoaders {
    /**
     * Returns a new iterator on each call, holding one freshly built handler.
     */
    public static Iterator loadExceptionHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e) {
            // Any failure while constructing is rethrown as ServiceConfigurationError, the same
            // error type ServiceLoader raises.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static Iterator loadDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new HandlerDispatcherFactory()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
