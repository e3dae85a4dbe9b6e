package com.telderix.main.login

import android.widget.TextView
import com.app.settings.AppTest
import com.app.settings.Screens
import com.app.settings.Screens.click
import com.app.settings.Screens.type
import com.app.settings.Screens.waitUntil
import com.app.settings.Settings
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.StandIn

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    private fun fill(login: LoginActivity, phone: String, code: String, agree: Boolean = true) {
        type(login, R.id.et_phone, phone)
        type(login, R.id.et_sms, code)
        // Passing agree = false leaves the box unticked, which is the first refused case below.
        if (agree) click(login, R.id.iv_select_agree)
    }

    @Test
    fun logsInWithTheCodeTheStandInSent() {
        val login = Screens.next(Settings.open().also { click(it, R.id.tv_set_login) }, LoginActivity::class.java)
        type(login, R.id.et_phone, "13800138000")
        click(login, R.id.tv_get_sms)
        // The countdown label appears right after the click, before the server's success toast.
        assertEquals("重新获取（59s）", login.findViewById<TextView>(R.id.tv_get_sms).text)
        waitUntil { ShadowToast.getTextOfLatestToast() == "短信发送成功" }
        fill(login, "13800138000", StandIn.smsCode("13800138000"))
        click(login, R.id.tv_btn)
        waitUntil { login.isFinishing }
        // A successful login stores a token starting with u-.
        assertTrue(AppPrefs.getString("login_token").startsWith("u-"))
        assertTrue(AppPrefs.getBoolean("is_login"))
        assertEquals("13800138000", AppPrefs.getString("login_phone"))
    }

    @Test
    fun aWrongCodeIsRefusedWithTheServersMessage() {
        val login = Screens.start(LoginActivity::class.java)
        fill(login, "13900139000", "1234")
        click(login, R.id.tv_btn)
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(login.isFinishing)
        // The stored token still starts with t- after the refusal, so a wrong code does not
        // replace it.
        assertTrue(AppPrefs.getString("login_token").startsWith("t-"))
    }

    @Test
    fun anUntickedAgreementABadPhoneOrAMissingCodeIsRefused() {
        // Each case gets a new screen. A number starting with 12, a 10-digit number and an empty
        // code are each refused, and the toast is read at once without waiting.
        listOf(
            Triple("13800138000", "1234", false) to "登录需要同意用户协议",
            Triple("12800138000", "1234", true) to "请输入正确的手机号码",
            Triple("1380013800", "1234", true) to "请输入正确的手机号码",
            Triple("13800138000", "", true) to "请输入正确的验证码",
        ).forEach { (input, toast) ->
            val login = Screens.start(LoginActivity::class.java)
            fill(login, input.first, input.second, input.third)
            click(login, R.id.tv_btn)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertFalse(login.isFinishing)
        }
    }
}
