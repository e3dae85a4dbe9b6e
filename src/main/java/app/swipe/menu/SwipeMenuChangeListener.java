/*
 * Called with the old and new menus and a state flag.
 */
package app.swipe.menu;

public interface SwipeMenuChangeListener {
    void onMenuChanged(SwipeMenu oldMenu, SwipeMenu newMenu, int stateFlag);
}
