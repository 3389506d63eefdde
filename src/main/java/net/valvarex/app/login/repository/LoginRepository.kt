/*
 * Keeps the app's login state in one process-wide singleton: it calls the login, SMS, password and
 * area-code endpoints through apiService and records the results through AccountUtil and
 * TradeManager. The login methods run task objects inside coroutineScope. handleLoginResponse then
 * branches on the returned LoginResItem.type to finish the login, save history, or return a
 * follow-up code. Mobile, account and trade histories are cached in lists that getLoginHistory
 * fills and the delete methods index into, so getLoginHistory must run before deleting. init(ct)
 * must run first, because most AccountUtil calls receive the stored context.
 */
package net.valvarex.app.login.repository

import android.content.Context
import android.text.TextUtils
import kotlinx.coroutines.coroutineScope
import net.valvarex.app.entity.AreaCodeItem
import net.valvarex.app.entity.LoginResItem
import net.valvarex.app.entity.RegionItem
import net.valvarex.app.entity.ThirdParty
import net.valvarex.app.entity.UserLoginItem
import net.valvarex.app.login.Launcher
import net.valvarex.app.login.Page
import net.valvarex.app.login.queryQuoteServer
import net.valvarex.app.utils.AccountUtil
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.common.removeDivider
import net.valvarex.http.DZHttpService
import net.valvarex.http.entity.Result
import net.valvarex.remote.HttpBuilder
import net.valvarex.remote.HttpService
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.PreferencesUtils
import net.valvarex.toolkit.common.SimpleApplication
import net.valvarex.toolkit.log.LogUtils

object LoginRepository {
    /**
     * Stays null until init is called; every AccountUtil call in this object passes this value.
     */
    var context: SimpleApplication? = null
        private set
    /**
     * Set only when the server asks for a binding or a first password; setServicePwd falls back to
     * its code as the flow code.
     */
    var loginResult: LoginResItem? = null
        private set
    /**
     * Values 0 to 2 select a stored history list, and values 3 to 6 describe how the login
     * happened; saveLoginHistory maps both kinds to a stored login mode.
     */
    const val HISTORY_MOBILE = 0
    const val HISTORY_ACCOUNT = 1
    const val HISTORY_TRADE = 2
    const val HISTORY_MODE_CODE = 3
    const val HISTORY_MODE_ONE_KEY = 4
    const val HISTORY_MODE_WX = 5
    const val HISTORY_MODE_FACEBOOK = 6
    /**
     * Compared against LoginResItem.type in handleLoginResponse to choose the next step after a
     * login call.
     */
    const val DEST_FRONT_PAGE = "TOKEN"
    const val DEST_BIND_TRADE_ACCOUNT = "BIND_MOBILE"
    const val DEST_FIRST_SET_PWD = "SET_PWD"

    const val CODE_TO_2FA = 666666
    /**
     * Written into response.code so the caller can tell which follow-up screen is needed instead
     * of a plain success.
     */
    const val CODE_TO_SET_PWD = 888888
    const val CODE_TO_BIND = 777777


    /**
     * Loaded in init and cleared by the first saveLoginState, which also persists the cleared
     * flag.
     */
    private var firstRunning: Boolean = false
    /**
     * Replaced by updateServer, so calls made after a server change go to the new base URL.
     */
    internal var apiService: HttpService

    /**
     * Set by checkSmsCode; after a successful front-page login, handleLoginResponse saves it into
     * history.
     */
    var loginUser: UserLoginItem? = null
        internal set
    /**
     * These three caches are filled by getLoginHistory and changed in place by saveLoginState and
     * the delete methods.
     */
    private val mobileHistory = ArrayList<UserLoginItem>()
    private val accountHistory = ArrayList<UserLoginItem>()
    private val tradeHistory = ArrayList<UserLoginItem>()
    /**
     * When true, updateRegionList puts two common entries ahead of the sorted list; while false,
     * getRegionList strips any such block from the front.
     */
    private var hasCommonRegions: Boolean = false
    /**
     * Flow code returned by a successful checkSmsCode and later sent by resetPwd.
     */
    private var resetFlowCode = ""
    private val regionList = ArrayList<RegionItem>()

    init {
        apiService = HttpBuilder.apiService
    }

    /**
     * Runs the task object as the coroutineScope block and returns its Result; the other login
     * methods below follow the same pattern.
     */
    suspend fun loginByMobilePwd(mobile: String, areaCode: String, pwd: String): Result<String> {
        return coroutineScope(MobilePwdLoginTask(mobile, areaCode, pwd))
    }

    fun getRegionList(): List<RegionItem> {
        // The cache is refilled from the JSON that updateRegionList saved, only when the cache is
        // empty and a saved string exists.
        if (regionList.isEmpty()) {
            val regionListStr = PreferencesUtils.getString(AppManager.context, "sp_common_config", "area_code", "")
            if (regionListStr != "") {
                val list = JsonUtil.jsonToBeanList<RegionItem>(regionListStr, RegionListType().type)
                regionList.addAll(list)
            }
        }
        // Counts the entries whose current section header is "常用". An entry with an empty alpha
        // keeps the previous header, so [常用, "", "A"] gives a count of 2, and the first two
        // entries are removed. This relies on the block sitting at the front, where
        // updateRegionList puts it.
        if (!hasCommonRegions && !regionList.isEmpty()) {
            var currentAlpha= regionList.first().alpha
            var removeCount=0
            regionList.forEach {
                if (it.alpha!=currentAlpha && it.alpha!="") {
                    currentAlpha=it.alpha
                }
                if (currentAlpha=="常用") {
                    removeCount++
                }
            }
            for (i in 0 until  removeCount) {
                regionList.removeAt(0)
            }
        }

        return regionList
    }

    /**
     * Rebuilds the cache from fresh server data: it sorts by pinyin and keeps a header letter only
     * on the first item of each letter group, optionally adds the common entries, then persists
     * the result.
     */
    private fun updateRegionList(regions: List<RegionItem>) {
        regionList.clear()
        val temp = ArrayList<RegionItem>()
        temp.addAll(regions)
        temp.sortBy { regionItem ->
            regionItem.pinyin
        }
        // The names of these two entries are copied from the matching regions, but only when
        // hasCommonRegions is set.
        val commonRegion = RegionItem(code = "+86", alpha = "常用")
        val commonTW = RegionItem(code = "+852")
        var currentAlpha = ""
        for (region in temp) {
            if (region.code == commonRegion.code && hasCommonRegions) {
                commonRegion.name = region.name
            }
            if (region.code == commonTW.code && hasCommonRegions) {
                commonTW.name = region.name
            }
            // Only the first character is kept. For example, sorted alphas "Ab", "Ac", "B" become
            // "A", "", "B", so the list shows one header per letter.
            val nextAlpha = if (region.alpha != "") region.alpha.substring(0, 1) else ""
            if (currentAlpha != nextAlpha && nextAlpha != "") {
                currentAlpha = nextAlpha
                region.alpha = currentAlpha
            } else {
                region.alpha = ""
            }
        }
        if (hasCommonRegions) {
            regionList.add(commonRegion)
            regionList.add(commonTW)
        }
        regionList.addAll(temp)
        // Storage is written only when the list has more than two entries and its JSON differs
        // from the stored copy; the update time is written together with it.
        if (!regionList.isEmpty() && regionList.size > 2) {
            val appContext: Context = AppManager.context
            val dataStr = JsonUtil.bean2JsonArray(regionList)
            if (dataStr != PreferencesUtils.getString(appContext, "sp_common_config", "area_code", "")) {
                PreferencesUtils.putString(appContext, "sp_common_config", "area_code", dataStr)
                PreferencesUtils.putString(appContext, "sp_common_config", "area_code_update", DateTimeUtils.getDateTime())
            }
        }
    }

    /**
     * The current DZHttpService token is saved as both the session code and the uniform token. The
     * user is then moved to the front of the history list for its mode.
     */
    private fun saveLoginState(loginMode: Int, user: UserLoginItem?) {
        AccountUtil.saveLoginMode(context, loginMode)
        AccountUtil.saveSessionCode(context, DZHttpService.token)
        AccountUtil.saveUniformToken(context, DZHttpService.token)
        if (firstRunning) {
            firstRunning = false
            AccountUtil.saveFirstRunning(context, false)
        }
        if (user == null) {
            return
        }
        // A mode outside 0 to 2 gets a fresh empty list, so the user is saved under that mode
        // without touching any cache.
        val accountList = when (user.mode) {
            HISTORY_MOBILE -> {
                AccountUtil.saveAccount(context, user.phone.removeDivider())
                mobileHistory
            }
            HISTORY_ACCOUNT -> {
                AccountUtil.saveAccount(context, user.account)
                accountHistory
            }
            HISTORY_TRADE -> {
                TradeManager.saveTradeAccount(user.account)
                TradeManager.saveTradeToken(DZHttpService.token)
                tradeHistory
            }
            else -> {
                ArrayList<UserLoginItem>()
            }
        }
        // Puts the user first and drops any older entry that is sameAs the user. For example,
        // history [B, A] with user A becomes [A, B].
        if (accountList.isNotEmpty()) {
            val temp = ArrayList<UserLoginItem>()
            LogUtils.DEBUG.d("LoginRepository", "save1=>>log[mobile=${user.phone}]")
            temp.add(user)
            for (item in accountList) {
                if (!item.sameAs(user)) {
                    temp.add(item)
                }
            }
            AccountUtil.saveLoginAccountList(context, temp, user.mode)
        }else {
            // With no earlier entries, the user is appended to the cached list itself, so the
            // cache and storage stay in step.
            accountList.add(user)
            AccountUtil.saveLoginAccountList(context, accountList, user.mode)
        }
    }

    fun saveLoginHistory(user: UserLoginItem) {
        // Maps the history mode of the user to the stored login mode
        val loginMode = when (user.mode) {
            HISTORY_MOBILE -> 0
            HISTORY_ACCOUNT -> 4
            // Code logins are stored as mobile history entries, with login mode 1.
            HISTORY_MODE_CODE -> {
                user.mode = HISTORY_MOBILE
                1
            }
            HISTORY_MODE_ONE_KEY -> 6
            HISTORY_MODE_WX, HISTORY_MODE_FACEBOOK -> {
                // Facebook is stored as third-party type 1 and WX as type 0; both use login mode
                // 5.
                AccountUtil.saveThirdPartyType(context, if (user.mode == HISTORY_MODE_FACEBOOK) 1 else 0)
                5
            }
            else -> 1
        }
        saveLoginState(loginMode, user)
    }

    val isVisitor: Boolean
        get() = AccountUtil.isGuest(context) || TextUtils.isEmpty(AccountUtil.getUniformToken(context))

    /**
     * Precedence is: first run uses the first launcher page; a single supported launcher wins
     * next; then the entry way decides. For visitor, launch and logout entries, a stored login
     * mode of 0 or 4 leads to PwdLogin, and any other value leads to the default page.
     */
    fun getNavigationPage(enterWay: Int): Page {
        if (firstRunning) {
            return launcherToPage(AppManager.appSetting.firstLauncherPage)
        }
        val pageList = AppManager.appSetting.supportLauncherList
        if (pageList.size == 1) {
            return launcherToPage(pageList[0])
        }
        val defaultPage = launcherToPage(AppManager.appSetting.defaultLauncherPage)
        return when (enterWay) {
            LoginEnterWay.TRADE.type -> Page.TradeLogin
            LoginEnterWay.OPEN_ACCOUNT.type -> Page.OpenAccount
            LoginEnterWay.VISITOR_TO_TRADE.type,
            LoginEnterWay.VISITOR_TO_SERVICE.type,
            LoginEnterWay.LAUNCH.type,
            LoginEnterWay.LOGOUT.type -> when (lastLoginMode) {
                HISTORY_MOBILE, HISTORY_MODE_ONE_KEY -> Page.PwdLogin
                else -> defaultPage
            }
            else -> defaultPage
        }
    }

    /**
     * ACCOUNT_LOGIN and PWD_LOGIN both open PwdLogin.
     */
    private fun launcherToPage(name: Launcher): Page {
        return when (name) {
            Launcher.WELCOME -> Page.Welcome
            Launcher.PWD_LOGIN -> Page.PwdLogin
            Launcher.CODE_LOGIN -> Page.CodeLogin
            Launcher.ACCOUNT_LOGIN -> Page.PwdLogin
            Launcher.TRADE_LOGIN -> Page.TradeLogin
        }
    }

    /**
     * Throws if response.data is not a LoginResItem. A type that matches no branch leaves the
     * response unchanged. On success, the callback runs before the history is saved; on a failed
     * auto login, that call's code and message replace the response's.
     */
    internal suspend fun handleLoginResponse(isVisitor: Boolean = false, response: Result<out Any>, onLoginSuccess: () -> Unit) {
        when ((response.data as LoginResItem).type) {
            DEST_FRONT_PAGE -> {
                val result = autoLogin(isVisitor)
                if (result.isSuccessful) {
                    onLoginSuccess()
                    loginUser?.let { saveLoginHistory(it) }
                } else {
                    response.code = result.code
                    response.message = result.message
                }
            }
            DEST_BIND_TRADE_ACCOUNT -> {
                response.code = CODE_TO_BIND
                loginResult = response.data as LoginResItem
            }
            DEST_FIRST_SET_PWD -> {
                response.code = CODE_TO_SET_PWD
                AppManager.isRegisterUser = true
                loginResult = response.data as LoginResItem
            }
        }
    }

    /**
     * Returns the removed item, or an empty UserLoginItem when no account matches. It returns
     * right after removeAt, so the loop never continues over the changed list.
     */
    fun deleteTradeHistory(account: String): UserLoginItem {
        for ((i, item) in tradeHistory.withIndex()) {
            if (item.account == account) {
                val loginHistoryItem = tradeHistory.removeAt(i)
                AccountUtil.saveLoginAccountList(context, tradeHistory, HISTORY_TRADE)
                return loginHistoryItem
            }
        }
        return UserLoginItem()
    }

    /**
     * An out-of-range position or any type other than mobile or account removes nothing and
     * returns an empty UserLoginItem.
     */
    fun deleteHistory(loginType: Int, position: Int): UserLoginItem {
        when (loginType) {
            HISTORY_MOBILE -> {
                if (mobileHistory.size > position) {
                    val loginHistoryItem = mobileHistory.removeAt(position)
                    AccountUtil.saveLoginAccountList(context, mobileHistory, loginHistoryItem.mode)
                    return loginHistoryItem
                }
            }
            HISTORY_ACCOUNT -> {
                if (accountHistory.size > position) {
                    val loginHistoryItem = accountHistory.removeAt(position)
                    AccountUtil.saveLoginAccountList(context, accountHistory, loginHistoryItem.mode)
                    return loginHistoryItem
                }
            }
        }
        return UserLoginItem()
    }

    fun getRecentThirdPartyType(): Int {
        // Returns -1 unless the stored login mode is 5, the value saveLoginHistory writes for WX
        // and Facebook.
        return if (AccountUtil.getLoginMode(context) == HISTORY_MODE_WX) {
            AccountUtil.getThirdPartyType(context)
        } else {
            -1
        }
    }

    val isFirstLaunch: Boolean
        get() {
            return firstRunning
        }
    val firstLauncherLoginMode: Int?
        get() {
            val appSetting = AppManager.appSetting
            // Gives HISTORY_MODE_ONE_KEY only when the first launcher page is account login and
            // service login is enabled.
            if (appSetting.firstLauncherPage == Launcher.ACCOUNT_LOGIN && appSetting.isServiceLoginEnable) {
                return HISTORY_MODE_ONE_KEY
            }
            return null
        }

    suspend fun autoLogin(isVisitor: Boolean): Result<String> {
        // Uses the queryQuoteServer extension on the current apiService.
        return apiService.queryQuoteServer(isVisitor)
    }


    /**
     * Must be called before any method that passes context to AccountUtil.
     */
    fun init(ct: SimpleApplication) {
        context = ct
        firstRunning = AccountUtil.isFirstRunning(ct)
    }

    suspend fun getSmsCode(mobile: String, areaCode: String, type: String = "LOGIN"): Result<String> {
        return apiService.sendSmsCode(areaCode, mobile, type)
    }

    suspend fun queryRegionList() {
        val response = apiService.queryAreaCodeList()
        if (response.isSuccessful) {
            val tempData = ArrayList<RegionItem>()
            ((response.data!! as Map<String, Any>)["areaCode"] as List<*>?)?.forEach {
                (it as? List<*>)?.takeIf { list -> list.size > 1 }
                    ?.let { list ->
                        val code = list[1].toString()
                        val name = list[0].toString()
                        tempData.add(RegionItem(name = name, code = code))
                        tempData.last().convert()
                    }
            }
            // An empty parse leaves both the cached and the stored region lists untouched.
            if (tempData.isNotEmpty()) {
                return updateRegionList(tempData)
            }
        }
    }

    suspend fun checkSmsCode(mobile: String, areaCode: String, type: String = "LOGIN", smsCode: String): Result<String> {
        val response = apiService.checkSmsCode(areaCode, mobile, type, smsCode)
        if (response.isSuccessful) {
            // On success, the phone is kept as a code-mode user and the flow code is stored for
            // resetPwd.
            loginUser = UserLoginItem(phone = mobile.removeDivider(), areaCode = areaCode, mode = HISTORY_MODE_CODE)
            resetFlowCode = response.data ?: ""
        }
        return response
    }

    suspend fun loginBySmsCode(mobile: String, areaCode: String, smsCode: String): Result<String> {
        return coroutineScope(SmsCodeLoginTask(mobile, areaCode, smsCode))
    }

    suspend fun loginByOneKey(accessCode: String): Result<String> {
        return coroutineScope(OneKeyLoginTask(accessCode))
    }

    suspend fun searchAreaCode(key: String): List<AreaCodeItem> {
        // A response with null data yields an empty list.
        return apiService.searchAreaCodeList(key).data ?: emptyList()
    }

    fun saveToken() {
        AccountUtil.saveUniformToken(
            context, apiService.tokenAsParam
        )
    }

    fun getSaveToken(): String {
        return AccountUtil.getUniformToken(context)
    }

    fun getLoginHistory(loginType: Int): List<UserLoginItem> {
        // Each call rebuilds the cache for the requested type from storage, skipping entries with
        // an empty phone or account.
        val users = AccountUtil.getLoginAccountList(context, loginType)
        when (loginType) {
            HISTORY_MOBILE -> {
                mobileHistory.clear()
                mobileHistory.addAll(users.filter { it.phone != "" })
                return mobileHistory
            }
            HISTORY_ACCOUNT -> {
                accountHistory.clear()
                accountHistory.addAll(users.filter { it.account != "" })
                return accountHistory
            }
            HISTORY_TRADE -> {
                // Accounts bound to the uniform user come first and cannot be deleted. Stored
                // accounts that are not bound follow as deletable. For example, bound [T1] and
                // stored [T1, T2] give [T1 fixed, T2 deletable].
                val uniformUser = AccountUtil.getUniformUserInfo(context)
                val bindList = ArrayList<UserLoginItem>()
                uniformUser?.tradeAccounts?.forEach {
                    bindList.add(UserLoginItem(it, mode = HISTORY_TRADE, isDeletable = false))
                }
                for (item in users.filter { it.account != "" }) {
                    if (uniformUser?.tradeAccounts?.contains(item.account) != true) {
                        item.isDeletable = true
                        bindList.add(item)
                    }
                }
                tradeHistory.clear()
                tradeHistory.addAll(bindList)
                return tradeHistory
            }
            else -> return ArrayList()
        }
    }

    suspend fun loginByAccountPwd(account: String, pwd: String): Result<String> {
        return coroutineScope(AccountPwdLoginTask(account, pwd))
    }

    suspend fun loginByVisitor(): Result<String> {
        return coroutineScope(VisitorLoginTask())
    }

    suspend fun setServicePwd(flowCode: String = "", pwd: String): Result<String> {
        // An empty flowCode falls back to the code of the last bind or set-password response, or
        // to an empty string.
        val flow = if (flowCode == "") {
            loginResult?.code ?: ""
        } else {
            flowCode
        }
        return apiService.setServiceAccountPwd(flow, pwd).apply {
            if (isSuccessful) {
                handleLoginResponse(false, this) {
                }
            }
        }.run {
            // Only code and message are returned, so a follow-up code such as CODE_TO_BIND, set by
            // handleLoginResponse, reaches the caller.
            Result<String>(code, message)
        }
    }

    suspend fun resetPwd(smsCode: String): Result<String> {
        // Depends on a prior successful checkSmsCode, which supplies resetFlowCode.
        return apiService.resetPwd(resetFlowCode, smsCode).apply {
            if (isSuccessful) {
                handleLoginResponse(false, this) {
                }
            }
        }.run {
            Result<String>(code, message)
        }
    }

    suspend fun loginByThirdParty(code: String, type: ThirdParty): Result<String> {
        return coroutineScope(ThirdPartyLoginTask(type, code))
    }

    fun updateServer(server: String) {
        // An empty server string keeps the current apiService.
        if (TextUtils.isEmpty(server)) return
        apiService = HttpBuilder.updateUrl(server)
    }

    suspend fun bindMobileWithThirdParty(bindCode: String, smsCode: String, areaCode: String, mobile: String): Result<String> {
        return apiService.bindMobileWithThirdParty(bindCode, smsCode, areaCode, mobile)
            .apply {
                if (isSuccessful) {
                    handleLoginResponse(false, this) {
                        // The saved third-party type is the pending user's mode, or
                        // HISTORY_MODE_ONE_KEY when no user is pending.
                        AccountUtil.saveThirdPartyType(context, loginUser?.mode ?: HISTORY_MODE_ONE_KEY)
                    }
                }
            }.run {
                Result<String>(code, message)
            }
    }

    val lastLoginMode: Int
        get() = AccountUtil.getLoginMode(context)
}
