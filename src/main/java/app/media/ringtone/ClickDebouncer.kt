/*
 * Throttles taps on a view with RxView, so only the first click in each two-second window fires.
 * Many overloads and aliases reach it, such as click, bindClick, attach and setOnClick. Each wraps
 * an Action, a ClickListener or a lambda in an OnEvent and ends in onClick.
 */
package app.media.ringtone

import android.annotation.SuppressLint
import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

object ClickDebouncer {

    //2秒内只响应第一次点击
    @SuppressLint("CheckResult")
    fun onClick(view: View, onEvent: OnEvent) {
        // throttleFirst passes one click and drops the others until two seconds have passed. For
        // example, taps at 0 s, 1.5 s and 2.1 s fire at 0 s and at 2.1 s.
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS).subscribe { onEvent.onEvent() }
    }

    /**
     * Receives only clicks that pass the two-second throttle.
     */
    interface OnEvent {
        fun onEvent()
    }

    // The same throttled click under the names other screens call it by.
    fun click(view: View, action: Action) = onClick(view, object : OnEvent {
        override fun onEvent() = action.execute()
    })

    fun click(view: View, listener: ClickListener) = onClick(view, object : OnEvent {
        override fun onEvent() = listener.onClick()
    })

    fun bindClick(view: View, action: Action) = click(view, action)
    fun bindClick(view: View, listener: ClickListener) = click(view, listener)
    fun attach(view: View, action: Action) = click(view, action)
    fun attach(view: View, listener: ClickListener) = click(view, listener)
    fun clickDebounce(view: View, listener: ClickListener) = click(view, listener)
    fun bind(view: View, listener: ClickListener) = click(view, listener)
    fun setOnClick(view: View, listener: ClickListener) = click(view, listener)
    fun setOnDebounceClick(view: View, listener: ClickListener) = click(view, listener)
    fun setClickListener(view: View, listener: ClickListener) = click(view, listener)

    /**
     * The lambda receives the view itself, typed as T, so callers need no cast.
     */
    fun <T : View> setOnClick(view: T, block: (T) -> Unit) = onClick(view, object : OnEvent {
        override fun onEvent() = block(view)
    })

    /**
     * On the JVM this extension would have the same signature as the two-argument setOnClick
     * above, so JvmName gives it a separate name.
     */
    @JvmName("setOnClickOn")
    fun <T : View> T.setOnClick(block: (T) -> Unit) = setOnClick(this, block)
    fun <T : View> T.setClickAction(block: (T) -> Unit) = setOnClick(this, block)

    interface Action {
        fun execute()
    }

    interface ClickListener {
        fun onClick()
    }

    /**
     * These are all ClickListener subtypes, so any of them can be passed to the overloads that
     * take a ClickListener.
     */
    interface Listener : ClickListener
    interface OnClickListener : ClickListener
    interface OnClickCallback : ClickListener
    interface OnDebounceClickListener : ClickListener
    abstract class OnClick : ClickListener
    abstract class ClickAdapter : ClickListener

}
