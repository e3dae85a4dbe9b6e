/*
 * Drives a left-side menu in positive scroll x, from 0 when closed to the view width when fully
 * open.
 */
package app.swipe.menu;

import android.view.View;
import android.widget.OverScroller;

public class LeftSwipe extends HorizontalSwipe {

    public LeftSwipe(View view) {
        // Direction -1, the opposite side from RightSwipe.
        super(-1, view);
    }

    @Override public void scrollOpen(OverScroller scroller, int dx, int duration) {
        // Starts from the absolute offset and moves by the remaining distance: with width 200 and
        // dx -50, it scrolls from 50 by 150 to 200.
        scroller.startScroll(Math.abs(dx), 0, view.getWidth() - Math.abs(dx), 0, duration);
    }

    @Override public void scrollClose(OverScroller scroller, int dx, int duration) {
            scroller.startScroll(Math.abs(dx), 0, -Math.abs(dx), 0, duration);
    }

    @Override public boolean shouldSnapOpen(int finalX, float velocityX) {
        // Opens when the velocity is below finalX minus the width.
        return velocityX < finalX - view.getWidth();
    }

    @Override public ScrollState computeState(int currentX, int y) {
        state.x = currentX;
        state.y = y;
        state.isClosed = false;
        // Closed is decided from the raw x before clamping, so a negative x is clamped to 0 yet
        // stays not closed.
        if (currentX == 0) {
            state.isClosed = true;
        }
        if (state.x < 0) {
            state.x = 0;
        }
        if (state.x > view.getWidth()) {
            state.x = view.getWidth();
        }
        return state;
    }
}
