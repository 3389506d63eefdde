/*
 * Declares the app's suspend Retrofit endpoints and a companion object that builds and caches
 * proxies for them. Most methods take a path relative to the base URL and pass the user token as a
 * "token" header. The news and trade methods take an absolute @Url instead, and their default
 * comes from AppManager or HttpBuilder each time a caller leaves it out. getInstance lazily builds
 * one shared proxy from AppManager.httpServiceSetting, and updateUrl writes the new base URL into
 * that setting and into HttpConfig, then drops the cached proxy so the next getInstance builds a
 * fresh one. create returns a separate proxy for a given URL that is neither cached nor reset.
 */
package net.valvarex.remote

import net.valvarex.app.entity.AppConfigItem
import net.valvarex.app.entity.AreaCodeItem
import net.valvarex.app.entity.BannerItem
import net.valvarex.app.entity.CheckPwdItem
import net.valvarex.app.entity.CheckUnregisterItem
import net.valvarex.app.entity.ConsultantResItem
import net.valvarex.app.entity.CustomerServiceBean
import net.valvarex.app.entity.GateWay
import net.valvarex.app.entity.LoginHistoryItem
import net.valvarex.app.entity.LoginResItem
import net.valvarex.app.entity.MsgConfigItem
import net.valvarex.app.entity.QuoteRightItem
import net.valvarex.app.entity.SettingItem
import net.valvarex.app.entity.StartupPictureItem
import net.valvarex.app.entity.ThirdPartyBindItem
import net.valvarex.app.entity.TradeFAResItem
import net.valvarex.app.entity.TradeHoldItem
import net.valvarex.app.entity.TradeLoginResItem
import net.valvarex.app.entity.UnreadMsgItem
import net.valvarex.app.entity.UploadFileItem
import net.valvarex.app.entity.UserResItem
import net.valvarex.app.entity.VersionItem
import net.valvarex.common.manager.AppManager
import net.valvarex.harvest.entity.FundPermissionItem
import net.valvarex.harvest.entity.FundRankingResult
import net.valvarex.harvest.entity.FundResItem
import net.valvarex.harvest.entity.FundSearchItem
import net.valvarex.harvest.entity.NewsCategoryItem
import net.valvarex.harvest.entity.SelectedInfoItem
import net.valvarex.harvest.entity.SelfGroup
import net.valvarex.http.DZHttpBuilder
import net.valvarex.http.HttpConfig
import net.valvarex.http.entity.Result
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface HttpApi {
    @GET("platform/api/startup/getStartupDiagram")
    suspend fun getStartupDiagram(): Result<StartupPictureItem>?

    @GET
    suspend fun checkApi(@Url url: String): Result<Any>?

    @POST("platform/api/version/queryVersion")
    suspend fun checkVersion(@Header("token") token: String, @Body request: RequestBody): Result<VersionItem>?

    @GET("platform/api/config/get")
    suspend fun getAppConfig(): Result<AppConfigItem>?

    @GET("platform/areaCode/list")
    suspend fun searchAreaCodeByKey(@QueryMap map: MutableMap<String, String>): Result<MutableMap<String, MutableList<AreaCodeItem>>>?

    @POST("uc/login/byPwd")
    suspend fun login(@Body request: RequestBody): Result<LoginResItem>?         //密码登录

    @POST("uc/login/byOneKey")
    suspend fun loginByOneKey(@Body request: RequestBody): Result<LoginResItem>?      //一键登录

    @POST("uc/login/byMobileCode")
    suspend fun loginMobileCode(@Body request: RequestBody): Result<LoginResItem>?        //短信登录

    @POST("uc/login/thirdParty/byFaceBook")
    suspend fun loginByFacebook(@Body request: RequestBody): Result<LoginResItem>?        //FB登录

    @POST("uc/login/thirdParty/bindMobile")
    suspend fun bindMobile(@Body request: RequestBody): Result<LoginResItem>?        //第三方登录后绑定手机号

    @POST("uc/login/byVisitor")
    suspend fun loginByVisitor(@Body request: RequestBody): Result<LoginResItem>?

    @POST("uc/login/forgetPwd")
    suspend fun resetPwd(@Body request: RequestBody): Result<LoginResItem>?       //忘记密码

    @POST("uc/login/setPwd")
    suspend fun setPwdFirstLogin(@Body request: RequestBody): Result<LoginResItem>?       //首次登录设置密码

    @POST("uc/login/thirdParty/byWx")
    suspend fun loginByWechat(@Body request: RequestBody): Result<LoginResItem>?        //Wx登录

    @POST("uc/email/send")
    suspend fun sendVerifyCode(@Body request: RequestBody): Result<String>?

    @POST("uc/email/send")
    suspend fun sendVerifyCode(@Header("token") token: String, @Body request: RequestBody): Result<String>?

    @POST("uc/sms/send")
    suspend fun sendSmsCode(@Body request: RequestBody): Result<String>?

    @POST("uc/sms/send")
    suspend fun sendSmsCode(@Header("token") token: String, @Body request: RequestBody): Result<String>?

    @POST("uc/sms/check")
    suspend fun checkSmsCode(@Body request: RequestBody): Result<String>?

    @POST("uc/customer/info/modifyEmailCheck")                  //修改邮箱前 判断验证码是否正确
    suspend fun checkBeforeModifyEmail(@Header("token") token: String, @Body request: RequestBody): Result<String>?

    @POST("uc/customer/info/modifyMobileCheck")
    suspend fun checkBeforeModifyMobile(@Header("token") token: String, @Body request: RequestBody): Result<String>?

    @POST("uc/customer/info/modifyMobile")
    suspend fun modifyMobile(@Header("token") token: String, @Body request: RequestBody): Result<String>?

    @POST("uc/customer/info/modifyEmailConfirm")        //最终确认修改邮箱
    suspend fun modifyEmail(@Header("token") token: String, @Body request: RequestBody): Result<String>?

    @POST("platform/api/ad/getAdByRegionCode")
    suspend fun queryBanner(@Header("token") token: String, @Body request: RequestBody): Result<BannerItem>?

    @POST("gateway/security/getToken")
    suspend fun getEncryptToken(@Header("Content-Type") contentType: String = "text/plain", @Body request: RequestBody): Result<String>?

    @POST("gateway/auth/checkToken")
    suspend fun checkToken(@Header("token") token: String): Result<String>?

    @POST("uc/customer/info/get")
    suspend fun getCustomerInfo(@Header("token") token: String): Result<UserResItem>?        //用户信息

    @POST("uc/customer/info/personalInformation")
    suspend fun getUserInfo(@Header("token") token: String): Result<UserResItem>?        //用户信息

    @POST("uc/customer/info/logoffCheck")
    suspend fun checkBindingSecurityAccount(@Header("token") token: String, @Body request: RequestBody): Result<CheckUnregisterItem>?        //申请注销账号前 判断付绑定了券商账号

    @POST("uc/customer/info/logoffConfirm")
    suspend fun unregisterAccount(@Header("token") token: String, @Body request: RequestBody): Result<String>?        //确认注销账号

    @POST("uc/customer/loginDevice/List")
    suspend fun getLoginDeviceList(@Header("token") token: String): Result<String>?        //登录的设备列表

    @POST("uc/customer/loginLog/list")
    suspend fun getLoginLogList(@Header("token") token: String, @Body request: RequestBody): Result<MutableList<LoginHistoryItem>>?        //登录记录

    @POST("uc/customer/info/checkPwd")
    suspend fun checkServicePwd(@Header("token") token: String, @Body request: RequestBody): Result<CheckPwdItem>?        //检查服务密码

    @POST("uc/customer/info/updatePwd")
    suspend fun updatePwd(@Header("token") token: String, @Body request: RequestBody): Result<Any>?        //修改，设置服务密码

    @POST("uc/sys/file/upload/customer_modify_avatar")
    suspend fun uploadFile(@Header("token") token: String, @Body request: RequestBody): Result<UploadFileItem>?        //上传文件

    @POST("uc/customer/info/updateNickname")
    suspend fun updateNickname(@Header("token") token: String, @Body request: RequestBody): Result<String>?        //修改昵称

    @POST("uc/customer/info/updateAvatar")
    suspend fun updateAvatar(@Header("token") token: String, @Body request: RequestBody): Result<String>?        //上传头像

    @POST("platform/api/news/getNews")
    suspend fun queryNotice(@Header("token") token: String, @Body request: RequestBody): Result<MutableList<BannerItem>>?        //公告


    //第三方绑定
    @POST("uc/customer/thirdParty/bindList")
    suspend fun getThirdPartyBindList(@Header("token") token: String): Result<MutableList<ThirdPartyBindItem>>?

    @POST("uc/customer/thirdParty/bind")
    suspend fun bindThirdParty(@Header("token") token: String, @Body request: RequestBody): Result<String>?

    @POST("uc/customer/thirdParty/unbind")
    suspend fun unbindThirdParty(@Header("token") token: String, @Body request: RequestBody): Result<String>?


    //设置
    @POST("uc/customer/setting/update")
    suspend fun updateCustomerSetting(@Header("token") token: String, @Body request: RequestBody): Result<String>?        //修改用户设置

    @POST("uc/customer/setting/updateItem")
    suspend fun updateCustomerItemSetting(@Header("token") token: String, @Body request: RequestBody): Result<String>?        //修改用户子设置

    @POST("uc/customer/setting/get")
    suspend fun getCustomerSetting(@Header("token") token: String, @Body request: RequestBody): Result<Any>?        //获取用户设置

    @POST("uc/customer/setting/all")
    suspend fun getCustomerAllSetting(@Header("token") token: String, @Body request: RequestBody): Result<List<SettingItem>>?        //获取用户所有设置

    @POST("uc/center/soleConsultant/get")
    suspend fun getConsultantInfo(@Header("token") token: String, @Body request: RequestBody): Result<ConsultantResItem>?        //投资顾问信息，理财经理


    //股池
    @POST("self/self/addStock")
    suspend fun addStock(@Header("token") token: String, @Body request: RequestBody): Result<Any>?

    @POST("self/self/delStock")
    suspend fun deleteStock(@Header("token") token: String, @Body request: RequestBody): Result<Any>?

    @POST("self/self/queryGroup")
    suspend fun querySelfGroup(@Header("token") token: String, @Body request: RequestBody): Result<MutableList<SelfGroup>>?

    @GET("hall/information/checkClientType")
    suspend fun checkClientType(@Header("token") token: String, @QueryMap map: Map<String, String>): Result<Boolean>?

    @GET("platform/api/config/get")
    suspend fun getCustomerServicePhoneList(@QueryMap map: MutableMap<String, String>): Result<CustomerServiceBean>?


    /*
     * 行情
     */
    @POST("quotation/gateway/list")
    suspend fun getQuoteServer(@Header("token") token: String, @Body request: RequestBody): Result<MutableList<GateWay>>?

    @POST("quotation/user/product/permissions")
    suspend fun getQuotePermission(@Header("token") token: String, @Body request: RequestBody): Result<QuoteRightItem>?

    /*
     * 基金
     */
    @POST("uc/trade/fund/customerData")
    suspend fun queryFundPermission(@Header("token") token: String, @Body request: RequestBody): Result<FundPermissionItem>?

    @POST("fund/fundMain/page")
    suspend fun queryFundList(@Header("token") token: String, @Body request: RequestBody): Result<FundResItem>?

    @POST("fund/fundMain/search")
    suspend fun searchFund(@Header("token") token: String, @Body request: RequestBody): Result<MutableList<FundSearchItem>>?

    @POST("fund/fundRanking/ranking")
    suspend fun queryFundRanking(@Header("token") token: String, @Body request: RequestBody): Result<FundRankingResult>?

    /*
     *资讯
     */
    @POST
    suspend fun querySelectedNews(@Url url: String = AppManager.newsApiUrl + "/api/info/list", @Header("token") token: String, @Body request: RequestBody): Result<SelectedInfoItem>?

    @POST
    suspend fun queryDailyViewPoints(@Url url: String = AppManager.newsApiUrl + "/api/info/list", @Header("token") token: String, @Body request: RequestBody): Result<SelectedInfoItem>?

    @POST
    suspend fun queryNewsCategory(@Url url: String = AppManager.newsApiUrl + "/api/info/list", @Header("token") token: String, @Body request: RequestBody): Result<NewsCategoryItem>?

    /*
     * 交易相关
     */
    @POST
    suspend fun tradeLogin(@Url url: String = HttpBuilder.tradeGateWay, @HeaderMap headers: Map<String, String>, @Body request: RequestBody): Result<TradeLoginResItem>?

    @POST
    suspend fun get2FACode(@Url url: String = HttpBuilder.tradeGateWay, @HeaderMap headers: Map<String, String>, @Body request: RequestBody): Result<TradeFAResItem>?

    @POST
    suspend fun check2FACode(@Url url: String = HttpBuilder.tradeGateWay, @HeaderMap headers: Map<String, String>, @Body request: RequestBody): Result<TradeLoginResItem>?

    @POST
    suspend fun checkTradePwd(@Url url: String = HttpBuilder.tradeGateWay, @HeaderMap headers: Map<String, String>, @Body request: RequestBody): Result<Any>?

    @POST
    suspend fun changeTradePwd(@Url url: String= HttpBuilder.tradeGateWay, @HeaderMap headers: Map<String, String>, @Body request: RequestBody): Result<Any>?

    @POST
    suspend fun checkTradeToken(@Url url: String = HttpBuilder.tradeGateWay, @HeaderMap headers: Map<String, String>, @Body request: RequestBody): Result<String>?

    @POST
    suspend fun queryHold(@Url url: String = HttpBuilder.tradeGateWay, @HeaderMap headers: Map<String, String>, @Body request: RequestBody): Result<MutableList<TradeHoldItem>>?

    @Streaming
    @GET
    suspend fun queryStatement(@Url url: String = HttpBuilder.tradeGateWay, @HeaderMap headers: Map<String, String>, @QueryMap map: MutableMap<String, String>): ResponseBody?

    @POST
    suspend fun sendPost(@Url url: String, @HeaderMap headers: Map<String, String>, @Body request: RequestBody): Result<String>?

    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): ResponseBody?


    ///////////////////////////推送///////////////////////////
    @POST("push/pushDevice/update")
    suspend fun updateDevice(@Header("token") token: String, @Body request: RequestBody): Result<String>?

    @POST("message/typeInfo")
    suspend fun queryUnreadMsgNum(@Header("token") token: String, @Body request: RequestBody): Result<MutableList<UnreadMsgItem>>?

    @POST("message/messagTypeConfigList")
    suspend fun queryMsgSetting(@Header("token") token: String, @Body request: RequestBody): Result<MutableList<MsgConfigItem>>?

    @POST("message/msgTypeConfigSet")
    suspend fun setMsgConfig(@Header("token") token: String, @Body request: RequestBody): Result<Any>?

    @POST("platform/common/dictList")
    suspend fun queryDict(@Header("token") token: String, @Body request: RequestBody): Result<MutableMap<String, MutableList<Any>>>?

    companion object {
        // Double-checked locking in getInstance reads this field outside the lock, so @Volatile is
        // needed. It makes a proxy assigned by one thread, or the null written by updateUrl,
        // visible to every other thread on its next read. Without it, another thread could keep
        // using a stale proxy.
        @Volatile
        private var instance: HttpApi? = null

        // Builds a proxy bound to the given URL instead of the shared setting. It is useful for
        // one-off calls to another host. The result is never stored in instance, so updateUrl has
        // no effect on it and callers keep whatever base URL they passed.
        fun create(url: String): HttpApi {
            // Each call goes through DZHttpBuilder.createRetrofit and asks Retrofit for a fresh
            // proxy. Calling it repeatedly therefore repeats that setup, and nothing is reused
            // between calls.
            return DZHttpBuilder.createRetrofit(url).create(HttpApi::class.java)
        }

        // Lazily built shared instance, reset by updateUrl
        fun getInstance(): HttpApi {
            // This is the fast path: once a proxy exists it is returned without taking the lock.
            // Only the first call, or the first call after updateUrl cleared the field, enters the
            // synchronized block. That block locks on the HttpApi class object, which is shared
            // process-wide.
            return instance ?: synchronized(HttpApi::class.java) {
                // The second null check, made inside the lock, stops two threads that both saw
                // null from each building a proxy; the second one returns the one the first
                // assigned. The proxy is built from AppManager.httpServiceSetting as it is at this
                // moment, so changes that updateUrl makes to that setting show up only in proxies
                // built after them. The also block stores the proxy before returning it.
                instance ?: DZHttpBuilder.create(HttpApi::class.java, AppManager.httpServiceSetting).also { instance = it }
            }
        }

        // Switches the shared client to a new base URL. It must be called before getInstance for
        // the next request to reach the new server. Any HttpApi a caller got earlier and kept in a
        // field still points at the old base URL until that caller asks getInstance again.
        fun updateUrl(url: String) {
            // Keeps HttpConfig's global base URL in step with the setting used to build proxies.
            // Any code that reads HttpConfig.baseUrl directly therefore sees the same address as
            // the next proxy.
            HttpConfig.baseUrl = url
            // The safe call does nothing when httpServiceSetting is null. In that case only
            // HttpConfig changes, and the next getInstance still builds from the null setting.
            AppManager.httpServiceSetting?.baseUrl = url
            // Clearing the volatile field comes after both URL writes. That order ensures a thread
            // which then sees null and rebuilds in getInstance reads the new URL. Requests already
            // running on the old proxy finish against the old base URL.
            instance = null
        }
    }
}
