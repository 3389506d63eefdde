/*
 * Client calls for the user center and the trade gateway. Most methods build a JSON body with
 * body(), add the session token from tokenAsParam where the endpoint needs it, and run the HttpApi
 * call through handleRequest under a request-type name; a null response becomes a default
 * Result(). Login-style calls pass their result through updateSession, which stores a returned
 * TOKEN code as the session token. getEncryptToken and handleInterceptResult both feed
 * setEncParams, and the latter uses the shared reqKey, so setReqKey must run first. Trade calls
 * post to HttpBuilder.tradeGateWay with token, trade-session and function headers, and hash
 * passwords when AppManager.isPwdSHA is set.
 */
package net.valvarex.remote

import java.io.File
import net.valvarex.app.entity.AppConfigItem
import net.valvarex.app.entity.AreaCodeItem
import net.valvarex.app.entity.BannerItem
import net.valvarex.app.entity.CheckPwdItem
import net.valvarex.app.entity.CheckUnregisterItem
import net.valvarex.app.entity.LoginHistoryItem
import net.valvarex.app.entity.LoginResItem
import net.valvarex.app.entity.MsgConfigItem
import net.valvarex.app.entity.SettingItem
import net.valvarex.app.entity.StartupPictureItem
import net.valvarex.app.entity.ThirdParty
import net.valvarex.app.entity.ThirdPartyBindItem
import net.valvarex.app.entity.TradeFAResItem
import net.valvarex.app.entity.TradeLoginResItem
import net.valvarex.app.entity.UnreadMsgItem
import net.valvarex.app.entity.UploadFileItem
import net.valvarex.app.entity.UserResItem
import net.valvarex.app.entity.VersionItem
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.harvest.entity.FundPermissionItem
import net.valvarex.harvest.entity.FundRankingResult
import net.valvarex.harvest.entity.FundResItem
import net.valvarex.harvest.entity.FundSearchItem
import net.valvarex.harvest.entity.NewsCategoryItem
import net.valvarex.harvest.entity.SelectedInfoItem
import net.valvarex.harvest.entity.SelfGroup
import net.valvarex.http.DZHttpService
import net.valvarex.http.callback.DZServiceCallback
import net.valvarex.http.entity.Result
import net.valvarex.toolkit.EncryptUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * 统一用户中心及交易网关的接口服务
 */
class HttpService(val api: HttpApi, callback: DZServiceCallback) : DZHttpService(callback) {

    /**
     * Companion members are static, so every HttpService instance shares them; reqKey in
     * particular is one process-wide value.
     */
    companion object {
        /**
         * Request-type name that handleInterceptResult acts on; results of any other request type
         * are ignored there.
         */
        private const val REQ_ENC_TOKEN = "req_enc_token"
        /**
         * Collection name sent by queryNewsCategory.
         */
        private const val NEWS_TYPES = "types"
        /**
         * Collection name shared by querySelectedNews and queryDailyViewPoints.
         */
        private const val NEWS_SELECTED = "self-study-informations"
        /**
         * Starts empty and stays empty until setReqKey is called.
         */
        private var reqKey = ""

        /**
         * Passing null clears the key to an empty string rather than keeping the previous key.
         */
        fun setReqKey(key: String?) {
            reqKey = key ?: ""
        }
    }

    override fun getServiceConfigName(): String = "HttpService"

    /**
     * Acts only on a successful req_enc_token result whose data is a String; a failure or non-text
     * data leaves the encryption parameters as they were.
     */
    override fun handleInterceptResult(reqType: String, result: Result<Any>) {
        if (reqType == REQ_ENC_TOKEN && result.isSuccessful && result.data is String) {
            // Pairs the returned token with the key last given to setReqKey, so that key must be
            // set before this result arrives, or an empty key is used.
            setEncParams(result.data as String, reqKey)
        }
    }

    /**
     * Each pair becomes one JSON field. A null value is written as JSONObject.NULL because
     * org.json's put with null would drop the key, so body("a" to 1, "b" to null) gives
     * {"a":1,"b":null}. A repeated key keeps its last value, no pairs give {}, and JSONObject or
     * JSONArray values nest as JSON rather than as strings.
     */
    private fun body(vararg params: Pair<String, Any?>): RequestBody {
        val json = JSONObject()
        params.forEach { (k, v) -> json.put(k, v ?: JSONObject.NULL) }
        return toRequestBody(json.toString())
    }

    /** 登录结果为 TOKEN 时更新会话 token */
    private fun Result<LoginResItem>.updateSession(): Result<LoginResItem> {
        // Only a successful result of type TYPE_TOKEN replaces the session token with data.code; a
        // failed result or any other type leaves the current token untouched.
        if (isSuccessful && data?.type == TYPE_TOKEN) {
            updateToken(data.code)
        }
        // Returns the same result so each login call can chain this after handleRequest.
        return this
    }

    /////////////////////////// 启动 / 配置 ///////////////////////////
    suspend fun getAppConfig(): Result<AppConfigItem> =
        handleRequest("getAppConfig") { api.getAppConfig() ?: Result() }

    suspend fun geStartupDiagram(): Result<StartupPictureItem> =
        handleRequest("getStartupDiagram") { api.getStartupDiagram() ?: Result() }

    suspend fun checkVersion(version: String): Result<VersionItem> =
        handleRequest("checkVersion") {
            // The server gets the version and a fixed equipment value of "android".
            api.checkVersion(tokenAsParam, body("version" to version, "equipment" to "android")) ?: Result()
        }

    suspend fun checkGetApi(url: String): Result<Any> =
        handleRequest("checkGetApi") { api.checkApi(url) ?: Result() }

    suspend fun checkToken(): Result<String> =
        handleRequest("checkToken") { api.checkToken(tokenAsParam) ?: Result() }

    suspend fun getEncryptToken(): Result<String> {
        // The pair from encryptFixedByRSA is split: its second value is posted as a text/plain
        // body, and its first stays on the device to be paired with the token the server returns.
        val rsa = EncryptUtil.encryptFixedByRSA(AppManager.RSAPublicKey)
        val result = handleRequest("getEncryptToken") {
            api.getEncryptToken("text/plain", rsa.second.toRequestBody("text/plain".toMediaTypeOrNull())) ?: Result()
        }
        // A failed call or a null or empty token leaves the previous encryption parameters in
        // place; the result is returned either way.
        if (result.isSuccessful && !result.data.isNullOrEmpty()) {
            setEncParams(result.data, rsa.first)
        }
        return result
    }

    suspend fun queryAreaCodeList(): Result<MutableMap<String, MutableList<Any>>> =
        handleRequest("queryAreaCodeList") {
            // types is sent as a JSON array, here ["areaCode"], not as a plain string.
            api.queryDict(tokenAsParam, body("types" to JSONArray().put("areaCode"))) ?: Result()
        }

    /**
     * The server answers with groups of area codes. This joins the group lists into one list in
     * the map's iteration order, so {A:[a1,a2],B:[b1]} becomes [a1,a2,b1]. Null data gives an
     * empty list, and code and message are copied from the original result.
     */
    suspend fun searchAreaCodeList(key: String): Result<List<AreaCodeItem>> {
        val result = handleRequest("searchAreaCodeList") {
            // The key goes in a map argument rather than a JSON body.
            api.searchAreaCodeByKey(mutableMapOf("key" to key)) ?: Result()
        }
        return Result(result.code, result.message, result.data?.values?.flatten() ?: emptyList())
    }

    /////////////////////////// 登录 ///////////////////////////
    suspend fun loginByPwd(account: String, areaCode: String = "", type: String, pwd: String): Result<LoginResItem> =
        handleRequest("loginByPwd") {
            // areaCode defaults to an empty string, which is still sent as a field. pwd is sent
            // exactly as passed, with no hashing here, unlike the trade calls.
            api.login(body("account" to account, "areaCode" to areaCode, "type" to type, "pwd" to pwd)) ?: Result()
        }.updateSession()

    suspend fun loginByMobileCode(mobile: String, areaCode: String, smsCode: String): Result<LoginResItem> =
        handleRequest("loginByMobileCode") {
            api.loginMobileCode(body("mobile" to mobile, "areaCode" to areaCode, "smsCode" to smsCode)) ?: Result()
        }.updateSession()

    suspend fun loginByOneKey(accessToken: String): Result<LoginResItem> =
        handleRequest("loginByOneKey") { api.loginByOneKey(body("accessToken" to accessToken)) ?: Result() }.updateSession()

    suspend fun loginByThirdParty(token: String, party: ThirdParty): Result<LoginResItem> =
        handleRequest("loginByThirdParty") {
            // With no else branch, this when must cover every ThirdParty value, so a new value
            // fails to compile until it gets a branch here.
            when (party) {
                // The two providers name the same token differently: WX sends it as code, FACEBOOK
                // as accessToken.
                ThirdParty.WX -> api.loginByWechat(body("code" to token))
                ThirdParty.FACEBOOK -> api.loginByFacebook(body("accessToken" to token))
            } ?: Result()
        }.updateSession()

    /**
     * Identifies the visitor only by AppManager.deviceId.
     */
    suspend fun loginByVisitor(): Result<LoginResItem> =
        handleRequest("loginByVisitor") { api.loginByVisitor(body("deviceId" to AppManager.deviceId)) ?: Result() }
            .updateSession()

    suspend fun bindMobileWithThirdParty(bindCode: String, smsCode: String, areaCode: String, mobile: String): Result<LoginResItem> =
        handleRequest("bindMobile") {
            // A bind result can carry a TOKEN too, so it goes through updateSession like the
            // logins.
            api.bindMobile(body("bindCode" to bindCode, "smsCode" to smsCode, "areaCode" to areaCode, "mobile" to mobile))
                ?: Result()
        }.updateSession()

    /**
     * As with the login calls, a TOKEN-type answer replaces the session token.
     */
    suspend fun resetPwd(flowCode: String, pwd: String): Result<LoginResItem> =
        handleRequest("resetPwd") { api.resetPwd(body("flowCode" to flowCode, "pwd" to pwd)) ?: Result() }.updateSession()

    suspend fun setServiceAccountPwd(flowCode: String, pwd: String): Result<LoginResItem> =
        handleRequest("setPwd") { api.setPwdFirstLogin(body("flowCode" to flowCode, "pwd" to pwd)) ?: Result() }
            .updateSession()

    /////////////////////////// 验证码 ///////////////////////////
    suspend fun sendSmsCode(type: String): Result<String> =
        handleRequest("sendSmsCode") { api.sendSmsCode(tokenAsParam, body("type" to type)) ?: Result() }

    /**
     * Unlike sendSmsCode(type), this overload carries no session token and names the mobile and
     * area code itself.
     */
    suspend fun sendSmsCode(areaCode: String, mobile: String, type: String): Result<String> =
        handleRequest("sendSmsCode") {
            api.sendSmsCode(body("areaCode" to areaCode, "mobile" to mobile, "type" to type)) ?: Result()
        }

    suspend fun sendVerifyCode(type: String): Result<String> =
        handleRequest("sendVerifyCode") { api.sendVerifyCode(tokenAsParam, body("type" to type)) ?: Result() }

    /**
     * Same split as sendSmsCode: this overload sends no token and names the email itself.
     */
    suspend fun sendVerifyCode(email: String, type: String): Result<String> =
        handleRequest("sendVerifyCode") { api.sendVerifyCode(body("email" to email, "type" to type)) ?: Result() }

    /**
     * Sent without a session token; all four values go in the body.
     */
    suspend fun checkSmsCode(areaCode: String, mobile: String, type: String, smsCode: String): Result<String> =
        handleRequest("checkSmsCode") {
            api.checkSmsCode(body("areaCode" to areaCode, "mobile" to mobile, "type" to type, "smsCode" to smsCode))
                ?: Result()
        }

    suspend fun checkSecurityMobile(code: String): Result<String> =
        handleRequest("checkSecurityMobile") { api.checkBeforeModifyMobile(tokenAsParam, body("code" to code)) ?: Result() }

    suspend fun checkSecurityEmail(code: String): Result<String> =
        handleRequest("checkSecurityEmail") { api.checkBeforeModifyEmail(tokenAsParam, body("code" to code)) ?: Result() }

    suspend fun modifySecurityMobile(code: String, areaCode: String, mobile: String): Result<String> =
        handleRequest("modifySecurityMobile") {
            api.modifyMobile(tokenAsParam, body("code" to code, "areaCode" to areaCode, "mobile" to mobile)) ?: Result()
        }

    suspend fun modifySecurityEmail(code: String, email: String): Result<String> =
        handleRequest("modifySecurityEmail") {
            api.modifyEmail(tokenAsParam, body("code" to code, "email" to email)) ?: Result()
        }

    /////////////////////////// 用户 ///////////////////////////
    suspend fun getCustomerInfo(): Result<UserResItem> =
        handleRequest("getCustomerInfo") { api.getCustomerInfo(tokenAsParam) ?: Result() }

    suspend fun checkServicePwd(pwd: String): Result<CheckPwdItem> =
        handleRequest("checkServicePwd") { api.checkServicePwd(tokenAsParam, body("pwd" to pwd)) ?: Result() }

    suspend fun updatePwd(smsCode: String, pwd: String): Result<Any> =
        handleRequest("updatePwd") { api.updatePwd(tokenAsParam, body("smsCode" to smsCode, "pwd" to pwd)) ?: Result() }

    suspend fun updateNickname(nickname: String): Result<String> =
        handleRequest("updateNickname") { api.updateNickname(tokenAsParam, body("nickname" to nickname)) ?: Result() }

    suspend fun updateAvatar(url: String): Result<String> =
        handleRequest("updateAvatar") { api.updateAvatar(tokenAsParam, body("avatar" to url)) ?: Result() }

    /**
     * Handled by an UploadFileRequest action built from the file, this service and code, rather
     * than by a lambda over api.
     */
    suspend fun uploadFile(file: File, code: String): Result<UploadFileItem> =
        handleRequest("uploadFile", action = UploadFileRequest(file, this, code))

    suspend fun getLoginHistoryList(page: Int, size: Int): Result<MutableList<LoginHistoryItem>> =
        handleRequest("getLoginHistoryList") {
            // page is sent under the key lastId, next to size.
            api.getLoginLogList(tokenAsParam, body("lastId" to page, "size" to size)) ?: Result()
        }

    /**
     * body() with no pairs posts an empty {} object.
     */
    suspend fun checkBindingSecurityAccount(): Result<CheckUnregisterItem> =
        handleRequest("logoffCheck") { api.checkBindingSecurityAccount(tokenAsParam, body()) ?: Result() }

    suspend fun unregisterAccount(pwd: String, verifyType: Int): Result<String> =
        handleRequest("logoffConfirm") {
            api.unregisterAccount(tokenAsParam, body("pwd" to pwd, "verifyType" to verifyType)) ?: Result()
        }

    /**
     * The account goes in a map argument, not a JSON body.
     */
    suspend fun checkClientType(account: String): Result<Boolean> =
        handleRequest("checkClientType") { api.checkClientType(tokenAsParam, mapOf("account" to account)) ?: Result() }

    suspend fun getThirdPartyBindList(): Result<MutableList<ThirdPartyBindItem>> =
        handleRequest("getThirdPartyBindList") { api.getThirdPartyBindList(tokenAsParam) ?: Result() }

    suspend fun bindThirdParty(channel: String, authCode: String): Result<String> =
        handleRequest("bindThirdParty") {
            api.bindThirdParty(tokenAsParam, body("channel" to channel, "code" to authCode)) ?: Result()
        }

    suspend fun unbindThirdParty(channel: String): Result<String> =
        handleRequest("unbindThirdParty") { api.unbindThirdParty(tokenAsParam, body("channel" to channel)) ?: Result() }

    /////////////////////////// 设置 ///////////////////////////
    suspend fun getCustomerAllSetting(): Result<List<SettingItem>> =
        handleRequest("getCustomerAllSetting") { api.getCustomerAllSetting(tokenAsParam, body()) ?: Result() }

    suspend fun getCustomerSetting(code: String): Result<Any> =
        handleRequest("getCustomerSetting") { api.getCustomerSetting(tokenAsParam, body("code" to code)) ?: Result() }

    suspend fun updateCustomerSetting(code: String, item: JSONObject): Result<String> =
        handleRequest("updateCustomerSetting") {
            // item is nested as a JSON object inside the body, not as a string.
            api.updateCustomerSetting(tokenAsParam, body("code" to code, "item" to item)) ?: Result()
        }

    suspend fun updateCustomerItemSetting(code: String, key: String, value: Any): Result<String> =
        handleRequest("updateCustomerItemSetting") {
            // value may be anything JSONObject.put accepts; a nested JSONObject stays an object.
            api.updateCustomerItemSetting(tokenAsParam, body("code" to code, "key" to key, "value" to value)) ?: Result()
        }

    suspend fun updateDeviceForPush(deviceId: String, customerId: Int): Result<String> =
        handleRequest("updateDevice") {
            // deviceType is fixed to "android".
            api.updateDevice(tokenAsParam, body("deviceId" to deviceId, "customerId" to customerId, "deviceType" to "android"))
                ?: Result()
        }

    suspend fun queryMsgSetting(): Result<MutableList<MsgConfigItem>> =
        handleRequest("queryMsgSetting") { api.queryMsgSetting(tokenAsParam, body()) ?: Result() }

    suspend fun setMsgConfig(code: String, isPush: Boolean): Result<Any> =
        handleRequest("setMsgConfig") { api.setMsgConfig(tokenAsParam, body("code" to code, "isPush" to isPush)) ?: Result() }

    suspend fun queryUnreadMsgNum(): Result<MutableList<UnreadMsgItem>> =
        handleRequest("queryUnreadMsgNum") { api.queryUnreadMsgNum(tokenAsParam, body()) ?: Result() }

    /////////////////////////// 首页 / 资讯 ///////////////////////////
    suspend fun queryBanner(regionCode: String): Result<BannerItem> =
        handleRequest("queryBanner") { api.queryBanner(tokenAsParam, body("regionCode" to regionCode)) ?: Result() }

    suspend fun queryNotice(regionCode: String): Result<MutableList<BannerItem>> =
        handleRequest("queryNotice") { api.queryNotice(tokenAsParam, body("regionCode" to regionCode)) ?: Result() }

    suspend fun queryNewsCategory(language: String): Result<NewsCategoryItem> =
        handleRequest("queryNewsCategory") {
            api.queryNewsCategory(token = tokenAsParam, request = body("language" to language, "collection" to NEWS_TYPES))
                ?: Result()
        }

    suspend fun querySelectedNews(language: String): Result<SelectedInfoItem> =
        handleRequest("querySelectedNews") {
            api.querySelectedNews(token = tokenAsParam, request = body("language" to language, "collection" to NEWS_SELECTED))
                ?: Result()
        }

    suspend fun queryDailyViewPoints(typeId: Int, language: String): Result<SelectedInfoItem> =
        handleRequest("queryDailyViewPoints") {
            // Uses the same collection as querySelectedNews and adds typeId to the body.
            api.queryDailyViewPoints(token = tokenAsParam,
                request = body("language" to language, "collection" to NEWS_SELECTED, "typeId" to typeId)) ?: Result()
        }

    /////////////////////////// 基金 / 自选 ///////////////////////////
    suspend fun queryPreferredFund(): Result<FundResItem> =
        handleRequest("queryPreferredFund") { api.queryFundList(tokenAsParam, body("type" to "optimization")) ?: Result() }

    suspend fun queryFundRanking(): Result<FundRankingResult> =
        handleRequest("queryFundRanking") { api.queryFundRanking(tokenAsParam, body()) ?: Result() }

    suspend fun searchFund(key: String): Result<MutableList<FundSearchItem>> =
        handleRequest("searchFund") { api.searchFund(tokenAsParam, body("key" to key)) ?: Result() }

    suspend fun querySelfGroup(): Result<MutableList<SelfGroup>> =
        handleRequest("querySelfGroup") { api.querySelfGroup(tokenAsParam, body()) ?: Result() }

    suspend fun addFundSelf(groupId: Int, stockCode: String): Result<Any> =
        handleRequest("addFundSelf") {
            api.addStock(tokenAsParam, body("groupId" to groupId, "stockCode" to stockCode)) ?: Result()
        }

    /**
     * Parameter order is stockCode then groupId, the reverse of addFundSelf, while the body keys
     * are the same; check argument order at call sites.
     */
    suspend fun deleteFundSelf(stockCode: String, groupId: Int): Result<Any> =
        handleRequest("deleteFundSelf") {
            api.deleteStock(tokenAsParam, body("groupId" to groupId, "stockCode" to stockCode)) ?: Result()
        }

    /**
     * token defaults to the current tokenAsParam, read at call time, so a caller may query with a
     * different token. isErrorIntercept is passed on to handleRequest and defaults to false here.
     */
    suspend fun queryFundPermission(clientId: String, token: String = tokenAsParam, isErrorIntercept: Boolean = false): Result<FundPermissionItem> =
        handleRequest("queryFundPermission", isErrorIntercept) {
            api.queryFundPermission(token, body("clientId" to clientId)) ?: Result()
        }

    /////////////////////////// 交易网关 ///////////////////////////
    /** 交易网关请求头: 会话 token、交易会话及功能名 */
    private fun tradeHeaders(function: String): Map<String, String> = mapOf(
        "token" to tokenAsParam,
        "sessionId" to TradeManager.tradeSession,
        "function" to function
    )

    /**
     * When AppManager.isPwdSHA is set, the password is replaced by its inSHA256() form; otherwise
     * it is sent as typed. The flag is read on every call.
     */
    private fun String.tradePwd(): String = if (AppManager.isPwdSHA) inSHA256() else this

    suspend fun tradeLogin(account: String, password: String): Result<TradeLoginResItem> =
        handleRequest("tradeLogin") {
            // Each gateway call posts to HttpBuilder.tradeGateWay, and the function header matches
            // the request name.
            api.tradeLogin(HttpBuilder.tradeGateWay, tradeHeaders("tradeLogin"),
                body("account" to account, "password" to password.tradePwd())) ?: Result()
        }

    suspend fun get2FACode(sendType: String, trade2faCode: String): Result<TradeFAResItem> =
        handleRequest("get2FACode") {
            api.get2FACode(HttpBuilder.tradeGateWay, tradeHeaders("get2FACode"),
                body("sendType" to sendType, "trade2faCode" to trade2faCode)) ?: Result()
        }

    suspend fun check2FACode(code: String, trade2faCode: String): Result<TradeLoginResItem> =
        handleRequest("check2FACode") {
            // trade2faCode is sent with the entered code, as in get2FACode.
            api.check2FACode(HttpBuilder.tradeGateWay, tradeHeaders("check2FACode"),
                body("code" to code, "trade2faCode" to trade2faCode)) ?: Result()
        }

    suspend fun checkTradePwd(pwd: String): Result<Any> =
        handleRequest("checkTradePwd") {
            api.checkTradePwd(HttpBuilder.tradeGateWay, tradeHeaders("checkTradePwd"), body("password" to pwd.tradePwd()))
                ?: Result()
        }

    suspend fun changeTradePwd(oldPwd: String, newPwd: String): Result<Any> =
        handleRequest("changeTradePwd") {
            // Both passwords go through tradePwd, so old and new are either both hashed or both
            // left plain.
            api.changeTradePwd(HttpBuilder.tradeGateWay, tradeHeaders("changeTradePwd"),
                body("oldPassword" to oldPwd.tradePwd(), "newPassword" to newPwd.tradePwd())) ?: Result()
        }

    suspend fun checkTradeToken(): Result<String> =
        handleRequest("checkTradeToken") {
            api.checkTradeToken(HttpBuilder.tradeGateWay, tradeHeaders("checkTradeToken"), body()) ?: Result()
        }

    /** 提交 H5 配置的交易功能(如 PDF 签署的 submitFun) */
    suspend fun sendTradeRequest(function: String, params: JSONObject?): Result<String> =
        handleRequest("sendTradeRequest") {
            // function comes straight from the caller as the function header. params skip body()
            // and are sent as they are; null params send {}.
            api.sendPost(HttpBuilder.tradeGateWay, tradeHeaders(function), toRequestBody((params ?: JSONObject()).toString()))
                ?: Result()
        }
}
