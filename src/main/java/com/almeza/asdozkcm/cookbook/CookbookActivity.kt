/*
 * Shows the saved cookbooks in a list with add, edit and delete actions, a header with today's
 * date and a banner ad. loadData wires the views, creates the adapter and fills it through
 * updateEmptyView, which switches between the list and an empty placeholder. Dialogs open inside
 * blocks handed to AdBanner.show, and their listeners get this activity, so refreshEmptyView can
 * reload the screen from outside.
 */
package com.almeza.asdozkcm.cookbook

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdBanner
import app.cookbook.ui.Cookbook
import app.cookbook.ui.CookbookListAdapter
import app.cookbook.ui.CookbookEditDialog
import app.cookbook.ui.CookbookLoader
import app.cookbook.ui.ConfirmDialog
import app.cookbook.ui.RefreshOnSubmitListener
import common.util.AppPrefs
import app.main.view.cookbook.RemoveCookbookTask
import app.media.ringtone.ClickDebouncer
import app.media.ringtone.StatusBarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class CookbookActivity : BaseActivity() {

    /**
     * Nullable because it is only created in loadData; earlier calls go through safe calls and do
     * nothing.
     */
    private var adapter: CookbookListAdapter? = null

    override fun onResume() {
        super.onResume()
        // The banner is shown only on the first resume after the screen was created
        if (AppPrefs.getBoolean("isFirst2")) {
            AppPrefs.putBoolean("isFirst2", false)

            val flN = findView(R.id.fl_n) as FrameLayout
            AdBanner.showBanner(this, flN)
        }
    }

    /**
     * Arms the one-shot flag read by onResume, so the banner appears once each time this runs
     * rather than on every resume.
     */
    override fun initData(bundle: Bundle?) {
        AppPrefs.putBoolean("isFirst2", true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cookbook
    }

    /**
     * The adapter must be assigned before updateEmptyView, or its setNewData call is skipped by
     * the safe call and the list stays empty.
     */
    override fun loadData() {
        val rlTop = findView(R.id.rl_top) as RelativeLayout
        StatusBarUtils.offsetForStatusBar(this, rlTop)

        // Clear the light status bar flag
        val decorView = window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        val tvTime = findView(R.id.tv_time) as TextView
        // The current date is formatted as year, month and day separated by slashes.
        tvTime.text = "时间：" + SimpleDateFormat("yyyy/MM/dd").format(Date())

        val rvCookbook = findView(R.id.rv_cookbook) as RecyclerView
        rvCookbook.layoutManager = LinearLayoutManager(this)
        adapter = CookbookListAdapter(this)
        rvCookbook.adapter = adapter
        updateEmptyView()
        adapter?.setOnItemChildClickListener(ItemClickListener(this))

        val ivBack = findView(R.id.iv_back) as ImageView
        ivBack.setOnClickListener { finish() }
        // The add button goes through ClickDebouncer, while the back button finishes directly.
        ClickDebouncer.click(findView(R.id.iv_add) as ImageView, AddClickListener(this))
    }

    private class AddClickListener(private val activity: CookbookActivity) : ClickDebouncer.Listener {
        override fun onClick() {
            AdBanner.show(activity) {
                val dialog = CookbookEditDialog(activity)
                dialog.submitListener = RefreshOnSubmitListener(activity)
                dialog.show()
            }
        }

    }

    private class ItemClickListener(private val activity: CookbookActivity) : OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val cookbook: Cookbook
            // position indexes the adapter's current data, so the row's Cookbook is read now and
            // captured by the blocks below; clicks on other child views match no branch and do
            // nothing.
            cookbook = adapter.data[position] as Cookbook
            when (view.id) {
                R.id.iv_delete -> AdBanner.show(activity) {
                    val confirmDialog = ConfirmDialog(activity)
                    // The removal task is handed to the confirm dialog as its callback rather than
                    // run here.
                    confirmDialog.callback = RemoveCookbookTask(cookbook, activity)
                    confirmDialog.show()
                }

                R.id.iv_edit -> AdBanner.show(activity) {
                    // The two-argument constructor gives the dialog the selected Cookbook; the add
                    // path passes only the activity.
                    val dialog = CookbookEditDialog(activity, cookbook)
                    dialog.submitListener = RefreshOnSubmitListener(activity)
                    dialog.show()
                }
            }
        }

    }

    /**
     * With at least one cookbook, the placeholder is hidden and the adapter gets a fresh load;
     * with none, only visibility changes and the adapter keeps the data it last held.
     */
    private fun updateEmptyView() {
        if (CookbookLoader.loadCookbooks().size > 0) {
            val llEmpty = findView(R.id.ll_empty) as LinearLayout
            llEmpty.visibility = View.GONE
            val rvCookbook = findView(R.id.rv_cookbook) as RecyclerView
            rvCookbook.visibility = View.VISIBLE
            adapter?.setNewData(CookbookLoader.loadCookbooks())
            return
        }

        val llEmpty = findView(R.id.ll_empty) as LinearLayout
        llEmpty.visibility = View.VISIBLE
        val rvCookbook = findView(R.id.rv_cookbook) as RecyclerView
        rvCookbook.visibility = View.GONE
    }

    var viewCache: HashMap<Int, View>? = null

    // Looks up views by id and caches them
    fun findView(id: Int): View? {
        if (this.viewCache == null) this.viewCache = HashMap()
        var view = viewCache?.get(id)
        // An id findViewById cannot resolve is cached as null, which reads back as a miss, so it
        // is searched again on every call.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache?.put(id, view)
        }
        return view
    }

    companion object {
        /**
         * Lets code holding this activity rerun the private updateEmptyView.
         */
        fun refreshEmptyView(activity: CookbookActivity) {
            activity.updateEmptyView()
        }
    }
}
