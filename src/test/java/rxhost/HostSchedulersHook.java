package rxhost;

import rx.Scheduler;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;

/**
 * RxJava 1 under Robolectric on the host: its default schedulers read android.os.Build through the
 * JVM's system class loader, where the class cannot initialize, so the first throttled click
 * (ClickDebouncer's RxView.clicks().throttleFirst) fails. Surefire names this hook in the property
 * rxjava.plugin.RxJavaSchedulersHook.implementation; throttleFirst only reads the clock of the
 * scheduler, which the immediate scheduler gives.
 */
public class HostSchedulersHook extends RxJavaSchedulersHook {
    @Override
    public Scheduler getComputationScheduler() {
        return Schedulers.immediate();
    }

    @Override
    public Scheduler getIOScheduler() {
        return Schedulers.immediate();
    }

    @Override
    public Scheduler getNewThreadScheduler() {
        return Schedulers.immediate();
    }
}
