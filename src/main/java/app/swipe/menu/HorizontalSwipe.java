package app.swipe.menu;

import android.view.View;
import android.widget.OverScroller;

/**
 * HorizontalSwipe
 * <p>
 * Base class for one side of a swipe menu: scrolls the menu view and tracks its scroll state
 */
public abstract class HorizontalSwipe {

  /**
   * Storage object for scroll state.
   */
  public static final class ScrollState {
    public int x;
    public boolean isClosed;
    public int y;
  }

  /**
   * The view that this {@link HorizontalSwipe} is associated with
   */
  public View view;
  /**
   * The scroll state
   */
  public ScrollState state;

  /**
   * Sign of the menu side: 1 in RightSwipe, -1 in LeftSwipe.
   */
  public int direction;

  public HorizontalSwipe(int direction, View view) {
    this.direction = direction;
    this.view = view;
    // Each instance has a single ScrollState. The subclasses' computeState overwrites and returns
    // this same object, so a reference held by a caller changes on the next call.
    this.state = new ScrollState();
  }

  /**
   * Check the given offset against the menu width
   *
   * @param dx The amount of pixels scrolled
   * @return True if dx is zero and the view has a non-zero width; false otherwise
   */
  public boolean isScrollable(int dx) {
    // For direction -1 and width 200 the offset is 200. It is zero only when the width is zero, so
    // the sign never changes the result.
    int offset = direction * -view.getWidth();
    return dx == 0 && offset != 0;
  }

  /**
   * Open the menu view
   *
   * @param scroller The {@link OverScroller} that handles the view's movement
   * @param dx       The amount of pixels scrolled
   * @param duration The duration of the scroller
   */
  public abstract void scrollOpen(OverScroller scroller, int dx, int duration);

  /**
   * Close the menu view
   *
   * @param scroller The {@link OverScroller} that handles the view's movement
   * @param dx       The amount of pixels scrolled
   * @param duration The duration of the scroller
   */
  public abstract void scrollClose(OverScroller scroller, int dx, int duration);

  /**
   * Check if this view should snap fully open
   *
   * @param x  The x position of this view
   * @param xv The horizontal value tested against the view's width
   * @return True if this view should snap fully open; false otherwise
   */
  public abstract boolean shouldSnapOpen(int x, float xv);

  /**
   * Calculate the updated scroll state as the view is moving
   *
   * @param x The current X position of the view
   * @param y The current Y position of the view
   * @return The updated {@link ScrollState}.
   */
  public abstract ScrollState computeState(int x, int y);
}
