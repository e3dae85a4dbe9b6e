/*
 * Dialog selection handler: logs an analytics event, marks the feed activity's action as "call",
 * then runs the shared action step.
 */
package com.telderix.call

import com.common.dialog.SetShowDialog
import com.brivera.localvideo.VideoFeedActivity
import com.umeng.analytics.MobclickAgent

class SetCallShowListener(val handler: VideoFeedActivity.SetCallShowAction) : SetShowDialog.OnSelectListener {
    override fun onSelect() {
        MobclickAgent.onEvent(handler.activity, "szldx")
        val activity = handler.activity
        // actionType must be set before performAction receives the activity.
        activity.actionType = "call"
        VideoFeedActivity.performAction(activity)
    }
}
