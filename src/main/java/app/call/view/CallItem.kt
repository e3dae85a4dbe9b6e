package app.call.view

/**
 * icon is a drawable resource id. selected shows or hides the status marker in IconItemAdapter.
 */
class CallItem(var styleId: Int, var icon: Int, var selected: Boolean)
