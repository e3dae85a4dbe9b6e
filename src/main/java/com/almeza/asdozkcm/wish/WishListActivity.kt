/*
 * Lists saved wishes and lets the user open one for editing. Each onResume builds a new layout
 * manager and WishAdapter, then fills the adapter from loadWishes. A list edited in
 * WishEditActivity is therefore reloaded when the user comes back. An empty result hides the list
 * and shows the ll_empty view instead. A tap puts the chosen WishItem into WishEditActivity's
 * shared field and then starts that activity.
 */
package com.almeza.asdozkcm.wish

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.client.app.base.BaseActivity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.xd.callshow.starrysky.R

import app.media.ringtone.StatusBarUtils
import app.ui.date.WishAdapter
import app.ui.date.WishItem
import app.ui.date.loadWishes

class WishListActivity:BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_wish_list
    }

    override fun initData(savedInstanceState: Bundle?) {

        StatusBarUtils.offsetForStatusBar(this,findViewById(R.id.rl_write_top))

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun loadData() {

    }
    /**
     * Null until the first onResume, and replaced with a new instance on every later one.
     */
    var adapter : WishAdapter? = null

    override fun onResume() {
        super.onResume()
        findViewById<RecyclerView>(R.id.rv_wish).layoutManager = LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL,
            false
        )
        adapter = WishAdapter(this)
        findViewById<RecyclerView>(R.id.rv_wish).adapter = adapter

        // Zero wishes hides the RecyclerView and shows ll_empty. Otherwise the visibility is
        // reversed and the loaded list goes to the adapter. Both views are set on each resume, so
        // the screen switches correctly in either direction.
        if (loadWishes().size>0){
            findViewById<RecyclerView>(R.id.rv_wish).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            adapter?.setNewData(loadWishes())
        }else{
            findViewById<RecyclerView>(R.id.rv_wish).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        }

        // The lambda's adapter parameter shadows the field. The position indexes into that
        // adapter's data, which is cast to WishItem.
        adapter?.setOnItemClickListener(OnItemClickListener{ adapter, _, position ->
            WishEditActivity.wishItem = adapter.data[position] as WishItem
            // The tapped item is in the shared field before the start call, so the editor opens on
            // that wish.
            startActivity(Intent(this, WishEditActivity::class.java))
        })
    }
}
