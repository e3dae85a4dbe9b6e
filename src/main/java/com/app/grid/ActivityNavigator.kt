package com.app.grid

import app.callshow.action.NavigationAction
import app.navigation.ActivityLauncher
import com.almeza.asdozkcm.jjsnz.alarm.AlarmListActivity

class ActivityNavigator(@JvmField val callShowFragment: CallShowFragment) : NavigationAction {
    /**
     * requireActivity throws IllegalStateException if the fragment is not attached to an activity.
     */
    override fun navigate() {
        ActivityLauncher.launch(
            callShowFragment.requireActivity(),
            AlarmListActivity::class.java
        )
    }
}
