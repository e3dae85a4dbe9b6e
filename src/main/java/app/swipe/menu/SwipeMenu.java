/*
 * Holds a menu's item list, sized for two at first, and a position that starts at zero.
 */
package app.swipe.menu;

import com.yanzhenjie.recyclerview.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    public List<SwipeMenuItem> items;
    public int position;
    /**
     * The layout argument is not stored.
     */
    public SwipeMenu(SwipeMenuLayout swipeMenuLayout) {
        position = 0;
        items = new ArrayList<>(2);
    }
}
