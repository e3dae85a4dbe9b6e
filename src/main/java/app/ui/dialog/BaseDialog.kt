package app.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.xd.callshow.starrysky.R

/**
 * The dialogs' base: shows getLayoutId() with the window dimmed by getDimAmount() and, when a width
 * share is given (widthRatio / getWidthScale()), that share of the screen width. Then it runs the
 * set-up hook the dialog overrides (onViewCreated, initView, initViews or setupViews). An enter
 * animator, if one is returned, plays on show; an exit animator plays before the dismiss.
 */
abstract class BaseDialog(context: Context) : Dialog(context, R.style.BaseDialogStyle) {

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun getDimAmount(): Float = 0.5f

    open val widthRatio: Float
        get() = 0f

    open fun getWidthScale(): Float = widthRatio

    open fun onViewCreated() {}
    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}

    open fun getShowAnimator(): AnimatorSet? = null
    open fun getHideAnimator(): AnimatorSet? = null
    open fun getEnterAnimator(): AnimatorSet? = getShowAnimator()
    open fun getExitAnimator(): AnimatorSet? = getHideAnimator()
    open fun getInAnimation(): AnimatorSet? = getEnterAnimator()
    open fun getOutAnimation(): AnimatorSet? = getExitAnimator()
    open fun getEnterAnimation(): AnimatorSet? = getInAnimation()
    open fun getExitAnimation(): AnimatorSet? = getOutAnimation()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        window?.let { window ->
            window.setDimAmount(getDimAmount())
            val ratio = getWidthScale()
            if (ratio > 0f) {
                val width = (context.resources.displayMetrics.widthPixels * ratio).toInt()
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        onViewCreated()
        initView()
        initViews()
        setupViews()
    }

    override fun show() {
        super.show()
        getEnterAnimation()?.apply {
            setTarget(window?.decorView)
            start()
        }
    }

    override fun dismiss() {
        val exit = getExitAnimation()
        if (exit == null || !isShowing) {
            super.dismiss()
            return
        }
        exit.setTarget(window?.decorView)
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super@BaseDialog.dismiss()
            }
        })
        exit.start()
    }

    /** Told when a dialog's work is done. */
    interface OnDoneListener {
        fun onDone()
    }
}
