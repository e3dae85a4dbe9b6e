package task.core

import kotlinx.coroutines.Job

/** A running home-list request (the coroutine LikeLambda launches); cancelled with the view. */
typealias TaskHandle = Job
