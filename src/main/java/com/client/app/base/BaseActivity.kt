/*
 * Gives every screen one startup and teardown order. onCreate sets the theme, inflates
 * getLayoutId(), locks portrait, registers with AppManager, styles the system bars and then calls
 * setup. onDestroy removes the activity from that same AppManager list.
 */
package com.client.app.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.xd.callshow.starrysky.R

import app.media.ringtone.AppManager

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that it takes effect when the window is
        // created.
        setTheme(R.style.AppTheme_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        try {
            // Any exception from forcing portrait is swallowed, so the remaining startup steps
            // still run.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        AppManager.getInstance().activities.add(this)
        ImmersionBar.with(this).statusBarDarkFont(false).navigationBarColor(R.color.colorBgBlack).init()
        setup(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().removeActivity(this)
    }

    /**
     * By default this runs initData and then loadData; subclasses override it to add steps around
     * them.
     */
    open fun setup(savedInstanceState: Bundle?) {
        initData(savedInstanceState)
        loadData()
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun loadData()

}
