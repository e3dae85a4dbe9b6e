// Stand-in for AndroidVideoCache's EmptyHeadersInjector: no extra request headers.
package app.cache.proxy.headers;

public class DefaultHeaders {
}
