package app.cookie

import com.data.model.CallShowResponse
import com.appdata.bean.ConfigListData
import com.appdata.bean.ConfigListRequest
import com.app.model.FeedbackRequest
import com.app.model.LoginResponse
import com.app.model.UpdateStatusRequest
import com.app.model.UpdateStatusResponse
import com.appdata.bean.PhoneAreaResult
import com.appdata.bean.ProtocolConfig
import com.ringdata.model.RingResult
import com.data.bean.SubCategoryResult
import com.api.response.ApiResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Paths have no leading slash, so each resolves under the base URL that ApiServiceHolder picks
 * from its hostType. Every call is a suspend function and must run in a coroutine.
 * querySubCategory and queryColumnSubInfo share the path "p/q_col_sub" and its column tree.
 * queryRingColumn uses the same path as getDataList minus the "_vr" suffix.
 * registerTourist passes its own "reqimei" value, a name ApiServiceHolder also sets as a common
 * parameter. getProtocolList takes no arguments, so anything it sends beyond its path comes from the
 * client built in ApiServiceHolder.
 */
@JvmSuppressWildcards
interface ApiService {

    /**
     * 提交Feedback
     */
    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun submitFeedback(@Body request: FeedbackRequest): ApiResponse<String>

    /**
     * 查询子栏目列表
     */
    @GET("p/q_col_sub")
    suspend fun querySubCategory(@QueryMap params: Map<String, Any>): SubCategoryResult

    /**
     * 游客登录
     */
    @POST("ntyyap/agmbrv/user/touristsRegisterOrGetInfo.json")
    suspend fun registerTourist(
        @Body body: Map<String, Any>,
        @Header("reqimei") imei:String
    ): ApiResponse<LoginResponse>

    /**
     * 查询子栏目内容
     */
    @GET("p/q_col_sub")
    suspend fun queryColumnSubInfo(@QueryMap params: Map<String, Any?>): SubCategoryResult

    /**
     * 手机登录
     */
    @POST("ntyyap/agmbrv/user/phoneLoginAccount.json")
    suspend fun login(
        @Query("phoneNumber") phoneNumber:String,
        @Query("code") code:String,
        @HeaderMap params:Map<String, Any?>
    ): ApiResponse<LoginResponse>

    /**
     * 发送验证码
     */
    @POST("ntyyap/agmbrv/user/sendAuthSms.json")
    suspend fun sendSms(
        @HeaderMap params:Map<String, Any?>,
        @Query("phoneNumber") phoneNumber:String,
        @Query("from") from:String
    ): ApiResponse<Any>

    /**
     * 查询手机归属地
     */
    @GET("phonearea.php")
    suspend fun queryPhoneArea(@QueryMap params:Map<String, Any>): PhoneAreaResult

    /**
     * 查询栏目资源
     */
    @GET("p/q_colres_vr")
    suspend fun getDataList(@QueryMap params:Map<String, Any?>):CallShowResponse

    /**
     * 查询栏目资源
     */
    @GET("p/q_colres")
    suspend fun queryRingColumn(@QueryMap params:Map<String, Any>): RingResult

    /**
     * 查询配置列表
     */
    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun queryConfigList(@Body jsonBody: ConfigListRequest): ApiResponse<ConfigListData>

    /**
     * 获取协议配置
     */
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getProtocolList(): ApiResponse<List<ProtocolConfig>>

    /**
     * 更新账号状态
     */
    @POST("ntyyap/agmbrv/user/updateStatus.json")
    suspend fun updateStatus(@Body body: UpdateStatusRequest): ApiResponse<UpdateStatusResponse>

}
