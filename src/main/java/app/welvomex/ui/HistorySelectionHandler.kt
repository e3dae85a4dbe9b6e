/*
 * On each checkbox change, rescans the owner's whole history list to see whether any row is
 * selected, and enables or disables the edit button to match. The id and the comma-joined string
 * are only logged.
 */
package app.welvomex.ui

import android.text.TextUtils
import android.util.Log
import android.widget.CheckBox
import android.widget.TextView
import app.video.detail.CallHistoryAdapter
import com.app.settings.CallHistoryActivity
import com.xd.callshow.starrysky.R

class HistorySelectionHandler(val owner: CallHistoryActivity) : CallHistoryAdapter.CheckChangeListener {
    override fun onCheckChanged(id: String, checkBox: CheckBox?) {
        // The joined string is only written to the log.
        var selectedIds = ""
        Log.e("historyIds", "" + id)
        var hasSelected = false
        for (dto in owner.historyList) {
            // The !! means a row whose isSelected is null throws NullPointerException here.
            if (dto.isSelected!!) {
                hasSelected = true
                if (TextUtils.isEmpty(selectedIds)) {
                    selectedIds += id

                    Log.e("historyIds111", selectedIds)
                } else {
                    selectedIds = "$selectedIds,$id"
                    Log.e("goodsIds222", selectedIds)
                }
            }
        }
        // An empty list, or one with no selected rows, leaves hasSelected false and disables the
        // button.
        owner.findViewById<TextView>(R.id.tv_edit).isEnabled = hasSelected
    }
}
