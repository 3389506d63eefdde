/*
 * Keeps the trade login state in a process-wide singleton and handles what follows a login or
 * two-factor response. handleResponse reads the response type. The password-set and mobile-binding
 * branches rewrite the result code and keep the flow code. The token branch updates the HTTP
 * token, saves session data, loads trade settings, queries fund permissions and checks the quote
 * server before calling onSuccess. handlePermission fills two prompt queues that callers drain one
 * entry at a time, and clearTradeCache resets both queues along with the login fields.
 */
package net.valvarex.app.login.repository

import android.text.TextUtils
import kotlinx.coroutines.coroutineScope
import net.valvarex.app.entity.LoginResItem
import net.valvarex.app.entity.TradeLoginResItem
import net.valvarex.app.entity.TradeSettingItem
import net.valvarex.app.entity.UserLoginItem
import net.valvarex.app.login.queryQuoteServer
import net.valvarex.app.utils.AccountUtil
import net.valvarex.common.ext.Setting
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.harvest.entity.FundPermissionItem
import net.valvarex.harvest.entity.TradePrompt
import net.valvarex.http.DZHttpService
import net.valvarex.http.entity.Result
import net.valvarex.remote.HttpBuilder
import net.valvarex.remote.HttpService
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.common.SimpleApplication

object TradeRepository {

    private var appContext: SimpleApplication? = null

    /**
     * updateServer replaces this instance, and every request here goes through whichever instance
     * is current, so a change affects later calls only.
     */
    internal var apiService: HttpService = HttpBuilder.apiService

    var loginUser: UserLoginItem? = null
        internal set
    var loginResData: TradeLoginResItem? = null
        internal set

    fun updateServer(server: String) {
        // An empty server string keeps the current service instead of building one for an empty
        // URL.
        if (TextUtils.isEmpty(server)) {
            return
        }
        apiService = HttpBuilder.updateUrl(server)
    }

    fun clearTradeCache() {
        loginFlowCode = ""
        loginUser = null
        loginResData = null
        tradePromptTypes.clear()
        loginPromptPairs.clear()
    }

    fun isFirstRunning(): Boolean {
        return true
    }

    /**
     * firstRunning takes the value of isFirstRunning, which is true, so the first TOKEN response
     * writes the first-running flag as false.
     */
    fun init(ct: SimpleApplication) {
        appContext = ct
        firstRunning = isFirstRunning()
    }

    suspend fun loginByTradeAccount(account: String, pwd: String): Result<String> =
        coroutineScope(TradeAccountLoginTask(account, pwd))

    suspend fun checkEncToken() {
        // An encryption token is fetched only while the service reports it as not enabled.
        if (!apiService.isEncTokenEnable) {
            apiService.getEncryptToken()
        }
    }

    var loginFlowCode: String = ""
        internal set
    private var firstRunning = false

    /**
     * The token defaults to the service's current token parameter. Only a successful response
     * reaches handlePermission, so a failed query leaves permissions and prompts as they were.
     */
    suspend fun queryFundPermission(clientId: String, token: String = apiService.tokenAsParam, isAddPrompt: Boolean = false, isErrorIntercept: Boolean = false) {
        val response = apiService.queryFundPermission(clientId, token, isErrorIntercept)
        if (response.isSuccessful()) {
            handlePermission(response.data, isAddPrompt)
        }
    }

    private fun handlePermission(permissionData: FundPermissionItem?, isAddPrompt: Boolean) {
        // Without prompts, only the permission on the current login data is replaced, and a null
        // permission changes nothing.
        if (!isAddPrompt) {
            if (permissionData != null) {
                loginResData?.userPermission = permissionData
            }
            return
        }
        // Clearing first makes each prompt-building call replace the earlier queued prompts
        // instead of appending duplicates.
        tradePromptTypes.clear()
        loginPromptPairs.clear()
        loginResData?.let { loginRes ->
            val setting = AppManager.appSetting
            if (setting.isTradePwdModifyPromptEnable) {
                // A needChangePassword value of 2 queues the forced prompt and 1 queues the normal
                // one; any other value queues neither. All three prompts reuse changePasswordDesc,
                // or an empty string when it is null.
                if (loginRes.needChangePassword == 2) {
                    loginPromptPairs.add(Pair(TradePrompt.NEED_CHANGE_PWD_FORCE.code, loginRes.changePasswordDesc ?: ""))
                }
                if (loginRes.needChangePassword == 1) {
                    loginPromptPairs.add(Pair(TradePrompt.NEED_CHANGE_PWD.code, loginRes.changePasswordDesc ?: ""))
                }
                if ("Z" == loginRes.bcanStatus) {
                    loginPromptPairs.add(Pair(TradePrompt.BCAN_SIGN_AGREEMENT.code, loginRes.changePasswordDesc ?: ""))
                }
            }
            if (permissionData != null) {
                loginRes.userPermission = permissionData
            }
        }
        // Risk levels from buyCheckValue are queued only when the app setting lists them, in their
        // original order; for example, buyCheckValue [A, B] with a list of [B] queues only B.
        val setting = AppManager.appSetting
        val tradePromptList = setting.tradePromptList
        permissionData?.buyCheckValue?.forEach { riskLevel ->
            if (tradePromptList.contains(riskLevel)) {
                tradePromptTypes.add(riskLevel)
            }
        }
    }

    private val tradePromptTypes = mutableListOf<String>()
    private val loginPromptPairs = mutableListOf<Pair<String, String>>() // code, desc

    /**
     * Both queues are first-in first-out, and each getter removes the entry it returns; an empty
     * queue gives "" here and null in getLoginPromptPair.
     */
    fun getTradePromptType(): String {
        return if (tradePromptTypes.isNotEmpty()) { tradePromptTypes.removeAt(0) } else ""
    }

    fun getLoginPromptPair(): Pair<String, String>? {
        return if (loginPromptPairs.isNotEmpty()) { loginPromptPairs.removeAt(0) } else null
    }

    internal suspend fun handleResponse(response: Result<*>, onSuccess: () -> Unit) {
        val data = response.data
        var type: String? = null
        // Only the two login item types carry a type. Anything else leaves type null, no branch
        // below runs, and the response is returned unchanged.
        when (data) {
            is TradeLoginResItem -> {
                type = data.type
            }
            is LoginResItem -> {
                type = data.type
            }
        }

        when (type) {
            "SET_PWD" -> {
                AppManager.isRegisterUser = true
                // The result code is overwritten with a fixed value, and the item's code is kept
                // in loginFlowCode for the next step of the flow.
                response.code = 888888
                loginFlowCode = when (response.data) {
                    is TradeLoginResItem -> (response.data as TradeLoginResItem).code
                    is LoginResItem -> (response.data as LoginResItem).code
                    else -> ""
                }
            }
            "BIND_MOBILE" -> {
                response.code = 777777
                loginFlowCode = when (response.data) {
                    is TradeLoginResItem -> (response.data as TradeLoginResItem).code
                    is LoginResItem -> (response.data as LoginResItem).code
                    else -> ""
                }
            }
            "TOKEN" -> {
                // The stored flag is written once; clearing firstRunning makes later tokens skip
                // this write.
                if (firstRunning) {
                    firstRunning = false
                    AccountUtil.saveFirstRunning(appContext, false)
                }
                
                val codeVal = when (response.data) {
                    is TradeLoginResItem -> (response.data as TradeLoginResItem).code
                    is LoginResItem -> (response.data as LoginResItem).code
                    else -> ""
                }
                
                // An empty code keeps the previous HTTP token, but saveToken still runs with the
                // service's current token.
                if (codeVal != "") {
                    DZHttpService.updateToken(codeVal)
                }
                saveToken()
                val customerSetting = apiService.getCustomerSetting(Setting.TRADE.code)
                if (customerSetting.isSuccessful()) {
                    customerSetting.data?.let { data ->
                        val tradeSettingItem = if (data is Map<*, *>) {
                            JsonUtil.jsonToBean(data.toString(), TradeSettingItem::class.java)
                        } else {
                            TradeSettingItem()
                        }
                        TradeManager.tradeSetting = tradeSettingItem
                    }
                }

                val gCode = when (response.data) {
                    is TradeLoginResItem -> (response.data as TradeLoginResItem).code
                    is LoginResItem -> (response.data as LoginResItem).code
                    else -> ""
                }
                val accountName = loginUser?.account ?: ""
                // The permission query passes isAddPrompt as true, so the prompt queues are
                // rebuilt from the latest login data.
                queryFundPermission(accountName, gCode, true)
                
                // An already stored uniform token skips the quote server query
                if (checkUniformToken(gCode)) {
                    onSuccess()
                    return
                }
                val quoteServer = apiService.queryQuoteServer()
                if (quoteServer.isSuccessful()) {
                    onSuccess()
                } else {
                    // If the quote server query fails, the caller's response takes the failing
                    // code and message, and onSuccess is not called.
                    response.code = quoteServer.code
                    response.message = quoteServer.message
                }
            }
        }
    }

    private fun checkUniformToken(token: String): Boolean {
        val uniformToken = AccountUtil.getUniformToken(appContext)
        // The token is stored only when nothing is stored yet. The return value still compares
        // against the earlier stored value, so the first non-empty token seen returns false and a
        // later identical token returns true.
        if (TextUtils.isEmpty(uniformToken) && !TextUtils.isEmpty(token)) {
            AccountUtil.saveUniformToken(appContext, token)
        }
        return uniformToken == token
    }

    /**
     * 检查两步验证的校验码
     * @param code 校验码
     * @return Result<String>
     */
    suspend fun check2FaCode(code: String): Result<String> {
        // The request sends the 2FA code from the current login data, or an empty string when
        // there is none.
        val checkResult = apiService.check2FACode(code, loginResData?.trade2faCode ?: "")
        if (checkResult.isSuccessful()) {
            // A successful check replaces loginResData before handleResponse runs, so saveToken
            // and the prompts use the new data. handleResponse is given an empty onSuccess.
            val loginData = checkResult.data as TradeLoginResItem?
            loginData?.let { loginResData = it }
            val securitiesAccount = loginUser?.account ?: ""
            val gCode = loginData?.code ?: ""
            queryFundPermission(securitiesAccount, gCode, true)
            handleResponse(checkResult) {}
        }
        // Only the code and message are returned; the login data stays in loginResData.
        return Result(checkResult.code, checkResult.message)
    }

    /**
     * 获取两步验证码
     * @return Result<String>
     */
    suspend fun get2FaCode(faWay: String): Result<String> {
        val trade2faCode = loginResData?.trade2faCode ?: ""
        val codeRes = apiService.get2FACode(faWay, trade2faCode)
        return Result(codeRes.code, codeRes.message)
    }

    fun saveToken() {
        // Nothing is saved while there is no login data.
        loginResData?.let { res ->
            TradeManager.saveTradeToken(
                apiService.tokenAsParam,
                res.sessionId,
                res.trade2faCode,
                res.tradingAccSeq,
                res.bcanStatus
            )
        }
    }

}
