/*
 * Handles a tap on a child view of a local video row. It records the tapped video's content URI.
 * It then shows a status dialog wired to CallPhoneFinishTask, or opens the permission settings
 * screen.
 */
package com.telderix.call

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.brivera.localvideo.LocalVideoActivity
import com.brivera.localvideo.PermissionSettingActivity
import app.ui.dialog.StatusDialog
import app.callshow.call.CallPhoneFinishTask
import common.util.AppPrefs

class VideoItemChildClickListener(val activity: LocalVideoActivity) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The URI is stored before the permission check, so it is kept even when the user is sent
        // off to grant permissions. position must index into videos.
        activity.selectedVideoUri = activity.videos.get(position).contentUri.toString()
        // 判断权限是否获取了
        if (AppPrefs.canReplaceCallInterface(activity) && AppPrefs.canDisplayCallVideo(activity) && AppPrefs.hasWriteSettingsPermission(activity) && AppPrefs.hasCallPermissions(activity)) {
            val dialog = StatusDialog(activity, 0)
            dialog.listener = CallPhoneFinishTask(activity)
            dialog.show()
        } else {
            activity.startActivity(Intent(activity, PermissionSettingActivity::class.java))
        }
    }
}
