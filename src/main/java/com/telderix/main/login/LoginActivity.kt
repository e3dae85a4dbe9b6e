/*
 * Drives a phone-number and SMS-code login screen. initData wires the views: an agreement
 * checkbox, a clickable agreement sentence, a get-code button, and a login button. The get-code
 * button asks LoginViewModel to send an SMS and starts a one-second countdown on the main-thread
 * handler. The login button validates input, then either goes through touristLogin or calls
 * LoginViewModel.login, depending on whether a token is stored. initViews observes the view model:
 * user data saves the login in AppPrefs, posts a LoginEvent and closes the screen, while messages
 * are toasted or restart the tourist path. counter and canResend are shared between the handler
 * and the get-code click, and onDestroy stops the handler and undoes the EventBus registration
 * made in initData.
 */
package com.telderix.main.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer

import com.data.bean.LoginEvent
import com.client.app.base.BaseViewModelActivity
import com.xd.callshow.agreement.AgreementActivity
import com.widget.span.SpanTextHelper
import com.xd.callshow.starrysky.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import common.util.AppPrefs
import core.coroutine.AppScope
import app.media.ringtone.StatusBarUtils
import app.media.ringtone.ClickDebouncer
import common.ui.util.AndroidUtil
import app.auth.touristLogin
import common.text.util.PhoneValidator

class LoginActivity : BaseViewModelActivity<LoginViewModel>() {

    @SuppressLint("ResourceType")
    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * Seconds left in the resend countdown; the get-code click resets it to 60 and each tick
     * decrements it before showing it.
     */
    private var counter = 60
    /**
     * Gate for the get-code click; it is true until the first tick of a countdown runs and becomes
     * true again after the tick that brings counter to 0.
     */
    private var canResend = true

    /**
     * Message what-code for countdown ticks; handleMessage ignores any other code.
     */
    private val tick = 1

    // Counts the resend button down once per second
    private val handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                tick -> {
                    // Because of the pre-decrement, the first tick, posted right after the click,
                    // shows 59s; ticks then show 58 down to 1, and the tick that takes counter
                    // from 1 to 0 ends the countdown about 59 seconds after the click.
                    if (--counter > 0) {
                        // canResend is only cleared inside a tick, not at click time. It stays
                        // false for every tick while counter is above 0.
                        canResend = false
                        // Each tick posts the next one, so the countdown is a single
                        // self-rescheduling chain of messages.
                        sendEmptyMessageDelayed(tick, 1000)
                        findViewById<TextView>(R.id.tv_get_sms).text =
                            "重新获取（${counter}s）"
                        findViewById<TextView>(R.id.tv_get_sms).setTextColor(
                            Color.parseColor(
                                "#999999"
                            )
                        )
                    } else {

                        canResend = true
                        // Drops any tick still queued on this handler, so nothing runs after the
                        // label is reset.
                        removeCallbacksAndMessages(null)
                        findViewById<TextView>(R.id.tv_get_sms).text =
                            "重新获取"
                        findViewById<TextView>(R.id.tv_get_sms).setTextColor(
                            Color.parseColor(
                                "#4989FF"
                            )
                        )

                    }
                }
            }
        }
    }

    override fun loadData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing pending ticks keeps the handler from touching this activity's views after it is
        // destroyed; the unregister pairs with the register in initData.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtils.offsetForStatusBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        val window = window
        val flags = window.decorView.systemUiVisibility
        // Clears only the light-status-bar bit and keeps the other flags, so status bar icons are
        // drawn light.
        window.decorView.systemUiVisibility = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The agreement box starts unchecked, and the login click refuses to proceed until the
        // user taps it.
        findViewById<ImageView>(R.id.iv_select_agree).isSelected = false
        //用户协议、隐私政策高亮文本设置
        val tvAgreement = findViewById<TextView>(R.id.tv_agreement)
        val helper: SpanTextHelper = SpanTextHelper(tvAgreement)
        // Each segment is opened with newSegment and then given its style, text and optional color
        // and click span; build is called once, after all four segments.
        helper.newSegment()
        helper.style = Typeface.NORMAL
        helper.text = "登录即表示同意"

        helper.newSegment()
        helper.style = Typeface.NORMAL
        helper.text = "《用户协议》"
        helper.color = Color.parseColor("#10C6FF")
        // Opens AgreementActivity with an identifier under "url", a title, and type 0 as extras.
        helper.setClickSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                val context: Context = this@LoginActivity
                val intent = Intent()
                intent.putExtra("url", "user_agreement")
                intent.putExtra("title", "用户协议")
                intent.putExtra("type", 0)
                intent.setClass(context, AgreementActivity::class.java)
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Runs after super, so the blue color resource replaces the paint color that super
                // set.
                ds.color = resources.getColor(R.color.blue)
                //去除下滑线
                ds.isUnderlineText = false
            }
        })
        helper.newSegment() // 开启一个新的片段

        helper.style = Typeface.NORMAL
        helper.text = "和"

        helper.newSegment()
        helper.style = Typeface.NORMAL
        helper.text = "《隐私政策》"
        helper.color = Color.parseColor("#10C6FF")
        helper.setClickSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                val context: Context = this@LoginActivity
                val intent = Intent()
                intent.putExtra("url", "privacy_agreement")
                intent.putExtra("title", "隐私政策")
                intent.putExtra("type", 0)
                intent.setClass(context, AgreementActivity::class.java)
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.blue)
                //去除下滑线
                ds.isUnderlineText = false
            }
        })
        helper.build()

        // Toggles the selected state, which the login click reads as agreement consent.
        findViewById<ImageView>(R.id.iv_select_agree).setOnClickListener {
            val selected = findViewById<ImageView>(R.id.iv_select_agree).isSelected
            findViewById<ImageView>(R.id.iv_select_agree).isSelected = !selected
        }

        ClickDebouncer.clickDebounce(findViewById<TextView>(R.id.tv_get_sms), object :
            ClickDebouncer.ClickListener {
            override fun onClick() {
                // Checks run in the order network, phone, then canResend, so error toasts still
                // appear during a countdown; only the canResend check returns silently.
                if (!AppPrefs.isNetworkConnected()) {
                    AppPrefs.showToast("网络请求错误，请检查网络状态")
                    return
                }
                // The untrimmed phone text must be exactly 11 characters long and also pass
                // PhoneValidator.
                if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11 || !PhoneValidator.isValid(
                        findViewById<EditText>(R.id.et_phone).text.toString()
                    )
                ) {
                    AppPrefs.showToast("请输入正确的手机号码")
                    return
                }
                if (!canResend) {
                    return
                }
                //获取验证码
                val params: MutableMap<String, String> = mutableMapOf<String, String>()
                params["reqAppSource"] = "xksls"
                params["deviceId"] = AndroidUtil.getUniqueDeviceId()
                // The view model receives the extra params, the raw phone text and the "login"
                // purpose string; its reply comes back through smsData or messageData in
                // initViews.
                getViewModel<LoginViewModel>().sendMessage(
                    params,
                    findViewById<EditText>(R.id.et_phone).text.toString(),
                    "login"
                )
                //启动60秒倒计时
                counter = 60
                // Starts the countdown at once; the first tick lowers counter to 59 and clears
                // canResend.
                handler.sendEmptyMessage(tick)
                findViewById<EditText>(R.id.et_sms).requestFocus()
            }
        })
        ClickDebouncer.clickDebounce(findViewById<TextView>(R.id.tv_btn), object : ClickDebouncer.ClickListener {
            override fun onClick() {

                // Agreement is checked first, then phone, code length and network, the reverse of
                // the get-code click, which checks network first.
                if (!findViewById<ImageView>(R.id.iv_select_agree).isSelected) {
                    AppPrefs.showToast("登录需要同意用户协议")
                }
                if (!findViewById<ImageView>(R.id.iv_select_agree).isSelected) {
                    return
                }

                val phoneStr = findViewById<EditText>(R.id.et_phone).text.toString()
                if (phoneStr.length != 11 || !PhoneValidator.isValid(phoneStr)
                ) {
                    AppPrefs.showToast("请输入正确的手机号码")
                    return
                }

                val codeStr = findViewById<EditText>(R.id.et_sms).text.toString()
                // Only the length of the untrimmed code text is checked here.
                if (codeStr.length != 4) {
                    AppPrefs.showToast("请输入正确的验证码")
                    return
                }

                if (!AppPrefs.isNetworkConnected()) {
                    AppPrefs.showToast("网络请求错误，请检查网络状态")
                    return
                }

                // An empty or missing stored token sends the request through touristLogin.
                // A stored token sends it through submitLogin, which includes that token in its
                // params.
                if (AppPrefs.getString("login_token")
                        .isNullOrEmpty()
                ) {
                    requestTouristToken(this@LoginActivity)
                } else {
                    submitLogin(this@LoginActivity)
                }
            }
        })

        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Recomputed on every change to either field, so the login button tracks both
                // inputs.
                refreshButtonState(this@LoginActivity)
            }

            override fun afterTextChanged(s: Editable) {}
        })
        findViewById<EditText>(R.id.et_sms).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                refreshButtonState(this@LoginActivity)
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    companion object {

        fun refreshButtonState(activity: LoginActivity) {
            val phone = activity.findViewById<EditText>(R.id.et_phone).text.toString().trim()
            val sms  = activity.findViewById<EditText>(R.id.et_sms).text.toString().trim()
            // For example, an 11-digit phone that PhoneValidator accepts with "12" in the code
            // field leaves the button disabled, and typing "1234" enables it. This check uses
            // trimmed text while the click handler checks untrimmed text, so padded input can
            // enable the button and still be rejected on click.
            activity.findViewById<TextView>(R.id.tv_btn).isEnabled = phone.length == 11
                    && PhoneValidator.isValid(phone)
                    && sms.length == 4

        }

        /**
         * Sends the device id under both deviceId and reqimei, adds the stored token when one is
         * present, and passes the raw phone and code text to LoginViewModel.login; the result
         * comes back through userData or messageData.
         */
        fun submitLogin(activity: LoginActivity) {
            val params: MutableMap<String, Any?> = mutableMapOf<String, Any?>()
            params["deviceId"] = AndroidUtil.getUniqueDeviceId()
            params["reqAppSource"] = "xksls"
            params["reqimei"] = AndroidUtil.getUniqueDeviceId()
            if (!AppPrefs.getString("login_token").isNullOrEmpty()) {
                params["token"] = AppPrefs.getString("login_token")
            }
            val viewModel = activity.getViewModel<LoginViewModel>()
            viewModel.login(
                    params,
                    activity.findViewById<EditText>(R.id.et_phone).text.toString(),
                    activity.findViewById<EditText>(R.id.et_sms).text.toString()
            )
        }

        /**
         * Launches touristLogin with this activity and the params on the scope obtained from
         * AppScope; these params use the key appSource, where the other requests use reqAppSource.
         */
        fun requestTouristToken(activity: LoginActivity) {
            val params: MutableMap<String, String> = mutableMapOf<String, String>()

            params["appSource"] = "xksls"
            params["reqimei"] = AndroidUtil.getUniqueDeviceId()
            // On the login-click path the stored token is empty, so a token is added only when
            // this method is reached from the messageData observer.
            if (!AppPrefs.getString("login_token").isNullOrEmpty()) {
                params["token"] = AppPrefs.getString("login_token")
            }

            AppPrefs.launch(
                scope = AppPrefs.scopeOf(AppScope.getInstance()),
                block = { touristLogin(activity, params) }
            )
        }
    }

    override fun initViews() {
        // A non-null user marks the session as logged in: the token, a flag and the trimmed phone
        // go to AppPrefs, LoginEvent is posted, result code 200 is set and the activity finishes.
        // Null values are ignored.
        getViewModel<LoginViewModel>().userData
            .observe(this, Observer {
                if (it != null) {
                    AppPrefs.put("login_token", it.token)
                    AppPrefs.put("is_login", true)
                    AppPrefs.put(
                        "login_phone",
                        findViewById<EditText>(R.id.et_phone).text.toString().trim()
                    )
                    EventBus.getDefault().post(LoginEvent("isLogin"))
                    setResult(200)
                    finish()
                }
            })

        getViewModel<LoginViewModel>().messageData
            .observe(this, Observer {
                // A message containing "token过期" starts the touristLogin path again instead
                // of being shown. Other non-empty messages are toasted, and null or empty messages
                // are ignored.
                if (!it.isNullOrEmpty() && it.contains("token过期")) {
                    LoginActivity.requestTouristToken(this@LoginActivity)
                } else if (!it.isNullOrEmpty())
                    AppPrefs.showToast(it)
            })

        // Any emission shows the success toast; the emitted value is not read.
        getViewModel<LoginViewModel>().smsData
            .observe(this, Observer {

                AppPrefs.showToast("短信发送成功")

            })

    }

    override fun createViewModel(): LoginViewModel {
        // Obtains the view model from AppPrefs.provideViewModel, given this activity and the
        // LoginViewModel class.
        return AppPrefs.provideViewModel(
            context = this@LoginActivity,
            modelClass = LoginViewModel::class
        )

    }
}
