package com.client.app.base

import android.os.Bundle
import com.framework.mvvm.BaseViewModel

abstract class BaseViewModelActivity<VM : BaseViewModel> : BaseActivity() {

    lateinit var mViewModel: VM

    /**
     * The ViewModel exists before initViews and initData, so both can use mViewModel.
     */
    override fun setup(savedInstanceState: Bundle?) {
        mViewModel = createViewModel()
        initViews()
        initData(savedInstanceState)
        loadData()
    }

    abstract fun createViewModel(): VM

    abstract fun initViews()

}
