/*
 * Declares a callback interface for the swipe menu with no methods.
 */
package app.swipe.menu;

public  interface CallButtonListener {
}
