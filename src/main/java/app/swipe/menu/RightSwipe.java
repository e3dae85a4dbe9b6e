/*
 * Drives a right-side menu in negative scroll x, from 0 when closed to minus the view width when
 * fully open.
 */
package app.swipe.menu;

import android.view.View;
import android.widget.OverScroller;

public class RightSwipe extends HorizontalSwipe {

    public RightSwipe(View view) {
        super(1, view);
    }

    @Override public void scrollOpen(OverScroller scroller, int currentX, int duration) {
        // With width 200 and currentX 50, the scroll starts at -50 and moves by -150 to end at
        // -200.
        scroller.startScroll(-Math.abs(currentX), 0, Math.abs(currentX) - view.getWidth(), 0, duration);
    }

    @Override public void scrollClose(OverScroller scroller, int currentX, int duration) {
        scroller.startScroll(-Math.abs(currentX), 0, Math.abs(currentX), 0, duration);
    }

    @Override public boolean shouldSnapOpen(int finalX, float velocityX) {
        // Snaps open only when the velocity exceeds the view width.
        return velocityX > view.getWidth();
    }

    @Override
    public ScrollState computeState(int currentX, int y) {
        state.x = currentX;
        state.y = y;
        state.isClosed = false;
        // Closed comes from the raw x, so a positive x clamped to 0 still reports open.
        if (currentX == 0) {
            state.isClosed = true;
        }
        if (state.x >= 0) {
            state.x = 0;
        }
        if (state.x <= -view.getWidth()) {
            state.x = -view.getWidth();
        }
        return state;
    }
}
