package app.permission.request

/** The Rx permission request under the name app/util/ads uses. */
typealias ActionTask = app.permission.rx.PermissionRequest

typealias PermissionResult = app.permission.rx.PermissionResult
