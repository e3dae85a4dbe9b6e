package com.brivera.localvideo

import rx.Scheduler
import rx.plugins.RxJavaSchedulersHook
import rx.schedulers.Schedulers

/**
 * RxJava 1 (under RxBinding's throttled clicks) probes android.os.Build through the system class
 * loader, which fails under Robolectric; its schedulers come from here instead. Set by [use].
 */
class ImmediateSchedulersHook : RxJavaSchedulersHook() {
    override fun getComputationScheduler(): Scheduler = Schedulers.immediate()
    override fun getIOScheduler(): Scheduler = Schedulers.immediate()
    override fun getNewThreadScheduler(): Scheduler = Schedulers.immediate()

    companion object {
        fun use() = System.setProperty("rxjava.plugin.RxJavaSchedulersHook.implementation", ImmediateSchedulersHook::class.java.name)
    }
}
