package app.media.ringtone

import android.app.Activity
import java.util.Stack

/** The stack of open activities: each screen adds itself when created and is removed when destroyed. */
class AppManager private constructor() {

    val activityStack: Stack<Activity> = Stack()

    val activities: Stack<Activity>
        get() = activityStack

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    companion object {
        @get:JvmName("instance")
        val instance: AppManager by lazy { AppManager() }

        @JvmStatic
        fun getInstance(): AppManager = instance
    }
}
