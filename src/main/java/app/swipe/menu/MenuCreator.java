/*
 * Declares an interface, with no methods, for creating swipe menus.
 */
package app.swipe.menu;

public  interface MenuCreator {
}
