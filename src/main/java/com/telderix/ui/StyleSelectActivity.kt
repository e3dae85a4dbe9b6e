/*
 * Lets the user pick one of four call-screen styles from a two-column grid and returns the chosen
 * style id to the caller. initData builds the item list with the incoming "style" extra already
 * marked, and the click listener keeps a single item selected while recording its position in
 * selectedIndex. Save sends that item's styleId back with result code 103; the back button
 * finishes without setting a result.
 */
package com.telderix.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R
import app.call.view.IconItemAdapter
import app.call.view.CallItem
import app.media.ringtone.StatusBarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import common.util.AppPrefs

class StyleSelectActivity : BaseActivity() {

    /**
     * Position in styleItems returned on save: the incoming style's (0 without one) until an item
     * is tapped.
     */
    private var selectedIndex = 0

    private  lateinit var styleItems: ArrayList<CallItem>

    override fun getLayoutId(): Int {
        return R.layout.activity_style_select
    }

    override fun initData(intentData: Bundle?) {
        StatusBarUtils.offsetForStatusBar(this, findViewById<RelativeLayout>(R.id.rl_style_top))
        // Clearing the light-status-bar flag makes the system draw light status bar icons over
        // this screen's top area.
        val flags = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        window.decorView.systemUiVisibility = flags

        val style = intent.getIntExtra("style", 0)
        styleItems = AppPrefs.asArrayList(
            CallItem(1, R.mipmap.call_style_one, style == 1),
            CallItem(2, R.mipmap.call_style_two, style == 2),
            CallItem(3, R.mipmap.call_style_three, style == 3),
            CallItem(4, R.mipmap.call_style_four, style == 4)
        )
        // For example, style 3 gives index 2. Style 0 or 7 matches no item, so the -1 becomes 0,
        // and saving without a tap returns styleId 1.
        selectedIndex = styleItems.indexOfFirst { it.selected }.coerceAtLeast(0)


        // Vertical scrolling is disabled because the four items fit in two rows of two.
        val layoutManager: GridLayoutManager = object : GridLayoutManager(this, 2, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rcv_style).layoutManager = layoutManager
        adapter =  IconItemAdapter()
        findViewById<RecyclerView>(R.id.rcv_style).adapter = adapter
        // The click handler changes the selected flags on the CallItem objects in styleItems, then
        // notifyDataSetChanged redraws every cell from them.
        adapter?.setList(styleItems)
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                selectedIndex = position
                // All flags are cleared first. The tapped item was therefore just cleared, so the
                // negation always sets it to true, and tapping an already selected item keeps it
                // selected.
                for (item in styleItems) {
                    item.selected = false
                }
                styleItems[position].selected = !styleItems[position].selected
                this@StyleSelectActivity.adapter?.notifyDataSetChanged()
            }
        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // The extra carries the item's styleId (1 to 4), not its grid position.
            setResult(
                103, Intent().putExtra("selectStyle", styleItems[selectedIndex].styleId)
            )
            finish()
        }
    }

    /**
     * Assigned in initData before any click can reach it; it is nullable, so every use goes
     * through a safe call.
     */
    private var adapter: IconItemAdapter? = null

    override fun loadData() {
    }
}
