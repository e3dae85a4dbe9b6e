package testsupport

import rx.Scheduler
import rx.plugins.RxJavaSchedulersHook
import rx.schedulers.Schedulers

/**
 * Named by the surefire configuration: RxJava 1's own computation/io/new-thread schedulers read
 * android.os.Build through the JVM class path, which fails under Robolectric. Tests use the
 * immediate scheduler (real clock) instead; a test may still swap in a TestScheduler through RxJavaHooks.
 */
class RxSchedulersHook : RxJavaSchedulersHook() {
    override fun getComputationScheduler(): Scheduler = Schedulers.immediate()
    override fun getIOScheduler(): Scheduler = Schedulers.immediate()
    override fun getNewThreadScheduler(): Scheduler = Schedulers.immediate()
}
