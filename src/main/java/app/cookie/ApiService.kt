package app.cookie

import com.appdata.bean.CallShowResponse
import com.appdata.bean.ConfigListData
import com.appdata.bean.ConfigListRequest
import com.appdata.bean.ColumnResult
import com.appdata.bean.FeedbackRequest
import com.appdata.bean.LoginResponse
import com.appdata.bean.PhoneAreaResult
import com.appdata.bean.ProtocolConfig
import com.appdata.bean.RingResult
import com.appdata.bean.SubCategoryResult
import com.api.response.ApiResponse

import u3074u3025u3074u3b6.u3025u3074u3074u3b6.u3025u3025u3b6u3025u3074_2
import u3074u3025u3074u3b6.u3025u3074u3074u3b6.u3025u3074u3b6u3074
import u3074u3025u3074u3b6.u3025u3074u3074u3b6.u3074u3b6u3074u3074u3074u3025u3025_2
import u3074u3025u3074u3b6.u3025u3074u3074u3b6.u3074u3b6u3074u3b6_2
import u3074u3025u3074u3b6.u3025u3074u3074u3b6.u3074u3b6u3b6u3025u3b6

/**
 * Paths have no leading slash, so each resolves under the base URL that ApiServiceHolder picks
 * from its hostType. Every call is a suspend function and must run in a coroutine.
 * querySubCategory and queryColumnSubInfo share the path "p/q_col_sub" and differ only in result
 * type. queryRingColumn uses the same path as queryColumnVideos minus the "_vr" suffix.
 * registerTourist passes its own "reqimei" value, a name ApiServiceHolder also sets as a common
 * parameter. getConfig takes no arguments, so anything it sends beyond its path comes from the
 * client built in ApiServiceHolder.
 */
interface ApiService {

    /**
     * 提交Feedback
     */
    @u3025u3025u3b6u3025u3074_2("ntyyap/agmbrv/feedback/add.json")
    suspend fun submitFeedback(@u3074u3025u3074u3b6.u3025u3074u3074u3b6.u3b6u3025u3b6u3074u3074u3b6 request: FeedbackRequest): ApiResponse<String>

    /**
     * 查询子栏目列表
     */
    @u3074u3025u3074u3b6.u3025u3074u3074u3b6.u3b6u3074u3074u3074("p/q_col_sub")
    suspend fun querySubCategory(@u3074u3b6u3074u3b6_2 params: Map<String, Any>): SubCategoryResult

    /**
     * 游客登录
     */
    @u3025u3025u3b6u3025u3074_2("ntyyap/agmbrv/user/touristsRegisterOrGetInfo.json")
    suspend fun registerTourist(
        @u3074u3025u3074u3b6.u3025u3074u3074u3b6.u3b6u3025u3b6u3074u3074u3b6 body: Map<String, Any>,
        @u3074u3b6u3b6u3025u3b6("reqimei") imei:String
    ): ApiResponse<LoginResponse>

    /**
     * 查询子栏目内容
     */
    @u3074u3025u3074u3b6.u3025u3074u3074u3b6.u3b6u3074u3074u3074("p/q_col_sub")
    suspend fun queryColumnSubInfo(@u3074u3b6u3074u3b6_2 params: Map<String, Any>): ColumnResult

    /**
     * 手机登录
     */
    @u3025u3025u3b6u3025u3074_2("ntyyap/agmbrv/user/phoneLoginAccount.json")
    suspend fun loginByPhone(
        @u3074u3b6u3074u3074u3074u3025u3025_2("phoneNumber") phoneNumber:String,
        @u3074u3b6u3074u3074u3074u3025u3025_2("code") code:String,
        @u3025u3074u3b6u3074 params:Map<String, Any>
    ): ApiResponse<LoginResponse>

    /**
     * 发送验证码
     */
    @u3025u3025u3b6u3025u3074_2("ntyyap/agmbrv/user/sendAuthSms.json")
    suspend fun sendAuthSms(
        @u3025u3074u3b6u3074 params:Map<String, Any>,
        @u3074u3b6u3074u3074u3074u3025u3025_2("phoneNumber") phoneNumber:String,
        @u3074u3b6u3074u3074u3074u3025u3025_2("from") from:String
    ): ApiResponse<Any>

    /**
     * 查询手机归属地
     */
    @u3074u3025u3074u3b6.u3025u3074u3074u3b6.u3b6u3074u3074u3074("phonearea.php")
    suspend fun queryPhoneArea(@u3074u3b6u3074u3b6_2 params:Map<String, Any>): PhoneAreaResult

    /**
     * 查询栏目资源
     */
    @u3074u3025u3074u3b6.u3025u3074u3074u3b6.u3b6u3074u3074u3074("p/q_colres_vr")
    suspend fun queryColumnVideos(@u3074u3b6u3074u3b6_2 params:Map<String, Any>):CallShowResponse

    /**
     * 查询栏目资源
     */
    @u3074u3025u3074u3b6.u3025u3074u3074u3b6.u3b6u3074u3074u3074("p/q_colres")
    suspend fun queryRingColumn(@u3074u3b6u3074u3b6_2 params:Map<String, Any>): RingResult

    /**
     * 查询配置列表
     */
    @u3025u3025u3b6u3025u3074_2("ntyyap/agmbrv/configInfo/list.json")
    suspend fun queryConfigList(@u3074u3025u3074u3b6.u3025u3074u3074u3b6.u3b6u3025u3b6u3074u3074u3b6 jsonBody: ConfigListRequest): ApiResponse<ConfigListData>

    /**
     * 获取协议配置
     */
    @u3025u3025u3b6u3025u3074_2("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getConfig(): ApiResponse<List<ProtocolConfig>>

}
