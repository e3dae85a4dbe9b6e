package app.permission.rx

/** The answer to one permission request: granted only when every asked permission was. */
class PermissionResult(val granted: Boolean)
