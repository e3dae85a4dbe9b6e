/*
 * Reads shape and color attributes from a view's XML once, then builds and installs that view's
 * background from them. The constructor fills the public fields. applyBackground turns those
 * fields into drawables through applyGradient or applySolid, each of which styles one of the two
 * reused GradientDrawable fields and fills the shared cornerRadii array. The result is a
 * pressed/unpressed StateListDrawable or, for a solid fill with state lists on, a RippleDrawable,
 * and a TextView can also get a pressed text color. Changing fields later has no visible effect
 * until applyBackground runs again, which setCornerRadiusDp does itself.
 */
package app.ui.view.round.shape;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.xd.callshow.starrysky.R;

public class RoundBackgroundDelegate {

    public View view;
    public Context context;

    public int solidColor;
    /**
     * A gradient is drawn only when both gradient colors are non-zero; zero is the default, so
     * leaving either unset makes applyBackground fall back to solidColor.
     */
    public int gradientStartColor;
    public int gradientEndColor;

    // Integer.MAX_VALUE marks a pressed color that was not set
    public int pressedColor;
    public int pressedGradientStart;
    public int pressedGradientEnd;

    /**
     * In pixels, and used for all four corners only while every per-corner radius below is 0.
     */
    public int cornerRadius;
    public int strokeWidth;
    public int strokeColor;
    public int pressedStrokeColor;
    /**
     * Passed to GradientDrawable.setStroke with strokeWidth; a dashWidth of 0 draws a continuous
     * line and a strokeWidth of 0 draws no border.
     */
    public int dashGap;
    public int dashWidth;

    public int textPressedColor;
    public boolean rippleEnabled;
    public boolean textSelectorEnabled;

    /**
     * If any of these is above 0, both drawables switch to per-corner radii, cornerRadius is
     * ignored, and corners left at 0 are square.
     */
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;

    public boolean useStateList;

    /**
     * Both drawables are created once and restyled in place on each applyBackground call, so
     * repeated calls reuse the same instances.
     */
    public GradientDrawable backgroundDrawable = new GradientDrawable();
    public GradientDrawable pressedDrawable = new GradientDrawable();
    /**
     * Scratch array of x/y radius pairs in GradientDrawable order: top-left, top-right,
     * bottom-right, bottom-left.
     */
    public float[] cornerRadii = new float[8];

    public RoundBackgroundDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        // Attributes are read by index into the styleable array, so each index must match that
        // styleable's declared attribute order; pressed colors default to the unset marker and
        // useStateList defaults to true.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        solidColor = array.getColor(0, 0);
        gradientStartColor = array.getColor(5, 0);
        gradientEndColor = array.getColor(1, 0);
        pressedColor = array.getColor(2, Integer.MAX_VALUE);
        pressedGradientStart = array.getColor(4, Integer.MAX_VALUE);
        pressedGradientEnd = array.getColor(3, Integer.MAX_VALUE);
        cornerRadius = array.getDimensionPixelSize(6, 0);
        strokeWidth = array.getDimensionPixelSize(18, 0);
        strokeColor = array.getColor(14, 0);
        pressedStrokeColor = array.getColor(17, Integer.MAX_VALUE);
        dashGap = array.getDimensionPixelSize(15, 0);
        dashWidth = array.getDimensionPixelSize(16, 0);
        textPressedColor = array.getColor(19, Integer.MAX_VALUE);
        rippleEnabled = array.getBoolean(11, false);
        textSelectorEnabled = array.getBoolean(13, false);
        topLeftRadius = array.getDimensionPixelSize(9, 0);
        topRightRadius = array.getDimensionPixelSize(10, 0);
        bottomLeftRadius = array.getDimensionPixelSize(7, 0);
        bottomRightRadius = array.getDimensionPixelSize(8, 0);
        useStateList = array.getBoolean(12, true);
        // The TypedArray is recycled right after reading, so every value needed later must already
        // be copied into a field.
        array.recycle();
    }

    @SuppressLint("ObsoleteSdkInt")
    public void applyBackground() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (useStateList) {
            if (gradientStartColor != 0 && gradientEndColor != 0) {
                applyGradient(backgroundDrawable, gradientStartColor, gradientEndColor, strokeColor);
                // A spec of -state_pressed matches only while not pressed, and a state list uses
                // the first entry that matches, so the pressed entry added next is reached only
                // while pressed.
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, backgroundDrawable);
                // && binds before ||, so a pressed stroke color alone also adds the pressed
                // gradient; whichever pressed color is unset falls back to its normal color.
                if (pressedGradientStart != Integer.MAX_VALUE && pressedGradientEnd != Integer.MAX_VALUE || pressedStrokeColor != Integer.MAX_VALUE) {
                    applyGradient(pressedDrawable,
                            pressedGradientStart == Integer.MAX_VALUE ? gradientStartColor : pressedGradientStart,
                            pressedGradientEnd == Integer.MAX_VALUE ? gradientEndColor : pressedGradientEnd,
                            pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }

                // With state lists on, a gradient gets no ripple; only the solid branch below uses
                // one.
                view.setBackground(stateListDrawable);
            } else {
                applySolid(backgroundDrawable, solidColor, strokeColor);

                int normal = solidColor;
                // When pressedColor is unset the ripple color is solidColor itself.
                int pressed = pressedColor == Integer.MAX_VALUE ? solidColor : pressedColor;
                // Specs are tried in order, so pressed, focused and activated all take the pressed
                // color, and the empty spec placed last catches every other state.
                ColorStateList colorStateList = new ColorStateList(new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_focused},
                        new int[]{android.R.attr.state_activated},
                        new int[]{}
                }, new int[]{
                        pressed,
                        pressed,
                        pressed,
                        normal
                });
                // backgroundDrawable is the ripple's content layer, and no mask is passed.
                RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, backgroundDrawable, null);
                view.setBackground(rippleDrawable);
            }
        } else {
            if (gradientStartColor != 0 && gradientEndColor != 0) {
                applyGradient(backgroundDrawable, gradientStartColor, gradientEndColor, strokeColor);
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, backgroundDrawable);
                if (pressedGradientStart != Integer.MAX_VALUE && pressedGradientEnd != Integer.MAX_VALUE || pressedStrokeColor != Integer.MAX_VALUE) {
                    applyGradient(pressedDrawable,
                            pressedGradientStart == Integer.MAX_VALUE ? gradientStartColor : pressedGradientStart,
                            pressedGradientEnd == Integer.MAX_VALUE ? gradientEndColor : pressedGradientEnd,
                            pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
            } else {
                // Without state lists a solid fill gets no ripple; the pressed entry is added only
                // when a pressed fill or pressed stroke color was set, and whichever is unset
                // falls back to its normal value.
                applySolid(backgroundDrawable, solidColor, strokeColor);
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, backgroundDrawable);
                if (pressedColor != Integer.MAX_VALUE || pressedStrokeColor != Integer.MAX_VALUE) {
                    applySolid(pressedDrawable,
                            pressedColor == Integer.MAX_VALUE ? solidColor : pressedColor,
                            pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
            }
            view.setBackground(stateListDrawable);
        }

        // Runs on both paths. The unpressed text color is the default of the view's current text
        // colors, so a later applyBackground call starts from the list set here, and any other
        // states of the old list lose their own colors.
        if (view instanceof TextView && textPressedColor != Integer.MAX_VALUE) {
            TextView tv = (TextView) view;
            ColorStateList normal = tv.getTextColors();
            ColorStateList colorStateList = new ColorStateList(new int[][]{
                    new int[]{-android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_pressed}
            }, new int[]{
                    normal.getDefaultColor(),
                    textPressedColor
            });
            ((TextView) view).setTextColor(colorStateList);
        }
    }


    public void setCornerRadiusDp(int dp) {
        // Converts dp to pixels, rounding to nearest: 5dp at density 2.75 gives 13.75 + 0.5 =
        // 14.25, cast to 14. The new radius shows only if all per-corner radii are 0.
        this.cornerRadius = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        applyBackground();
    }

    public final void applyGradient(GradientDrawable drawable, int start, int end, int strokeColor) {
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawable.setColors(new int[]{start, end});

        // Example: topLeftRadius 12 with the rest 0 fills cornerRadii as [12,12,0,0,0,0,0,0],
        // rounding only the top-left corner.
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            cornerRadii[0] = cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = cornerRadii[3] = topRightRadius;
            cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = cornerRadii[7] =bottomLeftRadius;
            drawable.setCornerRadii(cornerRadii);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }

        // The stroke color is the caller's argument, not the field, so the pressed drawable can
        // carry pressedStrokeColor while both share width and dash settings.
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }

    /**
     * Handles corners and stroke the same way as applyGradient, but with one fill color instead of
     * a gradient.
     */
    public final void applySolid(GradientDrawable drawable, int color, int strokeColor) {
        drawable.setColor(color);

        if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            cornerRadii[0] = cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = cornerRadii[3] = topRightRadius;
            cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = cornerRadii[7] =bottomLeftRadius;
            drawable.setCornerRadii(cornerRadii);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }

        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }

}
