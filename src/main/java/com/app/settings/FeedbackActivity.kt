/*
 * Collects a feedback message and an 11-character phone number, tags them with a type code chosen
 * from a radio group, and sends them through FeedbackViewModel. initData sets up the status bar,
 * text watchers, type selector, submit button and a contact dialog. The submit handler checks the
 * fields, fills a FeedbackRequest and calls viewModel.feedback. initViews observes the view
 * model's results and closes the screen on success. feedbackType is the state shared between the
 * radio listener and the submit handler, and dialog is created on the first tap and reused after
 * that.
 */
package com.app.settings

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.app.feedback.FeedbackViewModel
import com.app.model.FeedbackRequest
import com.client.app.base.BaseViewModelActivity
import com.xd.callshow.starrysky.R

import common.util.AppPrefs

import common.ui.util.AndroidUtil
import app.media.ringtone.StatusBarUtils

class FeedbackActivity : BaseViewModelActivity<FeedbackViewModel>() {

    /**
     * 反馈类型
     */
    var feedbackType = 1
    /**
     * Stays null until the contact option is first tapped, then holds the one Dialog that later
     * taps reuse.
     */
    var dialog: Dialog? = null

    override fun initData(savedInstanceState: Bundle?) {
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        // Pushes the top bar down by the status bar height so the title row is not drawn under it.
        StatusBarUtils.offsetForStatusBar(this@FeedbackActivity, rl_top)
        // 清除浅色状态栏标志
        val decorView = window.decorView
        var option = decorView.systemUiVisibility
        // The bitwise AND with the inverted flag clears only the light-status-bar bit and leaves
        // every other visibility flag as it was.
        option = option and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        decorView.systemUiVisibility = option
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        val etIdea = findViewById<EditText>(R.id.et_idea)
        etIdea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Reads the field's length after each change. Once it reaches 200, every further
                // change shows the limit toast; nothing here truncates the text.
                if (findViewById<EditText>(R.id.et_idea).text.length>=200) {
                    AppPrefs.showToast("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        val etPhone = findViewById<EditText>(R.id.et_phone)
        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        // The checked id picks the type code and gives the chosen button color_black2, while the
        // other three get color_black1. An id outside the four changes neither the code nor the
        // colors.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, i ->
            when (i) {
                R.id.rb_jy -> {
                    feedbackType = 1
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_black2))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_black1))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_black1))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_black1))
                }
                R.id.rb_ts -> {
                    feedbackType = 2
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_black1))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_black2))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_black1))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_black1))
                }
                R.id.rb_gz -> {
                    feedbackType = 3
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_black1))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_black1))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_black2))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_black1))
                }
                R.id.rb_qt -> {
                    feedbackType = 99
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_black1))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_black1))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_black1))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_black2))
                }
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // Length is checked on the untrimmed text, so a 10-character entry such as
            // "1381234567" is rejected here, and 11 characters that include spaces pass.
            if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
                AppPrefs.showToast("请输入正确的手机号码")
                return@setOnClickListener
            }
            // 意见反馈
            if (findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }.isEmpty() || findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }.isEmpty() || findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
                AppPrefs.showToast("反馈内容或者联系人不能为空")
                return@setOnClickListener
            }
            val bean = FeedbackRequest()
            // appSource is a fixed value, while the version and device id come from helper calls.
            bean.appSource = "xksls"
            bean.appVersion = AppPrefs.getAppVersion()
            bean.deviceId = AndroidUtil.getUniqueDeviceId()
            // Sends the same trimmed forms of the fields that passed validation.
            bean.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            bean.contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            bean.feedbackType = feedbackType
            // The outcome arrives later through viewModel.results, which initViews observes.
            viewModel.feedback(bean)
        }

        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            // The dialog is built only once. Each later tap sets its content view again, so both
            // click listeners are bound again on fresh views.
            if (null == dialog) {
                dialog = Dialog(this@FeedbackActivity, R.style.bottomDialog)
            }
            dialog!!.setContentView(R.layout.dialog_lxkf)
            dialog!!.findViewById<View>(R.id.cl_content1).setOnClickListener {
                // 复制到粘贴板
                AppPrefs.copyClipboard(this@FeedbackActivity, "hms").let {
                    AppPrefs.showToast("已复制到粘贴板")
                }
            }
            dialog!!.findViewById<View>(R.id.cl_content2).setOnClickListener {
                // 复制到粘贴板
                AppPrefs.copyClipboard(this@FeedbackActivity, "hms") .let {
                    AppPrefs.showToast("已复制到粘贴板")
                }
            }
            dialog!!.setCanceledOnTouchOutside(true)
            dialog!!.show()
        }
    }

    override fun initViews() {
        // On success this shows the message from the view model and finishes, so the screen closes
        // after a submit succeeds.
        viewModel.results.observeSuccess(this) {
            AppPrefs.showToast(it)
            finish()
        }
    }

    override fun loadData() {
    }



    /**
     * initViews and the commit handler use viewModel as a FeedbackViewModel, so this must keep
     * returning that type.
     */
    override fun createViewModel(): FeedbackViewModel {
        return AppPrefs.obtainViewModel(this, FeedbackViewModel::class, null, null)
    }

    override fun getLayoutId(): Int {
        // This layout must contain every view id looked up in initData, since each result is used
        // without a null check.
        return R.layout.activity_feedback
    }

}
