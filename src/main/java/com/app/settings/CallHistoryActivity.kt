/*
 * Shows the stored call-video history as a two-column grid and lets the user pick entries and
 * delete them. History is a JSON list kept under the "history_manager" preference. refreshHistory
 * parses it, reverses it so the last stored entry shows first, and refills the shared historyList
 * that the adapter reads. The edit button's first tap shows checkboxes and its later taps open a
 * confirmation dialog, while deleteSelected rewrites the stored JSON and then calls refreshHistory
 * again. EventBus is registered in initData and unregistered in onDestroy, so a "setCallPhone"
 * message can redraw the rows while the screen is alive.
 */
package com.app.settings

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.appmessage.bean.ActionMessage
import com.data.model.CallShowResponse
import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R

import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import common.util.AppPrefs
import app.video.detail.CallHistoryAdapter
import app.ui.dialog.CenteredAdDialog
import app.media.ringtone.StatusBarUtils
import app.welvomex.ui.HistoryDeleteHandler
import app.welvomex.ui.HistorySelectionHandler
import app.welvomex.ui.HistoryItemClickListener
import app.download.task.DownloadHelper

class CallHistoryActivity : BaseActivity() {
    /**
     * Stays null until the first load that finds stored history, which is why every use is
     * guarded.
     */
    @JvmField
    var adapter: CallHistoryAdapter? = null
    /**
     * The adapter is given this same list instance, so refreshHistory clears and refills it in
     * place; assigning a new list would leave the adapter showing stale rows.
     */
    @JvmField
    val historyList: MutableList<CallShowResponse.DataDTO> = ArrayList<CallShowResponse.DataDTO>()
    /**
     * Chooses what the edit button does: true means the next tap enters selection mode, false
     * means it opens the delete dialog.
     */
    @JvmField
    var canEdit = true

    // layout resource of this screen
    override fun getLayoutId(): Int = R.layout.activity_call_history

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread, as adapter notifications require. deleteSelected posts
     * "setCallPhone" when it clears the current call video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActionMessage) {
        if (event.message == "setCallPhone") {
            AppPrefs.log("update list ${event.message}")
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Registration must come before any event can be posted to this screen.
        EventBus.getDefault().register(this)
        StatusBarUtils.offsetForStatusBar(this, findViewById(R.id.rl_call_history_top))
        // dark status bar icons on a light background
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Two columns, scrolling vertically, not reversed.
        val layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcv_call_history).setLayoutManager(layoutManager)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v: View? -> finish() }
        // On the first tap, canEdit becomes false and hideCheckBox receives that false value, so
        // checkboxes appear. Every row is rebound so the change shows, and the button is disabled.
        findViewById<TextView>(R.id.tv_edit).setOnClickListener { v: View? ->
            if (canEdit) {
                canEdit = false
                findViewById<TextView>(R.id.tv_edit).setEnabled(false)
                findViewById<TextView>(R.id.tv_edit).setText("删除")
                if (adapter != null) {
                    adapter!!.hideCheckBox = canEdit
                }
                if (adapter != null) {
                    adapter!!.notifyItemRangeChanged(0, historyList.size)
                }
            } else {
                // In selection mode, deletion goes through a dialog instead of acting straight
                // away.
                val dialog = CenteredAdDialog(this)
                dialog.listener = HistoryDeleteHandler(this)
                dialog.show()
            }
        }
    }

    /**
     * Reads the preference twice: the first parse only sets whether the edit button is visible,
     * and the second fills the list. An empty string gives an empty list. For example, stored [A,
     * B, C] is displayed as C, B, A.
     */
    private fun refreshHistory() {
        val historyStr = AppPrefs.getString("history_manager")
        val historyList: MutableList<CallShowResponse.DataDTO> = if (TextUtils.isEmpty(historyStr)) ArrayList<CallShowResponse.DataDTO>() else Gson().fromJson<MutableList<CallShowResponse.DataDTO>>(historyStr, object :
            TypeToken<MutableList<CallShowResponse.DataDTO>>() {
        }.type)
        if (historyList.size <= 0) {
            findViewById<TextView>(R.id.tv_edit).setVisibility(View.GONE)
        } else {
            findViewById<TextView>(R.id.tv_edit).setVisibility(View.VISIBLE)
        }
        // Cleared before the empty check, so an empty store also leaves historyList empty.
        this.historyList.clear()
        val currentHistoryStr = AppPrefs.getString("history_manager")
        val currentHistoryList: MutableList<CallShowResponse.DataDTO> = if (TextUtils.isEmpty(currentHistoryStr)) ArrayList<CallShowResponse.DataDTO>() else Gson().fromJson<MutableList<CallShowResponse.DataDTO>>(currentHistoryStr, object :
            TypeToken<MutableList<CallShowResponse.DataDTO>>() {
        }.type)
        // With no history, the grid is hidden and the empty-state layout is shown.
        if (currentHistoryList.size <= 0) {
            findViewById<RecyclerView>(R.id.rcv_call_history).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_no_video).setVisibility(View.VISIBLE)
        } else {
            Collections.reverse(currentHistoryList)
            this.historyList.addAll(currentHistoryList)
            // The adapter is created on the first non-empty load; later loads only notify it,
            // because it already holds this.historyList.
            if (adapter == null) {
                adapter = CallHistoryAdapter(this, this.historyList)
                findViewById<RecyclerView>(R.id.rcv_call_history).setAdapter(adapter)
            } else {
                adapter!!.notifyDataSetChanged()
            }
            if (adapter != null) {
                // Both listeners are reassigned on every non-empty refresh, each wrapping this
                // activity.
                adapter!!.checkListener = HistorySelectionHandler(this)
                if (adapter != null) {
                    adapter!!.itemClickListener = HistoryItemClickListener(this)
                }
            }
        }
    }

    override fun loadData() {
        refreshHistory()
    }

    companion object {
        // Removes every selected entry from the stored history and reloads the list
        @JvmStatic
        fun deleteSelected(activity: CallHistoryActivity) {
            // Builds a comma-joined string of selected ids. For example, ids 4 and 9 give "4,9,",
            // which splits into "4", "9" and "". The empty piece is skipped by the check below.
            if (activity.historyList.size > 0) {
                var selectedIds = ""
                for (item in activity.historyList) {
                    // A null isSelected makes this throw.
                    if (item.isSelected!!) {
                        selectedIds = "$selectedIds${item.id},"
                    }
                }
                if (!TextUtils.isEmpty(selectedIds)) {
                    for (id in selectedIds.split(",")) {
                        if (!TextUtils.isEmpty(id)) {
                            activity.findViewById<TextView>(R.id.tv_edit).setEnabled(false)
                            val url: String = AppPrefs.getString("CallPhoneVideo")
                            val currentStr = AppPrefs.getString("history_manager")
                            val currentList: MutableList<CallShowResponse.DataDTO> = if (TextUtils.isEmpty(currentStr)) ArrayList<CallShowResponse.DataDTO>() else Gson().fromJson<MutableList<CallShowResponse.DataDTO>>(currentStr, object :
                                TypeToken<MutableList<CallShowResponse.DataDTO>>() {
                            }.type)
                            // currentId becomes the id of the history entry whose local video path
                            // equals the saved "CallPhoneVideo" value. If several match, the last
                            // one wins.
                            var currentId: String? = null
                            if (currentList.size > 0) {
                                for (item in currentList) {
                                    if (TextUtils.equals(url, DownloadHelper.getVideoPath(item.url))) {
                                        currentId = item.id
                                    }
                                }
                            }
                            // the entry in use as call video is being deleted
                            if (id == currentId) {
                                AppPrefs.putString("CallPhoneVideo", "")
                                // Clearing the preference is announced so onEvent redraws the
                                // rows.
                                EventBus.getDefault().post(ActionMessage.getInstance("setCallPhone"))
                            }
                            val beanStr = AppPrefs.getString("history_manager")
                            val beanList: MutableList<CallShowResponse.DataDTO> = if (TextUtils.isEmpty(beanStr)) ArrayList<CallShowResponse.DataDTO>() else Gson().fromJson<MutableList<CallShowResponse.DataDTO>>(beanStr, object :
                                TypeToken<MutableList<CallShowResponse.DataDTO>>() {
                            }.type)
                            // Matching compares id strings, so the split pieces line up with
                            // item.id.toString().
                            var bean: CallShowResponse.DataDTO? = null
                            if (beanList.size > 0) {
                                for (item in beanList) {
                                    if (TextUtils.equals(id, item.id.toString())) {
                                        bean = item
                                    }
                                }
                            }
                            // If the id is missing from the stored list, this throws outside the
                            // try below and stops the whole deletion loop.
                            val target = bean!!
                            // Each id re-reads the preference, so earlier removals in this loop
                            // are already reflected. Any exception while parsing or saving is
                            // swallowed, and that id is left undeleted.
                            try {
                                val savedStr = AppPrefs.getString("history_manager")
                                val savedList: MutableList<CallShowResponse.DataDTO> = if (TextUtils.isEmpty(savedStr)) ArrayList<CallShowResponse.DataDTO>() else Gson().fromJson<MutableList<CallShowResponse.DataDTO>>(savedStr, object :
                                    TypeToken<MutableList<CallShowResponse.DataDTO>>() {
                                }.type)
                                var removed: CallShowResponse.DataDTO? = null
                                // The last entry with a matching id is removed; other duplicates
                                // stay.
                                for (item in savedList) {
                                    if (item.id == target.id) {
                                        removed = item
                                    }
                                }
                                if (removed != null) {
                                    savedList.remove(removed)
                                }
                                if (savedList.size > 0) {
                                    if (!savedList.isEmpty()) {
                                        AppPrefs.putString("history_manager", Gson().toJson(savedList))
                                    }
                                } else {
                                    AppPrefs.putString("history_manager", "")
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                    // Runs once after all selected ids are processed, rebuilding the grid from the
                    // updated preference.
                    activity.refreshHistory()
                }
            }
        }
    }

}
