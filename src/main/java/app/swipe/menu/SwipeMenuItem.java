/*
 * Declares the item type held in SwipeMenu items; it has no members.
 */
package app.swipe.menu;

public class SwipeMenuItem {
}
