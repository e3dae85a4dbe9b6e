/*
 * Draws a grey ring with a dark arc that runs clockwise from twelve o'clock. When the scroll
 * button is on, it also draws a draggable knob at the arc's end that turns the stored angle. The
 * value lives in angle, and sweepAngle and endX/endY are derived from it by updateEndButton. Any
 * path that changes the angle or the size must call that method, directly or through
 * updateStartButton, before invalidate, or onDraw paints stale positions. onMeasure sets viewSize,
 * which both the ring radius and the knob math depend on. Drags report through the listener's
 * onTimeChanged and onTouchUp, and setInitialTime and listener registration report through
 * onTimeSet.
 */
package com.app.timepicker.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.xd.callshow.starrysky.R;

import app.util.log.debug.DebugLogger;
import app.alarm.data.core.settings.listener.BannerAdLoader;
import app.alarm.data.core.settings.animation.TimerAnimatorUpdateListener;

public class CircularTimePicker extends View {
    public Paint arcPaint;
    public int centerY;
    public int strokeWidth;
    public int centerX;
    public Paint ringPaint;
    /**
     * Arc actually drawn, in degrees: angle taken modulo 360, so with maxAngle 720 an angle of 450
     * draws a 90 degree arc.
     */
    public float sweepAngle;
    /**
     * Top point of the knob circle; onDraw uses it only as the gradient's start.
     */
    public float startX;
    /**
     * Only the first registered instance is kept.
     */
    public BannerAdLoader listener;
    /**
     * Width set in onMeasure; the ring radius and the knob positions both derive from it.
     */
    public int viewSize;
    public Paint thumbPaint;
    public Paint startDotPaint;
    public float startY;
    /**
     * Selected value in degrees; it may pass 360, so the default maxAngle of 720 allows two turns.
     */
    public float angle;
    public int maxAngle;
    public float endX;
    /**
     * True only between an ACTION_DOWN that lands on the knob and the next UP or CANCEL.
     */
    public boolean dragging;
    /**
     * Knob diameter in pixels; it is zero when the scroll button is off, which lets the ring fill
     * the view.
     */
    public int btnSize;
    public boolean autoPlay;
    public boolean scrollBtnEnabled;
    public float endY;
    public int radius;
    /**
     * Decoded only to size the knob; the knob itself is drawn as plain circles.
     */
    public Bitmap thumbBitmap;
    public int thumbSize;
    public ValueAnimator mValueAnimator;

    public CircularTimePicker(Context context) {
        this(context, null);
    }

    public CircularTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults are two full turns, a 45 degree start, no knob, auto-play on and a 10 px
        // stroke.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Circle_Picker, defStyle, 0);
        maxAngle = a.getInt(R.styleable.Circle_Picker_mx_angle, 360 * 2);
        angle = a.getFloat(R.styleable.Circle_Picker_init_angle, 45);
        scrollBtnEnabled = a.getBoolean(R.styleable.Circle_Picker_enabled_scroll_btn, false);
        autoPlay = a.getBoolean(R.styleable.Circle_Picker_enabled_auto_play, true);
        strokeWidth = a.getInt(R.styleable.Circle_Picker_stroke_width, 10);

        // Only values above maxAngle are reduced, so 800 with maxAngle 720 becomes 80; a negative
        // start is kept as it is.
        if (angle > maxAngle) {
            angle = angle % maxAngle;
        }
        int btnID = a.getResourceId(R.styleable.Circle_Picker_btn, R.drawable.ic_switch);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), btnID);
        thumbSize = Math.max(thumbBitmap.getWidth(), thumbBitmap.getHeight());
        btnSize = scrollBtnEnabled ? thumbSize : 0;
        a.recycle();

        // Flag 1 is ANTI_ALIAS_FLAG; this translucent grey paint and startDotPaint fill the knob
        // and its dot.
        thumbPaint = new Paint(1);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setDither(false);
        thumbPaint.setARGB(0x33, 0x33, 0x33, 0x33);

        ringPaint = new Paint(1);
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(false);
        ringPaint.setColor(Color.parseColor("#999999"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(strokeWidth);

        arcPaint = new Paint(1);
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(false);
        // No color is set here because onDraw supplies the color through a shader.
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        startDotPaint = new Paint(1);
        startDotPaint.setAntiAlias(true);
        startDotPaint.setDither(false);
        startDotPaint.setARGB(0x33, 0x33, 0x33, 0x33);

        // The animator exists only if the knob was on at construction; each frame goes to a
        // TimerAnimatorUpdateListener built around this view.
        if (scrollBtnEnabled) {
            mValueAnimator = ValueAnimator.ofFloat(0, 1f).setDuration(1000);
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.addUpdateListener(new TimerAnimatorUpdateListener(this));
            if (autoPlay && mValueAnimator != null) {
                mValueAnimator.start();
            }
        }
        dragging = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check keeps an animator that the constructor already started from being
        // restarted.
        if (autoPlay && mValueAnimator != null && !mValueAnimator.isStarted()) {
            mValueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The repeating animator holds this view; it starts again when the view is attached.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keeps parent scroll containers from taking over once a finger lands, so drags around the
        // ring reach onTouchEvent.
        if (scrollBtnEnabled && getParent() != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // With the knob, the radius matches the (viewSize - btnSize)/2 used by calcX/calcY, so the
        // knob sits on the ring: 400 and 60 give 170. Without the knob the stroke width is
        // subtracted so the stroke stays inside the view: 400 and 10 give 195.
        radius = (viewSize - btnSize - (scrollBtnEnabled ? 0 : (int) ringPaint.getStrokeWidth())) / 2;
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
        float endDegree = sweepAngle;
        // Both gradient stops are the same color, so the arc draws solid.
        arcPaint.setShader(
                new LinearGradient(startX, startY, endX, endY, Color.parseColor("#333333"), Color.parseColor("#333333"), Shader.TileMode.CLAMP));
        // -90 starts the arc at twelve o'clock, and a positive sweep runs clockwise, the same way
        // calcX/calcY place the knob.
        canvas.drawArc(new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius), -90, endDegree, false, arcPaint);
        if (scrollBtnEnabled) {
            // A fixed 20 px dot is drawn first, with the knob-sized circle over it, both centered
            // on the arc's end.
            canvas.drawCircle(endX, endY, 20, startDotPaint);
            canvas.drawCircle(endX, endY, btnSize / 2, thumbPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getMode(heightMeasureSpec);
        int measureWidth = MeasureSpec.getSize(heightMeasureSpec);
        // Each side takes its own spec size unless its mode is UNSPECIFIED, and then it takes the
        // other spec's size. For example, width EXACTLY 400 with height UNSPECIFIED gives 400 x
        // 400.
        int widthSize = (widthMode == MeasureSpec.UNSPECIFIED) ? measureWidth : heightSpecSize;
        int heightSize = (widthSpecSize == MeasureSpec.UNSPECIFIED) ? heightSpecSize : measureWidth;
        setMeasuredDimension(viewSize = widthSize, heightSize);
        // Knob positions depend on the measured size, so they are recomputed after every measure.
        updateStartButton();
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchEvent) {
        if (scrollBtnEnabled) {
            float event_dx2 = touchEvent.getX() - centerX;
            float event_dy2 = touchEvent.getY() - centerY;
            float event_distance = (float) Math.sqrt(event_dy2 * event_dy2 + event_dx2 * event_dx2);
            // Touches farther from the center than half the width plus one knob diameter get the
            // default handling; viewSize/2 is integer division.
            boolean ok = event_distance > (viewSize / 2 + btnSize) ? false : scrollBtnEnabled;
            if (ok) {
                float px = touchEvent.getX();
                float py = touchEvent.getY();
                // Every action inside that radius returns true, even a DOWN that misses the knob,
                // so the view keeps receiving the gesture.
                switch (touchEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        float x = Math.abs(endX - px);
                        float y = Math.abs(endY - py);
                        float dist = btnSize / 2;
                        // The hit area is a square of side btnSize around the knob center, not a
                        // circle.
                        if ((x < dist) && (y < dist)) {
                            dragging = true;
                            if (mValueAnimator != null) {
                                // Auto-play pauses while the knob is held and resumes on release.
                                mValueAnimator.cancel();
                            }
                            if (listener != null) {
                                listener.onTimeChanged(angle);
                            }
                        } else {
                            dragging = false;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE: {
                        if (dragging) {
                            // Angle of the touch point relative to the center-to-button direction
                            float v1y = centerY - endY;
                            float v2x = endX - centerX;
                            float v2y = -v1y;
                            // q1 is the cross product of the center-to-knob and center-to-touch
                            // vectors, so d1 is the touch's signed offset from the knob line; q3
                            // is their dot product, so d2 is the distance along that line.
                            double q1 = (v2x * py) + (v1y * px) + (endY * centerX - centerY * endX);
                            double q2 = Math.sqrt(v1y * v1y + v2x * v2x);

                            double d1 = q1 / q2;
                            double q3 = (py * v2y) + (v2x * px) + (-v2x * centerX - centerY * v2y);
                            double d2 = q3 / Math.sqrt(v2y * v2y + v2x * v2x);

                            // atan2 gives a signed turn of -180 to 180, positive clockwise on
                            // screen because y grows downward. With the knob at twelve o'clock and
                            // the touch up and to the right at 45 degrees, the result is +45.
                            double moveDegree = Math.toDegrees(Math.atan2(d1, d2));
                            // The delta is floored and added to the previous angle, so 44.7 adds
                            // 44 and -0.3 adds -1.
                            angle = (float) (Math.floor(moveDegree) + angle);
                            // With maxAngle 360, an exact 360 is left alone so a full turn can
                            // show; otherwise one wrap applies, so with 720, -20 gives 700 and 725
                            // gives 5.
                            if (maxAngle == 360) {
                                if (angle != 360) {
                                    if (angle < 0) {
                                        angle += maxAngle;
                                    } else {
                                        angle = angle % maxAngle;
                                    }
                                }
                            } else {
                                if (angle < 0) {
                                    angle += maxAngle;
                                } else {
                                    angle = angle % maxAngle;
                                }
                            }
                            if (listener != null) {
                                listener.onTimeChanged(angle);
                            }
                            // This must follow the angle update so the next MOVE measures from the
                            // new knob position.
                            updateEndButton();
                            Log.d("Test", "mEndDegree==" + angle);
                            Log.d("Test", "d1==" + d1 + "\nd2==" + d2 + "\nmoveDegree==" + moveDegree
                                    + "\nmEndBtnAngle==" + sweepAngle + "\nmEndBtnCurX==" + endX + "\n/mEndBtnCurY==" + endY);
                            invalidate();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // A release that ends no knob drag only consumes the event.
                        if (dragging) {
                            if (autoPlay && mValueAnimator != null) {
                                mValueAnimator.start();
                            }
                            if (listener != null) {
                                listener.onTouchUp();
                            }
                            dragging = false;
                        }
                    // UP and CANCEL fall through to here; every other action also returns true.
                    default:
                        return true;
                }
                return true;
            } else {
                return super.onTouchEvent(touchEvent);
            }
        } else {
            return super.onTouchEvent(touchEvent);
        }
    }

    public void setInitialTime(float time) {
        // Negative input is shifted once by maxAngle, and other input is reduced modulo maxAngle:
        // with 720, -30 becomes 690 and 800 becomes 80.
        angle = time < 0 ? time + maxAngle : time % maxAngle;
        Log.e("time", DebugLogger.newBuilder("mEndDegree").append(angle).toString());
        if (listener != null) {
            listener.onTimeSet(angle);
        }
        updateStartButton();
        invalidate();
    }

    public void setOnTimerChangeListener(BannerAdLoader timeListener) {
        // Later calls are ignored, and the new listener hears the current angle straight away.
        if (listener == null) {
            listener = timeListener;
            listener.onTimeSet(angle);
        }
    }

    public void setScrollBtn(boolean isScroll) {
        scrollBtnEnabled = isScroll;
        // Only the flag and the knob size change; the animator stays as the constructor left it.
        btnSize = isScroll ? thumbSize : 0;
        updateStartButton();
        invalidate();
    }

    public final float calcX(double degree, double cos) {
        // sqrt(1 - cos^2) is |sin|, so degree picks the side: below 180 the point lies right of
        // center, otherwise left. With R = (viewSize - btnSize)/2, 90 gives center x + R and 270
        // gives center x - R.
        if (degree < 180) {
            int width = getMeasuredWidth() / 2;
            return (float) (width + Math.sqrt(1D - cos * cos) * (viewSize - btnSize) / 2);
        } else {
            return (float) (getMeasuredWidth() / 2 - Math.sqrt(1D - cos * cos) * (viewSize - btnSize) / 2);
        }
    }

    public final float calcY(double cos) {
        // Screen y grows downward, so 0 degrees (cos 1) lands R above center and 180 degrees lands
        // R below.
        return (float) (getMeasuredHeight() / 2 - cos * (viewSize - btnSize) / 2);
    }

    public void updateEndButton() {
        // Taking angle modulo 360 lets it hold several turns while the drawing shows only the last
        // one.
        sweepAngle = angle % 360;
        double cos = Math.cos(Math.toRadians(sweepAngle));
        endX = calcX(sweepAngle, cos);
        endY = calcY(cos);
    }

    public final void updateStartButton() {
        // cos 0 is 1, so the start point is always the top of the knob circle.
        double cos = Math.cos(Math.toRadians(0));
        startX = calcX(0, cos);
        startY = calcY(cos);
        updateEndButton();
    }
}
