package app.media.ringtone

import android.annotation.SuppressLint
import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

object ColAdapter {

    //2秒内只响应第一次点击
    @SuppressLint("CheckResult")
    fun onClick(view: View, onEvent: OnEvent) {
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe { onEvent.onEvent() }
    }

    /**
     * Receives only clicks that pass the two-second throttle.
     */
    interface OnEvent {
        fun onEvent()
    }

}
