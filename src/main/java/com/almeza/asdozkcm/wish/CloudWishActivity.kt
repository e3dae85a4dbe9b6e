/*
 * Shows the wish landing screen, with a count of saved wishes and links onward. The count is read
 * in onResume, so it reflects wishes added or changed in other screens. Two of the links open
 * WishListActivity. The third opens WishEditActivity after putting a new WishItem into that
 * activity's shared wishItem field, which has to be set before the activity starts.
 */
package com.almeza.asdozkcm.wish

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R

import app.ui.date.WishItem
import app.ui.date.loadWishes
import app.media.ringtone.StatusBarUtils
import app.media.ringtone.ClickDebouncer
import org.jetbrains.anko.startActivity

class CloudWishActivity:BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_wish
    }

    override fun initData(savedInstanceState: Bundle?) {

        StatusBarUtils.offsetForStatusBar(this,findViewById(R.id.rl_cloud_top))

        // Clear the light status bar flag so the status bar icons are drawn light
        window.apply {
            decorView.apply {
                // Clearing the bit with an AND against its inverse leaves every other system UI
                // visibility flag as it was.
                systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        ClickDebouncer.setOnClick(findViewById(R.id.tv_more),object : ClickDebouncer.OnClick(){
            override fun onClick() {
                startActivity<WishListActivity>()
            }
        })

        // tv_xyc opens the same list screen as tv_more above.
        ClickDebouncer.setOnClick(findViewById(R.id.tv_xyc),object : ClickDebouncer.OnClick(){
            override fun onClick() {
                startActivity<WishListActivity>()
            }
        })

        ClickDebouncer.setOnClick(findViewById(R.id.tv_xy),object : ClickDebouncer.OnClick(){
            override fun onClick() {
                // A fresh WishItem replaces any item left in the field from an earlier edit, so
                // the editor starts blank and does not reopen a previous wish.
                WishEditActivity.wishItem = WishItem()
                startActivity(Intent(this@CloudWishActivity, WishEditActivity::class.java))
            }
        })
    }

    override fun loadData() {

    }

    override fun onResume() {
        super.onResume()
        // If loadWishes returns three items, this shows "3".
        findViewById<TextView>(R.id.tv_number).text = loadWishes().size.toString()
    }
}
