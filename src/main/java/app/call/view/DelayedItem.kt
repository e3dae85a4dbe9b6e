/*
 * Holds a delay in seconds and whether that option is selected.
 */
package app.call.view

class DelayedItem(var time: Int, var selected: Boolean) {

}
