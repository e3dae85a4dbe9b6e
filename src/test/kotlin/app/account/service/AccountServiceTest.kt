/*
 * Runs AccountService and LoginRepository against the server that StandIn starts. It checks which
 * replies become ApiResult.Success and which become ApiResult.Error carrying the server's message.
 */
package app.account.service

import app.auth.LoginRepository
import app.cookie.ApiServiceHolder
import com.app.model.ApiResult
import com.app.model.FeedbackRequest
import common.util.AppPrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

@RunWith(RobolectricTestRunner::class)
class AccountServiceTest {
    private val service = AccountService()
    private val phone = "13800138000"
    private val headers = mapOf("reqAppSource" to "xksls", "deviceId" to "device-1")

    @Before
    fun setUp() {
        StandIn.start()
    }

    /**
     * A Success result makes the cast throw, so the test fails there.
     */
    private fun message(result: ApiResult<*>) = (result as ApiResult.Error).exception.message

    @Test
    fun smsCodeAndPhoneLoginIssueATokenALaterCallAccepts() = runBlocking {
        val repository = LoginRepository(service)
        assertEquals(ApiResult.Success("success"), repository.getSMS(headers, phone, "login"))
        // The SMS code is read back from the server, and without a token the login is refused.
        assertEquals("token过期", message(repository.login(headers, phone, StandIn.smsCode(phone))))

        // A tourist registration with the same device id gives the token that the later logins
        // send.
        val tourist = ApiServiceHolder(2).getApiService().registerTourist(mapOf("appSource" to "xksls"), "device-1").data!!.token
        val withToken = headers + ("token" to tourist)
        assertEquals("验证码错误", message(repository.login(withToken, phone, "0000x")))
        val login = repository.login(withToken, phone, StandIn.smsCode(phone))
        // The login token is kept under login_token, and the second test shows that the feedback
        // reply depends on that key.
        AppPrefs.put("login_token", (login as ApiResult.Success).data!!.token)

        val bean = FeedbackRequest().apply { content = "很好用"; feedbackType = 1 }
        assertEquals(ApiResult.Success("提交成功"), service.feedback(bean))
    }

    @Test
    fun aCodeOtherThan200IsAnErrorCarryingTheServerMessage() = runBlocking {
        assertEquals("手机号格式不正确", message(service.requestSMS(headers, "12345", "login")))
        // Feedback errors put "Failed to get feedback" before the server's message.
        assertEquals("Failed to get feedback反馈内容不能为空", message(service.requestFeedback(FeedbackRequest())))
        AppPrefs.put("login_token", "expired")
        assertEquals("Failed to get feedbacktoken过期", message(service.requestFeedback(FeedbackRequest())))
    }
}
