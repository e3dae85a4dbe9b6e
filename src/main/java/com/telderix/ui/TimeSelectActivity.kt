/*
 * Shows five delay choices (5, 10, 20, 30 and 40) and hands the picked one back to the caller.
 * initData marks the value passed in the "time" extra as selected and shows the list in a
 * RecyclerView through DelayedItemAdapter. A tap returns the chosen time as "selectTime" with
 * result code 102 and closes the screen.
 */
package com.telderix.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.ringtone.StatusBarUtils
import app.call.view.DelayedItem
import app.call.view.DelayedItemAdapter
import com.client.app.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.xd.callshow.starrysky.R
import com.gyf.immersionbar.ImmersionBar

class TimeSelectActivity : BaseActivity() {
    var timeItems: ArrayList<DelayedItem>? = null

    var adapter: DelayedItemAdapter? = null
    override fun initData(bundle: Bundle?) {
        StatusBarUtils.offsetForStatusBar(this, findViewById<RelativeLayout>(R.id.rl_time_top))
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // With no "time" extra the value is 0, which matches no option, so no row starts out
        // selected.
        val time = intent.getIntExtra("time",0)

       timeItems = arrayListOf(
                DelayedItem(5, time==5),
                DelayedItem(10, time==10),
                DelayedItem(20, time==20),
                DelayedItem(30, time==30),
                DelayedItem(40, time==40),
        );

        val linearManager = object : LinearLayoutManager(this, VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        findViewById<RecyclerView>(R.id.rcv_time_item).layoutManager = linearManager
        adapter = DelayedItemAdapter()
        findViewById<RecyclerView>(R.id.rcv_time_item).adapter = adapter

        adapter?.setList(timeItems)
        adapter?.setOnItemClickListener(object : OnItemClickListener {

            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

                // All items are cleared first, so at most one is ever selected.
                for (i in timeItems!!){
                    i.selected = false
                }

                // The clicked item was just cleared, so this toggle always sets it to true;
                // tapping 20 leaves only 20 selected.
                timeItems!![position].selected = !timeItems!![position].selected

                this@TimeSelectActivity.adapter?.notifyDataSetChanged()
                val mIntent =  Intent()
                mIntent.putExtra("selectTime", timeItems!![position].time)

                // The caller gets result code 102 with the chosen minutes, for example 20, and the
                // screen closes right after.
                setResult(102,mIntent)
                finish()
            }

        })

    }

    override fun loadData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_time_select
    }

}
