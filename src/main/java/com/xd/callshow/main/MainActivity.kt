/*
 * Shows a single CallShowFragment inside the fl_main container under a four-tab bottom bar in
 * which only the first tab has a click handler. initData creates and adds the fragment, styles tab
 * one as selected and installs that handler. The handler re-shows the fragment and restyles the
 * bar only when tab one is not already selected. Back presses exit only when two come within two
 * seconds, and pending Handler work is cleared in onDestroy.
 */
package com.xd.callshow.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R
import app.callshow.action.CallShowFragment

class MainActivity : BaseActivity() {
    /**
     * Time in milliseconds of the last back press that showed the toast; starting at 0 means the
     * first press always shows the toast.
     */
    var lastBackPressTime: Long = 0
    /**
     * Each view getter calls findViewById on every access, so it only works once the layout from
     * getLayoutId is in place.
     */
    val tv_one: TextView get() = findViewById(R.id.tv_one)
    val tv_two: TextView get() = findViewById(R.id.tv_two)
    val tv_three: TextView get() = findViewById(R.id.tv_three)
    val tv_four: TextView get() = findViewById(R.id.tv_four)
    val iv_one: ImageView get() = findViewById(R.id.iv_one)
    val iv_three: ImageView get() = findViewById(R.id.iv_three)
    val iv_four: ImageView get() = findViewById(R.id.iv_four)
    val ll_one: LinearLayout get() = findViewById(R.id.ll_one)
    val ll_two: LinearLayout get() = findViewById(R.id.ll_two)
    val ll_three: LinearLayout get() = findViewById(R.id.ll_three)
    val ll_four: LinearLayout get() = findViewById(R.id.ll_four)

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: presses at 10000 and 11500 differ by 1500, so the second calls finish; a press
        // at 12500 after 10000 shows the toast again and restarts the window.
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    override fun loadData() {

    }

    val handler = Handler()
    var homeFragment: CallShowFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every pending callback and message so nothing posted to this handler runs after
        // destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {

        return super.onKeyUp(keyCode, event)
    }

    /**
     * super is not called, so this activity writes nothing into outState.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Reuses the existing fragment instance when one is already set.
        if (homeFragment == null) {
            homeFragment = CallShowFragment()
        }

        ImmersionBar.with(this).statusBarDarkFont( false).init()

        supportFragmentManager
            .beginTransaction()
            .add(R.id.fl_main, homeFragment!!)
            .commit()
        tv_one.setTextColor(resources.getColor(R.color.bottom_text_select))

        iv_one.setImageResource(R.mipmap.home_select)
        // isSelected doubles as the guard that the click listener checks.
        ll_one.isSelected = true

        ll_one.setOnClickListener {
            // A tap on the already selected tab leaves the fragment and styling untouched.
            if (ll_one.isSelected) {
                return@setOnClickListener
            }
            val manager = supportFragmentManager
            val transition = manager.beginTransaction()

            if (homeFragment != null) {
                transition.hide(homeFragment!!)
            }
            // All tabs are reset to unselected before tab one is styled as selected again; there
            // is no iv_two, so only three icons are reset.
            ll_one.isSelected = false
            ll_two.isSelected = false
            ll_three.isSelected = false
            ll_four.isSelected = false

            tv_one.setTextColor(resources.getColor(R.color.bottom_text))
            tv_two.setTextColor(resources.getColor(R.color.bottom_text))
            tv_three.setTextColor(resources.getColor(R.color.bottom_text))
            tv_four.setTextColor(resources.getColor(R.color.bottom_text))

            iv_one.setImageResource(R.mipmap.home_unselect)
            iv_three.setImageResource(R.mipmap.mine_unselect)
            iv_four.setImageResource(R.mipmap.boomtion_four_no)

            MobclickAgent.onEvent(this, "home")
            ImmersionBar.with(this).statusBarDarkFont( false).init()

            // The fragment is added only when none exists; otherwise the hide from above is undone
            // by show within the same transaction.
            if (homeFragment == null) {
                homeFragment = CallShowFragment()
                transition.add(R.id.fl_main, homeFragment!!)
            } else {
                transition.show(homeFragment!!)
            }
            tv_one.setTextColor(resources.getColor(R.color.bottom_text_select))

            iv_one.setImageResource(R.mipmap.home_select)
            ll_one.isSelected = true
            // Commits the hide, show or add and the restyling as one fragment transaction.
            transition.commit()
        }
    }
}
