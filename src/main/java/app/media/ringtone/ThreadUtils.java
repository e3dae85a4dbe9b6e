/*
 * Runs a Runnable on the main thread. It runs the Runnable at once if the caller is already there,
 * or else queues it through a shared main-looper Handler.
 */
package app.media.ringtone;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public final class ThreadUtils {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 类加载时执行，其中 Timer 会启动一个后台线程
    static {
        new HashMap<>();
        new ConcurrentHashMap<>();
        Runtime.getRuntime().availableProcessors();
        new Timer();
    }

    public static void runOnUiThread(Runnable runnable) {
        // Running inline keeps the work in order with the caller's code, while posting would delay
        // it until the current main-thread message finishes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

}
