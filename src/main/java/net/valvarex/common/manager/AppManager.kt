/*
 * Holds app-wide state as one singleton: config-driven URLs, device ids, theme-switch flags,
 * background timing, login redirection and customer service phone numbers. The URL getters share
 * one lazily loaded appConfig: the first call to resolveUrl reads the cached config JSON, and
 * every later call reuses it, with "alter" falling back to ServerManager.serverPath. Login timeout
 * works as a pair of calls: checkAppToBackground stamps appPutBackgroundTime when the app leaves
 * the foreground, and checkAppLoginTimeOut compares that stamp with the keep-alive minutes on
 * return, then clears it. Customer phones come from local string arrays, from an in-memory list,
 * or from a network call on IO whose result is delivered on Main.
 */
package net.valvarex.common.manager

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.Gravity

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.valvarex.app.R
import net.valvarex.app.entity.AppConfigItem
import net.valvarex.app.entity.AppSetting
import net.valvarex.app.entity.ServicePhone
import net.valvarex.app.entity.TelItem
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.AppUtil
import net.valvarex.app.utils.LoginHelper
import net.valvarex.app.utils.ThemeUtil
import net.valvarex.common.getSaveItemJson
import net.valvarex.common.onServiceKickOffline
import net.valvarex.common.config.AppConfig
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.http.HttpConfig
import net.valvarex.http.entity.HttpServiceConfig
import net.valvarex.remote.HttpBuilder
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.common.SimpleApplication
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.widget.DialogUtils
import net.valvarex.widget.setting.DialogSetting

object AppManager {

    const val SP_NAME_CONFIG: String = "sp_common_config"
    const val KEY_LAST_NOTCH_HEIGHT: String = "last_notch_height"
    const val KEY_APP_CONFIG: String = "app_config"
    const val KEY_AREA_CODE: String = "area_code"
    const val KEY_AREA_CODE_UPDATE: String = "area_code_update"
    const val KEY_COLLECT_IMAGE: String = "collect_image"
    const val KEY_FOOT_PRINT: String = "foot_print_list"
    const val KEY_GENERAL_SETTING: String = "general_setting"
    const val KEY_MSG_SETTING: String = "message_setting"
    const val KEY_PRICE_TWINKLE: String = "quote_setting_price_twinkle"

    /**
     * Uses an empty fallback, so callers such as uniformUserUrl must handle an empty or non-http
     * result themselves.
     */
    fun getUrlByConfig(key: String): String = resolveUrl(key, "")
    /**
     * Returns the current value and then increments it, so the first call gives 12000 and the next
     * gives 12001.
     */
    fun getPushNotificationId(): Int = pushNotificationId++

    fun initApp(simpleApp: AppSetting) {
        // appSetting has a private setter, so this is the only way to replace it; the login flags
        // and fetchCustomServicePhones read the default AppSetting() until this is called.
        appSetting = simpleApp
    }

    val version: String
        get() = "0.0.9"

    val deviceIdForPush: String
        //设备id
        get() {
            // The push service's id can be null or blank, for example before registration; in that
            // case the local UUID from AppUtil is used instead.
            val pushDeviceId = PushServiceFactory.getCloudPushService().deviceId
            if (pushDeviceId.isNullOrBlank())
                return AppUtil.getUUID(context)
            return pushDeviceId
        }

    val deviceId: String
        //设备id
        get() = deviceIdForPush.takeIf { it.isNotBlank() } ?: AppUtil.getUUID(context)

    //开户url
    val openAccountUrl: String
        get() = resolveUrl("open", uniformUserUrl)

    //检查开户
    val checkOpenAccUrl: String
        get() = resolveUrl("checkOpen", uniformUserUrl)

    //h5请求接口
    val h5BaseUrl: String
        get() = resolveUrl("h5", uniformUserUrl)

    val context: Context
        /**
         * 获取顶层application上下文
         */
        get() = SimpleApplication.getApp()


    val RSAPublicKey: String
        /**
         * 获取公钥
         */
        get() = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC36xxkZcmppT5zVERIp4nCg89i/F2/gOiWOeARHHUOrMc5euB+cOfsjUDCWHQg4vteeASHua5Yx89vTm7mN52MYKLaqZYBBsyPjVpmGmhlel3XHGXHIzJ3ZmQwwKMh6vguWHvUFPU8/IiRFyKSaPmPp1CnsdXs6SKBWoiCLSiXiQIDAQAB"


    /**
     * Only the RELEASE server type reads the secret from AppConfig; every other server type gets
     * the fixed string below.
     */
    val oneKeyLoginSecret: String
        //一键登录
        get() = when (ServerManager.SERVER) {
            ServerManager.ServerType.RELEASE -> AppConfig.getOneKeySecret()
            else -> "ONE_KEY_LOGIN_SECRET_PLACEHOLDER"
        }

    val wxApiUrl: String
        //微信
        get() = "https://api.weixin.qq.com/"

    val wxAppId: String
        get() = AppConfig.getWxAppId()

    fun hasConfig(url: String): Boolean {
        // This is false while appConfig is still null, because unlike the URL getters it does not
        // load the cached config.
        return appConfig?.isConfigAvailable(url) ?: false
    }

    /**
     * 推送
     */
    val pushAppId: String
        get() = AppConfig.getPushAppId()

    val pushSecretId: String
        get() = AppConfig.getPushSecretId()

    private var pushNotificationId = 12000

    /////////////////内部变量///////////////////////////////////////

    var httpServiceSetting: HttpServiceConfig? = null
    var globalDialogSetting: DialogSetting? = null

    var appConfig: AppConfigItem? = null

    val uniformUserUrl: String
        get() {
            val url = getUrlByConfig("alter")
            if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                return ServerManager.serverPath
            }
            return url
        }

    //首次使用时从本地缓存读取配置
    private fun resolveUrl(key: String, serverPath: String): String {
        // The config is loaded only while appConfig is null and always from KEY_APP_CONFIG,
        // whatever key is asked for. Once it is set, even to an empty AppConfigItem, the saved
        // JSON is not read again.
        if (appConfig == null) {
            val appConfigJson = context.getSaveItemJson(key = KEY_APP_CONFIG)
            appConfig =
                if (!TextUtils.isEmpty(appConfigJson)) JsonUtil.jsonToBean(appConfigJson, AppConfigItem::class.java) else AppConfigItem()
        }
        // The key picks the entry in the loaded config, and serverPath is handed to getConfigUrl
        // as the fallback.
        return appConfig!!.getConfigUrl(key, serverPath)
    }

    val newsApiUrl: String
        get() = resolveUrl("cms", uniformUserUrl)


    var stockDetailContentHeight: Int = 0

    //页面id
    val loopLimitList = mutableListOf<Activity>()

    //已开户
    var isRegisterUser: Boolean = false

    //关闭行情小贴士
    var isUserCloseQuoteTip = false

    //配色方案, 字体, 语言
    var switchTheme = -1
    var switchFont = -1
    var switchLanguage = -1

    var appSetting = AppSetting()
        private set

    //未读消息数量
    var unReadMsgCount = 0

    //记录app进入后台的时间
    var appPutBackgroundTime = 0L

    //页面跳转前往登录
    val loginEvent = LoginHelper(
        loginEvent = { gotoLoginPage(it) },
        openUrl = { ignoreUrl(it) }
    )

    //首页banner图
    var isBannerReq = true

    //实名客服
    private val customServicePhones = mutableListOf<ServicePhone>()
    val defCustomerTel: String
        get() {
            val nameArray: Array<out String> =
                context.resources.getStringArray(R.array.customer_tel_list)
            // Returns the first entry of customer_tel_list, or "" when the array is empty.
            return nameArray.takeIf { it.isNotEmpty() }?.get(0) ?: ""
        }

    var callPhone: String = ""
    var isActive: Boolean = false

    fun addPage(activity: Activity) {
    }

    @Synchronized
    fun removePage(activity: Activity) {
    }

    /**
     * 设置pendingIntent 跳转对象
     * @param tag 页面tag
     * @param url 页面路由
     * @param isTradeLoginRequired 是否需要交易登录 true:是
     */
    fun setLoginEvent(tag: String = "", url: String = "", isTradeLoginRequired: Boolean = false) {
        // Each call replaces all three fields, so any argument left out resets to "" or false
        // instead of keeping the earlier value.
        loginEvent.pageTag = tag
        loginEvent.url = url
        loginEvent.isTradeLoginRequire = isTradeLoginRequired
    }

    /**
     * 页面tag为optional_hold时清除待处理的登录事件
     */
    fun resetLoginEvent() {
        // Only a pending event tagged "optional_hold" is cleared; events with any other tag are
        // kept.
        if (loginEvent.pageTag == "optional_hold") {
            loginEvent.clearEvent()
        }
    }

    val isOneKeyLoginEnable: Boolean
        get() = appSetting.hasThirdPartyLogin && !isEmulator()

    val isPwdSHA: Boolean
        get() = appSetting.isTradePwdInSha

    val isVisitorEnable: Boolean
        get() = appSetting.isVisitorEnable

    fun clearSwitchThemeFlag() {
        switchLanguage = -1
        switchTheme = -1
        switchFont = -1
    }

    //判断是否是模拟器
    private fun isEmulator(): Boolean {
        val model = Build.MODEL
        LogUtils.DEBUG.d("AppManager", "Build.MODEL=$model")
        // A model such as "sdk_x86" returns true; a model name without "x86" returns false.
        return model.contains("_x86") || model.contains("x86")
    }

    //系统交换有换肤风格改变
    val isSwitchThemeNeeded: Boolean
        get() = switchLanguage != -1 || switchTheme != -1 || switchFont != -1

    /**
     * 是否超出超时时长，强制登出
     */
    private fun isLoginTimedOut(): Boolean {
        // Guests, auto-login users and a zero stamp (no background time recorded) never count as
        // timed out.
        if (AccountUtil.isGuest(context) || AccountUtil.getAutoLoginStatus(
                context
            ) || appPutBackgroundTime == 0L
        ) {
            return false
        }
        val keepAliveTime: Int = AccountUtil.getKeepAliveTime(context)
        // keepAliveTime is in minutes. For example, 30 gives 1,800,000 ms, so returning 1,800,001
        // ms after the stamp counts as timed out.
        return System.currentTimeMillis() - appPutBackgroundTime > keepAliveTime * 60 * 1000
    }

    /**
     * 游客进入服务或交易时前往登录页
     */
    private fun gotoLoginPage(currentPage: Int) {
        // Only VISITOR_TO_SERVICE and TRADE open the login page; any other value does nothing.
        when (currentPage) {
            LoginEnterWay.VISITOR_TO_SERVICE.type,
            LoginEnterWay.TRADE.type,
            -> PageManager.toLoginPage(context, currentPage)
        }
    }

    private fun ignoreUrl(url: String) {

    }

    fun updateNetworkConfig(context: Context) {
        // A null httpServiceSetting gives a null stored language, which differs from any non-null
        // language, so the branch runs.
        val language = ThemeUtil.getLanguageForParams(context)
        //只更新语言
        if (language != httpServiceSetting?.language) {
            LogUtils.DEBUG.d("updateNetworkConfig", "lan=$language")
            // With no httpServiceSetting this block is skipped, but the base URL below is still
            // updated.
            httpServiceSetting?.also {
                it.language = language
                // Rebuilds the HTTP config with the new language while keeping the stored log,
                // header, encryption and SSL options; SSL fields that are absent become empty
                // strings. The language must be non-null here.
                HttpConfig.init(
                    context,
                    uniformUserUrl,
                    language!!,
                    it.isLog,
                    headers = it.headerMap, isEnc = it.isEncEnable,
                    pfxName = it.sslConfig?.pfxName ?: "",
                    keyStoreType = it.sslConfig?.keyStoreType ?: "",
                    rs1 = it.sslConfig?.rs1 ?: "",
                    rs2 = it.sslConfig?.rs2 ?: ""
                )
            }
            // uniformUserUrl is evaluated again, so the base URL follows the current "alter"
            // config or the server path.
            HttpBuilder.updateUrl(uniformUserUrl)
        }
    }

    fun checkAppLoginTimeOut(context: Context) {
        //返回前台 判断是否超出超时登录时长
        LogUtils.DEBUG.d("app_background", "app返回前台=${System.currentTimeMillis()}")
        // On timeout the user is marked as kicked offline and sent to the login page as
        // VISITOR_TO_SERVICE.
        if (isLoginTimedOut()) {
            context.onServiceKickOffline(true)
            PageManager.toLoginPage(context, LoginEnterWay.VISITOR_TO_SERVICE.type)
        }
        // The stamp is cleared on every return to the foreground, timed out or not, so the next
        // background period starts fresh.
        appPutBackgroundTime = 0L
    }

    fun checkAppToBackground() {
        // The time is stamped only once per background period; a nonzero stamp is kept, so
        // repeated calls do not move it later.
        if (appPutBackgroundTime == 0L && !AppUtil.isAppOnForeground(context)) {
            appPutBackgroundTime = System.currentTimeMillis()
            LogUtils.DEBUG.d("app_background", "app挂到后台=${appPutBackgroundTime}")
        }
    }

    /**
     * Returns true when it redirected. Guests go to the VISITOR_TO_TRADE login, and logged-in
     * users without a trade login go to the TRADE login. False means a trade login already exists.
     */
    fun clickTradeLogin(context: Context): Boolean {
        if (AccountUtil.isGuest(context)) {
            PageManager.toLoginPage(context, LoginEnterWay.VISITOR_TO_TRADE.type)
            return true
        } else if (!TradeManager.isTradeLogin()) {
            PageManager.toLoginPage(context, LoginEnterWay.TRADE.type)
            return true
        }
        return false
    }

    /**
     * enterWay is passed unchanged to PageManager.toLoginPage, and only when the user confirms the
     * dialog.
     */
    fun showLoginDialog(context: Context, enterWay: Int = 2) {
        val title = context.getString(R.string.dialog_title_to_login)
        val msg = context.getString(R.string.dialog_msg_to_login)
        val negative = context.getString(R.string.dialog_cancel_to_login)
        val positive = context.getString(R.string.dialog_confirm_to_login)
        DialogUtils.showTextDialog(
            context,
            title = title,
            content = msg,
            cancel = negative,
            confirm = positive,
            contentGravity = Gravity.CENTER,
            onConfirm = {
                PageManager.toLoginPage(context, enterWay)
                true
            }
        )
    }

    fun fetchCustomServicePhones(context: Context, result: (List<TelItem>) -> Unit) {
        // Local path: names and numbers are paired by index, so customer_tel_list needs at least
        // as many entries as customer_tel_name, or indexing throws. The result is delivered at
        // once on the caller's thread.
        if (appSetting.useConfigCustomService.not()) {
            //非配置中心取本地数据
            val telItems = mutableListOf<TelItem>()
            val localTelNameArray = context.resources.getStringArray(R.array.customer_tel_name)
            val localTelArray = context.resources.getStringArray(R.array.customer_tel_list)
            localTelNameArray.forEachIndexed { index, s ->
                val telPhone = localTelArray[index]
                telItems.add(TelItem(s, telPhone))
            }
            result.invoke(telItems)
            return
        }
        val languageConfig = ThemeUtil.getLanguageConfig(context)
        //配置中心缓存
        val servicePhones = customServicePhones
        // A non-empty in-memory list skips the network, and the result is delivered at once.
        if (servicePhones.isNotEmpty()) {
            result.invoke(convertServicePhones(languageConfig, servicePhones))
            return
        }
        //取调用接口
        CoroutineScope(Dispatchers.IO).launch(exceptionHandler) {
            // The result arrives later on Main. If the request throws, exceptionHandler only logs
            // it and result is never invoked.
            loadCustomServicePhones(result, languageConfig)
        }
    }

    //配置中心取客服电话
    private suspend fun loadCustomServicePhones(result: (List<TelItem>) -> Unit, languageConfig: Int) {
        val res = HttpBuilder.apiService.api.getCustomerServicePhoneList(mutableMapOf())
        // Appends to the shared list; a null response or null data leaves it unchanged, and result
        // still gets the converted, possibly empty, list.
        res?.data?.getPhoneList()?.let { customServicePhones.addAll(it) }
        withContext(Dispatchers.Main) {
            result.invoke(convertServicePhones(languageConfig, customServicePhones))
        }
    }

    //按语言取对应的客服名称
    private fun convertServicePhones(config: Int, phones: MutableList<ServicePhone>): List<TelItem> {
        val telItems = mutableListOf<TelItem>()
        // An empty list returns straight away, without building any items.
        phones.ifEmpty { return emptyList() }

        phones.forEach {
            val telItem = TelItem(it.name, it.phone)
            // Config 5 keeps name, 6 uses twName and 8 uses usName; any other value keeps the name
            // set in the constructor. For example, config 6 with twName "X" gives TelItem("X",
            // phone).
            when (config) {
                5 -> telItem.name = it.name
                6 -> telItem.name = it.twName
                8 -> telItem.name = it.usName
            }
            telItems.add(telItem)
        }
        return telItems
    }

    /**
     * Attached to the launch in fetchCustomServicePhones, so a failed request only logs its
     * message instead of crashing.
     */
    private val exceptionHandler = object :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LogUtils.DEBUG.e("协程请求", "协程发生异常：${exception.message}")
        }
    }
}
