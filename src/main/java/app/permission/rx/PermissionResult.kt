package app.permission.rx

/** The answer to one permission request: the permissions asked for and whether all were granted. */
data class PermissionResult(val name: String, val granted: Boolean)
