/*
 * When the status dialog is confirmed, stores the current video's ring path. For the "call" action
 * type it also adds the video to a JSON history list in AppPrefs under "history_manager", stores
 * its video path, clears the click flag and posts "setCallPhone" on EventBus.
 */
package app.callshow.call

import android.text.TextUtils
import app.download.task.DownloadHelper
import app.media.ringtone.CallShowListType
import app.ui.dialog.StatusDialog
import com.google.gson.Gson
import com.appmessage.bean.ActionMessage
import com.data.model.CallShowResponse
import org.greenrobot.eventbus.EventBus
import common.util.AppPrefs

class CallHistoryAction(val wrapper: CallRingWrapper) : StatusDialog.ConfirmListener {
    override fun onConfirm() {
        // 保存 ringPath
        val ringPath = DownloadHelper.getRingPath(wrapper.activity.currentVideo?.url)
        // Saved before the when, so this happens for every action type, including "ring" and
        // unmatched ones.
        AppPrefs.put("CallShowRing", ringPath)

        // 根据 actionType 处理
        when (wrapper.activity.actionType) {
            "call" -> {
                // 查看历史记录中是否已存在当前视频
                var contains = false

                var jsonList = AppPrefs.get("history_manager")
                // A missing or empty string gives a new empty list; otherwise Gson parses the JSON
                // with CallShowListType's list type.
                val dataList: MutableList<CallShowResponse.DataDTO> = if ((TextUtils.isEmpty(jsonList))) ArrayList() else Gson().fromJson(jsonList, CallShowListType().type)

                // Compares ids only; any match sets contains, so a recorded video is not appended
                // again.
                for (item in dataList) {
                    if (item.id == wrapper.activity.currentVideo?.id) {
                        contains = true
                    }
                }

                // 如果没找到，就加入记录
                if (!contains) {
                    // Cleared before the video is stored, so the history entry is saved with
                    // selected false.
                    wrapper.activity.currentVideo?.selected = false
                    val video = wrapper.activity.currentVideo!!

                    jsonList = AppPrefs.get("history_manager")
                    val videoList: MutableList<CallShowResponse.DataDTO> = if ((TextUtils.isEmpty(jsonList))) java.util.ArrayList() else Gson().fromJson(
                        jsonList,
                        CallShowListType().type
                    )

                    // Appended at the end, so the history keeps the order videos were first
                    // confirmed.
                    videoList.add(video)

                    if (!videoList.isEmpty()) {
                        val cur = Gson().toJson(videoList)
                        AppPrefs.put("history_manager", cur)
                    }
                }

                // 保存电话视频路径
                AppPrefs.put("CallPhoneVideo", DownloadHelper.getVideoPath(wrapper.activity.currentVideo?.url))

                // 关闭点击状态
                AppPrefs.put("VideoClick", false)
                // Called after VideoClick is written as false, so the activity reads the cleared
                // flag.
                wrapper.activity.updateClickStatus()

                // 发送 EventBus 消息
                EventBus.getDefault().post(ActionMessage.getInstance("setCallPhone"))
            }

            "ring" -> {}
        }
    }
}
