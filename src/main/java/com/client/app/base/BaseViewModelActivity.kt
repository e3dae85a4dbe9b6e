/*
 * Adds a view model to BaseActivity's startup: setup creates it first, then runs initViews,
 * initData and loadData in that order.
 */
package com.client.app.base

import android.os.Bundle
import com.framework.mvvm.BaseViewModel

abstract class BaseViewModelActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var mViewModel: VM

    @get:JvmName("viewModelRef")
    val viewModel: VM
        get() = mViewModel

    /**
     * The cast is unchecked, so a wrong T fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getViewModel(): T = mViewModel as T

    override fun setup(savedInstanceState: Bundle?) {
        mViewModel = createViewModel()
        initViews()
        initData(savedInstanceState)
        loadData()
    }

    abstract fun createViewModel(): VM

    abstract fun initViews()

}
