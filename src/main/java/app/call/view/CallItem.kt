package app.call.view

/**
 * icon is a drawable resource id. checked shows or hides the status marker in IconItemAdapter.
 */
class CallItem(var id: Int, var icon: Int, var checked: Boolean)
