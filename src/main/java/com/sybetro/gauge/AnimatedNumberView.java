/*
 * Shows a number counting up from zero to a target given as a decimal string. setNumberString
 * either writes the formatted target at once or starts a ValueAnimator whose BigDecimalEvaluator
 * produces the values in between, with a ValueUpdateListener and a CallShowFetchCoroutine attached
 * using this view. formatNumber groups thousands and keeps as many decimal places as the target
 * string has.
 */
package com.sybetro.gauge;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import ui.number.anim.listener.CallShowFetchCoroutine;
import com.sybetro.gauge.ValueUpdateListener;

@SuppressLint("AppCompatCustomView")
public class AnimatedNumberView extends TextView {
    public String startNumber = "0";
    public String numberString;
    public ValueAnimator animator;
    /**
     * In milliseconds, and read only when setNumberString builds a new animator, so a change does
     * not affect a count already running.
     */
    public long duration = 3000; //默认是3秒
    public String prefixString = ""; //数字前缀
    public String postfixString = ""; //数字后缀
    public boolean enableAnim = true; //是否开启动画,默认开启。

    public AnimatedNumberView(Context context) {
        super(context);
    }

    public AnimatedNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running count once the view leaves the window; its listeners stay attached here,
        // so they still get the cancel and end callbacks.
        if (animator != null) {
            animator.cancel();
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }

    public void setNumberString(String numberString) {
        this.startNumber = "0";
        // The string must be a valid BigDecimal, since both branches below parse it; otherwise a
        // NumberFormatException is thrown.
        this.numberString = numberString;

        if (!enableAnim) {
            this.setText(prefixString + formatNumber(new BigDecimal(this.numberString)) + postfixString);
            return;
        }

        // A count still running is dropped, with its end callback, before the new one starts.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofObject(new BigDecimalEvaluator(), new BigDecimal(startNumber), new BigDecimal(this.numberString));
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueUpdateListener(this));
        animator.addListener(new CallShowFetchCoroutine(this));
        animator.start();
    }

    public void setOnEndLisenter(OnEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    public interface OnEndListener {
        void onEnd();
    }

    public OnEndListener onEndListener;

    public void setPostfixString(String postfixString) {
        this.postfixString = postfixString;
    }

    public void setPrefixString(String prefixString) {
        this.prefixString = prefixString;
    }

    public final String formatNumber(BigDecimal number) {
        StringBuilder formater = new StringBuilder();
        // Decimal places come from the text, not the value: "12.50" gives two places, so 1234.5
        // prints as "1,234.50", while "5" gives the pattern "#,##0" with none.
        String[] startNumSplites = startNumber.split("\\.");
        String[] numberStringSplites = numberString.split("\\.");
        // The array with more parts wins and a tie picks numberString's, so with startNumber at
        // "0" the target string decides.
        String[] splites = startNumSplites.length > numberStringSplites.length ? startNumSplites : numberStringSplites;

        int decimalCount = 0;
        if (splites.length > 1 && splites[1] != null) {
            String decimalString = splites[1];
            decimalCount = decimalString.length();
        }

        formater.append("#,##0");
        if (decimalCount > 0) {
            formater.append(".");
            for (int i = 0; i < decimalCount; i++) {
                formater.append("0");
            }
        }

        // DecimalFormat rounds extra digits to the pattern with half-even rounding, which trims
        // the long fractions the evaluator produces.
        return new DecimalFormat(formater.toString()).format(number);
    }

    public static class BigDecimalEvaluator implements TypeEvaluator {
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            BigDecimal startNum = (BigDecimal) startValue;
            BigDecimal endNum = (BigDecimal) endValue;
            // A straight line from start to end: with start 0, end 200 and fraction 0.25 the
            // result is 200 × 0.25 + 0 = 50, and the easing comes from the interpolator, which
            // shapes the fraction first.
            BigDecimal result = endNum.subtract(startNum);

            return result.multiply(new BigDecimal(fraction)).add(startNum);
        }
    }
}
