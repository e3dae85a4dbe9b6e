/*
 * Draws a 240-degree ring gauge with nine scale labels and a needle, and animates the needle when
 * a new value is set. setCreditValue starts a ValueAnimator that rewrites creditValue on each
 * frame and invalidates. onDraw maps that value piecewise onto the arc, lights the labels the
 * needle has passed, and rotates a needle path. onMeasure must run before drawing, because it sets
 * the centre, the arc and label rectangles, and the label radius that onDraw and labelPoint read.
 */
package com.sybetro.gauge;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 环形仪表盘，带刻度数值和指针动画
 */
public class CreditGaugeView extends View {
    //环形背景色
    public static final int WHITE = Color.parseColor("#ffffff");

    static {
        Color.parseColor("#ff5894f0");
    }

    /**
     * 正常数值颜色
     */
    public int faintColor;


    /**
     * 颜色渐变
     */
    public int[] gradientColors;

    /**
     * Angles follow the Canvas convention, clockwise from the positive x axis. The arc runs from
     * 150 to 390 (30) degrees, so its middle, 270, points straight up.
     */
    public int startAngle = 150; //对比图的起始角度
    public int sweepAngle = 240; //对比图的旋转角度
    public int strokeWidth; //圆环宽度
    public Paint arcPaint;
    public Paint textPaint;
    public int padding;


    public float margin;
    public RectF arcRect;

    public RectF innerRect;

    public int borderWidth;


    public int minValue = 0;

    /**
     * Holds the value the needle shows; the animator writes it on each frame, and onDraw maps 0 to
     * 100 onto the arc.
     */
    public float creditValue = 0;
    public Path pointerPath;

    /**
     * Degrees kept clear at each end of the arc before the scale starts; onDraw subtracts it twice
     * from sweepAngle.
     */
    public int inset = 1;

    /**
     * onDraw reads indices 0 to 8: 0 to 3 on the left, 4 at the top and 5 to 8 on the right, so
     * any replacement array needs at least nine entries.
     */
    public String[] labels;


    /**
     * 刻度数值所在的矩形
     */
    public RectF labelRect;

    /**
     * Distance from the label rectangle's centre to each label anchor, set in onMeasure.
     */
    public int radius;

    public float centerX;
    public float centerY;
    /**
     * 光标的动画
     */
    public ValueAnimator animator;
    public SimpleDateFormat dateFormat;
    private String getFormatTimeStr() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        }
        return String.format("评估时间:%s", dateFormat.format(new Date()));
    }
    public double getCreditValue(){
        return this.creditValue;
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running animation so its update listener no longer writes the value and
        // invalidates a detached view.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制底部圆圈渐变背景图形
        arcPaint.setColor(WHITE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        // With null positions the two colours spread evenly over the full 360 degrees, so the
        // 240-degree arc shows the blend only about two thirds of the way to the end colour.
        SweepGradient gradient = new SweepGradient(centerX, centerY, gradientColors, null);
        Matrix gradientMatrix = new Matrix();
        //旋转到以150度为起始
        gradientMatrix.setRotate(startAngle - 1, centerX, centerY);
        gradient.setLocalMatrix(gradientMatrix);
        arcPaint.setShader(gradient);

        canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
        //刻度间隔

        int tickAngle = sweepAngle - inset * 2;
        //指针相对起始角的偏移角度
        float value;
        // With the defaults, tickAngle is 238 and tickAngle / 8 is integer division, 29, so each
        // of the eight segments spans 29 degrees. For example, a value of 3 falls in the 2-to-5
        // segment and gives 1 + 58 + 29 * (1/3), about 68.7 degrees.
        if (creditValue <= 0) {
            value = 0;
        } else {
            //分段线性映射：每两个刻度之间占八分之一的弧度
            if (creditValue <= 1) {
                value = (float) (inset + tickAngle / 8 * (creditValue / 1.0));
            } else if (creditValue <= 2) {
                value = (float) (inset + tickAngle / 8 + tickAngle / 8 * ((creditValue - 1) / 1.0));
            } else if (creditValue <= 5) {
                value = (float) (inset + tickAngle / 8 * 2 + tickAngle / 8 * ((creditValue - 2) / 3.0));
            } else if (creditValue <= 10) {
                value = (float) (inset + tickAngle / 8 * 3 + tickAngle / 8 * ((creditValue - 5) / 5.0));
            } else if (creditValue <= 25) {
                value = (float) (inset + tickAngle / 8 * 4 + tickAngle / 8 * ((creditValue - 10) / 15.0));
            } else if (creditValue <= 50) {
                value = (float) (inset + tickAngle / 8 * 5 + tickAngle / 8 * ((creditValue - 25) / 25.0));
            } else if (creditValue <= 75) {
                value = (float) (inset + tickAngle / 8 * 6 + tickAngle / 8 * ((creditValue - 50) / 25.0));
            } else if (creditValue <= 100) {
                value = (float) (inset + tickAngle / 8 * 7 + tickAngle / 8 * ((creditValue - 75) / 25.0));
            } else {
                // Values above 100 pin the offset to the full tickAngle, 238 with the defaults,
                // while the last segment ends at 1 + 8 * 29 = 233.
                value = tickAngle;
            }
        }


        //绘制刻度
        arcPaint.setAlpha(255);
        arcPaint.setColor(WHITE);

        tickAngle = sweepAngle - inset * 2;
        // Resets the stroke width and clears the gradient shader so the needle below is filled
        // with plain white.
        arcPaint.setStrokeWidth(borderWidth);
        arcPaint.setShader(null);

        canvas.save();

        //绘制刻度值


        arcPaint.setStyle(Paint.Style.FILL);
        //左半边刻度数值
        int span = (int) (tickAngle / 8);

        //数值下标，显示数值
        //90度位置数值
        textPaint.setColor(value > (sweepAngle / 2f) ? Color.WHITE : faintColor);
        // The middle label sits straight up. labelPoint takes angles counter-clockwise from the
        // positive x axis with y up, unlike the Canvas angles used for the arc. The label lights
        // once the offset passes half the sweep, 120 degrees, where the needle points up.
        double angle = 90;
        String m4 = labels[4];
        PointF last = labelPoint(angle, m4);
        canvas.drawText(m4, last.x, last.y, textPaint);

        // Left labels 0 to 3 go at 90 + span * (4 - i) degrees: 206 for i = 0 down to 119 for i =
        // 3 when span is 29. Each lights once the offset reaches inset + span * i, so an offset of
        // 68.7 lights the first three.
        for (int i = 0; i < 4; i++) {
            float start = inset + span * i;
            arcPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(value >= start ? Color.WHITE : faintColor);
            String m = labels[i];
            int angleStart = 270;
            angle = (360 - (angleStart - span * (4 - i)));
            last = labelPoint(angle, m);
            canvas.drawText(m, last.x, last.y, textPaint);
        }
        canvas.restore();

        canvas.save();

        //右半边刻度数值

        float preStart = sweepAngle / 2f;

        // Right labels 5 to 8 go at 90 - span * (i + 1) degrees, from 61 down to -26, which
        // labelPoint handles in its last branch. Each lights once the offset reaches 120 + span *
        // (i + 1).
        for (int i = 0; i < 4; i++) {
            float start = preStart + span * (i + 1);
            textPaint.setColor(value >= start ? Color.WHITE : faintColor);

            String m = labels[5 + i];
            angle = (360 - (270 + span * (1+i)));
            last = labelPoint(angle, m);
            canvas.drawText(m, last.x, last.y, textPaint);

        }
        canvas.restore();    //绘制指针

        canvas.save();
        // The needle path points straight up at the middle of the arc, so rotating by value minus
        // half the sweep places it. An offset of 0 turns it -120 degrees, to the arc start at 150.
        canvas.rotate(value - (sweepAngle / 2f), centerX, centerY);
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setColor(Color.WHITE);
        pointerPath.reset();
        // Builds a tapered needle from a tip 63 dp above the centre down to a base 8 dp wide at
        // the centre; save and restore keep the rotation from leaking into later drawing.
        pointerPath.moveTo(centerX, centerY - dpToPx(63));
        pointerPath.rLineTo(-dpToPx(3), 0);
        pointerPath.rLineTo(-dpToPx(3), dpToPx(63));
        pointerPath.rLineTo(dpToPx(8), 0);
        pointerPath.rLineTo(-dpToPx(3), -dpToPx(63));
        pointerPath.close();
        canvas.drawPath(pointerPath, arcPaint);
        arcPaint.setShader(null);
        canvas.restore();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Uses the largest of the four paddings on every side and as the arc margin, so the circle
        // stays centred horizontally.
        padding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()), Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(padding, padding, padding, padding);
        margin = padding;

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = Math.abs(fontMetrics.top);

        int textPadding = dpToPx(10);
        // Width defaults to 220 dp unless the spec constrains it. Height is width minus 50 dp, so
        // with the centre at half the width the lower part of the circle falls outside the view.
        int measuredSize = View.resolveSize(dpToPx(220), widthMeasureSpec);
        int arcMeasuredHeight = (measuredSize - padding * 2) / 2;
        setMeasuredDimension(measuredSize, measuredSize - dpToPx(50));
        centerX = centerY = getMeasuredWidth() / 2f;

        // The arc rectangle is inset by half the stroke so the stroked ring stays inside the view.
        // The label rectangle sits another 25 dp in, placing the labels inside the ring.
        arcRect.set(margin + strokeWidth / 2,
                margin + strokeWidth / 2,
                getMeasuredWidth() - margin - strokeWidth / 2,
                getMeasuredWidth() - margin - strokeWidth / 2);
        innerRect.set(margin + strokeWidth,
                margin + strokeWidth,
                getMeasuredWidth() - margin - strokeWidth,
                getMeasuredWidth() - margin - strokeWidth);
        //item的文字大小
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, Resources.getSystem().getDisplayMetrics());

        arcPaint.setTextSize(textSize);
        labelRect.set(margin + strokeWidth / 2 + dpToPx(25),
                margin + strokeWidth / 2 + dpToPx(25),
                getMeasuredWidth() - margin - strokeWidth / 2 - dpToPx(25),
                getMeasuredWidth() - margin - strokeWidth / 2 - dpToPx(25));

        radius = (int) (labelRect.width() / 2f);


    }


    /**
     * 设置信用值
     */
    public void setCreditValue(float creditValue) {
        // Returns early for an unchanged value or one below minValue, leaving any running
        // animation alone.
        if (this.creditValue == creditValue) {
            return;
        }
        if (creditValue < this.minValue) {
            return;
        }
        // The animation target is the input divided by 1024, so an input of 2048 animates toward
        // 2.0.
        float target = (float) (creditValue / 1024.0);
        float current = this.creditValue;
        // A new call cancels the old animation and starts from the value that animation reached,
        // so the needle does not jump.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(current, target).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float changeValue = (Float) animation.getAnimatedValue();
                // Each frame stores the interpolated value and requests a redraw; onDraw turns it
                // into degrees.
                CreditGaugeView.this.creditValue = changeValue;
                invalidate();
            }
        });
        animator.start();

    }




    public CreditGaugeView(Context context) {
        this(context, null);
    }


    public CreditGaugeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CreditGaugeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int arcHeight = dpToPx(93);


        int arcBottom = dpToPx(93);

        //正常数值颜色
        faintColor = Color.parseColor("#1affffff");
        int liveIpColor = Color.parseColor("#ffffffff");

        int start = 0x4BFFFFFF;
        int end = 0xB3FFFFFF;
        gradientColors = new int[]{start, end};
        //默认标尺刻度
        labels = new String[]{"0", "1", "2", "5", "10", "25", "50", "75", "100"};


        setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        strokeWidth = dpToPx(8);
        borderWidth = dpToPx(1);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeCap(Paint.Cap.BUTT);
        arcPaint.setColor(Color.WHITE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(faintColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dpToPx(10));


        arcRect = new RectF(
        );
        innerRect = new RectF();

        pointerPath = new Path();
        labelRect = new RectF();


    }


    /**
     * Converts using the system display metrics and truncates, so 63 dp at density 2.75 gives
     * 173.25 and then 173 px.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 计算刻度的坐标
     */
    public final PointF labelPoint(double angle, String m) {
        Rect bounds = new Rect();


        textPaint.getTextBounds(m, 0, m.length(), bounds);
        float x = 0;
        float y = 0;
        // Each branch adds the absolute cosine with the sign its quadrant needs, which equals
        // adding cos * radius. y subtracts the sine because screen y grows downward.
        if (angle <= 90 && angle >= 0) {
            y = labelRect.top + labelRect.width() / 2 - (float) (Math.sin(Math.toRadians(angle)) * radius);
            x = (labelRect.left + labelRect.width() / 2) + (float) Math.abs(Math.cos(Math.toRadians(angle)) * radius);
        } else if (angle > 90 && angle <= 180) {
            y = labelRect.top + labelRect.width() / 2 - (float) (Math.sin(Math.toRadians(angle)) * radius);
            x = (labelRect.left + labelRect.width() / 2) - (float) Math.abs(Math.cos(Math.toRadians(angle)) * radius);
        } else if (angle > 180 && angle <= 270) {
            y = labelRect.top + labelRect.width() / 2 - (float) (Math.sin(Math.toRadians(angle)) * radius);
            x = (labelRect.left + labelRect.width() / 2) - (float) Math.abs(Math.cos(Math.toRadians(angle)) * radius);
        } else {
            y = labelRect.top + labelRect.width() / 2 - (float) (Math.sin(Math.toRadians(angle)) * radius);
            x = (labelRect.left + labelRect.width() / 2) + (float) Math.abs(Math.cos(Math.toRadians(angle)) * radius);
        }
        // Moves the anchor down by the text height, so the baseline that drawText uses sits below
        // the computed point.
        return new PointF(x, y + bounds.height());
    }


}
