/*
 * Draws a filled circle in the view's current color, centred in the view with a radius of half its
 * width; setColor stores the color and requests a redraw.
 */
package com.sybetro.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorCircleView extends View {

    public int color = Color.parseColor("#B6C6FE");
    public Paint paint;

    public ColorCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        // Integer division: a width of 101 gives a centre x of 50 and a radius of 50.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }
}
