/*
 * Drives the app's startup in a ViewModel. fetchIpAndServerConfig loads the server config, builds
 * the app settings, sets up the HTTP client and points the repositories at the server.
 * startLauncher has LauncherRepository run its launch steps and then turns the resulting step name
 * into LiveData updates: an upgrade, splash images with an optional countdown, or the main page.
 * The splash screen then reports page changes, skips and detail taps back through onShowSplash,
 * onSkip and toDetailPage. The repository is the shared state that these steps read.
 */
package net.valvarex.app.login.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dz.common.DzEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.valvarex.app.entity.AppSetting
import net.valvarex.app.entity.SplashIconItem
import net.valvarex.app.entity.VersionItem
import net.valvarex.app.login.Launcher
import net.valvarex.app.login.Page
import net.valvarex.app.login.repository.LauncherRepository
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.app.utils.ThemeUtil
import net.valvarex.common.IpConfigManager
import net.valvarex.common.config.APIConfig
import net.valvarex.common.ext.AppFlavor
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.ServerManager
import net.valvarex.http.HttpConfig
import net.valvarex.http.entity.DzSSLConfig
import net.valvarex.http.entity.HttpServiceConfig
import net.valvarex.toolkit.log.LogUtils

/**
 * 启动页ViewModel
 *
 * 负责服务器配置、启动流程控制以及启动页面交互管理
 *
 * @param repository 启动页Repository实例
 */
class LauncherViewModel(
    private val repository: LauncherRepository
) : ViewModel() {
    /**
     * 启动页事件
     */
    val launcherEvent = MutableLiveData<DzEvent<String>>()

    /**
     * 业务切换事件
     */
    val switchEvent = MutableLiveData<DzEvent<Boolean>>()

    /**
     * 剩余时长
     */
    val remainTime = MutableLiveData<Int>()

    /**
     * 倒计时
     */
    val countDownPair = MutableLiveData<Pair<Int, Int>>()

    /**
     * 业务切换类型
     */
    val switchMode = MutableLiveData<Int>()

    /**
     * 点击详情显示
     */
    val isClickDetailShow = MutableLiveData<Boolean>()

    /**
     * 启动图片
     */
    val splashPicList = MutableLiveData<List<SplashIconItem>>()

    /**
     * 升级
     */
    val upgradeResult = MutableLiveData<VersionItem>()

    /**
     * 启动初始化
     */
    private var startLauncherJob: Job? = null

    /**
     * 配置服务器
     * 
     * 业务流程：
     * 1. 根据服务器类型设置环境
     * 2. 构建应用配置
     * 3. 初始化应用管理器
     * 4. 配置网络服务
     * 5. 更新各Repository的服务器地址
     * 
     * @param context 上下文
     * @param onComplete 完成回调
     */
    fun fetchIpAndServerConfig(context: Context, onComplete: () -> Unit){
        // Runs on the IO dispatcher because reading the server config and starting the HTTP client
        // may block.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val configResult = IpConfigManager.getAdaptedServerConfig(context)
                // A null config result skips all setup, but the catch and the onComplete call
                // below still run.
                configResult?.let { (baseUrl, tradeRoute, companyHomepage) ->
                    val finalBaseUrl = when(ServerManager.SERVER){
                        ServerManager.ServerType.DEV -> ServerManager.initServerPath
                        else -> baseUrl
                    }
                    val finalAltUrl = when(ServerManager.SERVER){
                        ServerManager.ServerType.DEV -> ServerManager.alternateServerPath
                        else -> baseUrl
                    }
                    // Debug fields passed here, such as the DEV override, end up in
                    // AppManager.appSetting, which configureHttpService reads.
                    val appSetting = buildAppSetting(finalBaseUrl, finalAltUrl, tradeRoute, companyHomepage)
                    //初始化应用管理器
                    AppManager.initApp(appSetting)
                    // Must come after AppManager.initApp, because configureHttpService reads
                    // AppManager.appSetting.uniformUrl.
                    configureHttpService(context)
                    // 更新所有Repository的服务器地址
                    LoginRepository.updateServer(baseUrl)
                    TradeRepository.updateServer(baseUrl)
                    LauncherRepository.updateServerUrl(baseUrl)
                    LogUtils.DEBUG.d("LauncherViewModel", "服务器配置成功: $baseUrl")

                }
            } catch (e: Exception) {
                // A failure is only logged, so startup continues with whatever setup finished
                // before the exception.
                LogUtils.DEBUG.e("LauncherViewModel", "配置服务器异常: ${e.message}")
            }
            // Switches to viewModelScope's dispatcher, which is the main thread on Android.
            // onComplete therefore runs on the UI thread whether setup succeeded, failed or was
            // skipped.
            withContext(viewModelScope.coroutineContext) {
                LogUtils.DEBUG.d("LauncherViewModel", "fetchIpAndServerConfig onComplete")
                onComplete()
            }
        }
    }

    /**
     * 构建应用配置
     *
     * @param baseUrl 基础URL
     * @param altUrl 备用URL
     * @param tradeRoute 交易路由
     * @param companyHomepage 公司主页
     * @return 应用配置对象
     */
    private fun buildAppSetting(baseUrl: String, altUrl: String, tradeRoute: String, companyHomepage: String): AppSetting {
        // Logs the server type and base URL at error level so they are visible in non-debug log
        // filters.
        LogUtils.DEBUG.e("server_type", "initApp=${ServerManager.SERVER.name}, baseUrl=${baseUrl}")
        val isDebugBuild = APIConfig.getBuildType() == "debug"
        // The flavor, the launch pages and the encryption flag are fixed. Only the four URLs vary
        // per call.
        return AppSetting(
            appFlavor = AppFlavor.BASELINE,
            // 基础URL
            uniformUrl = baseUrl,
            // 备用URL
            alternateUrl = altUrl,
            // 交易路由
            tradeUrl = tradeRoute,
            companyHomePageUrl = companyHomepage.ifEmpty { "" },
            // 开户地址
            openAccountUrl = "/open-acct.html",
            supportLauncherList = mutableListOf(Launcher.TRADE_LOGIN, Launcher.CODE_LOGIN),
            firstLauncherPage = Launcher.TRADE_LOGIN,
            defaultLauncherPage = Launcher.TRADE_LOGIN,
            isEncReqEnable = true,
            pwdLoginSwitchTo = Page.CodeLogin,
        )
    }

    /**
     * 配置网络服务
     * 
     * @param context 上下文
     */
    private fun configureHttpService(context: Context){
        // Depends on AppManager.initApp having run first, or appSetting will not hold this
        // launch's URLs.
        val uniformUrl = AppManager.appSetting.uniformUrl
        // If AppManager already holds a config for this URL, its user-specific URL is used instead
        // of the raw one.
        val baseUrl = if (AppManager.hasConfig(uniformUrl)){
            AppManager.uniformUserUrl
        }else{
            uniformUrl
        }
        // Logging is on for every build type except "release", not just "debug".
        val isDebug = APIConfig.getBuildType() != "release"
        // 获取国际化语言
        val language = ThemeUtil.getLanguageForParams(context)!!

        // Stores the HTTP settings on AppManager for later use. The timeouts, key store type and
        // other values match what HttpConfig.init receives below, so the two must be changed
        // together.
        AppManager.httpServiceSetting = HttpServiceConfig(
            name = "HttpService",
            connectTimeOut = 15L,
            writeTimeOut = 15L,
            readTimeOut = 15L,
            baseUrl = baseUrl,
            isLog = isDebug,
            language = language,
            isEncEnable = HttpConfig.isEncEnable,
            sslConfig = DzSSLConfig(
                pfxName = "",
                keyStoreType = "PKCS12",
                rs1 = "TVRJek5EVTJOemc9VFZSSmVrNUVWVEpPZW1jOTFhZ2VoR1dmZWdyc2FBUmRmRkRBM0ZBRnNkZ2VzZmRHREFhREYzRjNGQUdGM0ZhZGZlM0YzRkE=",
                rs2 = "cDZ0YkI2eHMvb3lRRzRuQW85WG1Odz09Cg=="
            )
        )

        // Starts the shared HTTP client with the same base URL and language. Requests to the
        // token-check path are listed in noPrintApiList.
        HttpConfig.init(
            context = context,
            url = baseUrl,
            isPrintLog = isDebug,
            keyStoreType = "PKCS12",
            rs1 = "TVRJek5EVTJOemc9VFZSSmVrNUVWVEpPZW1jOTFhZ2VoR1dmZWdyc2FBUmRmRkRBM0ZBRnNkZ2VzZmRHREFhREYzRjNGQUdGM0ZhZGZlM0YzRkE=",
            rs2 = "cDZ0YkI2eHMvb3lRRzRuQW85WG1Odz09Cg==",
            lan = language,
            noPrintApiList = mutableListOf("gateway/auth/checkToken"),
        )
    }

    /**
     * 显示下一步
     */
    private fun dispatchNextStep() {
        // nextStepEvent is filled by repository.startLauncher. Called before that finishes, it
        // reflects whatever state the repository held at the time.
        val launcherEvent = repository.nextStepEvent
        LogUtils.DEBUG.d("LauncherRepository", "showNextStep==>>$launcherEvent")
        // Only three step names are handled. Any other value posts nothing extra but is still sent
        // as a launcherEvent.
        when (launcherEvent) {
            "show_upgrade_page" -> {
                upgradeResult.postValue(repository.upgradeInfo)
            }
            // 显示启动页
            "show_startup_diagram" -> {
                // With mode 0, the splash images and a countdown are posted; other modes post the
                // images without a countdown.
                val showMode = repository.startupSwitchMode
                switchMode.postValue(showMode)
                splashPicList.postValue(repository.splashImageList)
                if (showMode == 0) {
                    // 获取启动页广告，开始倒计时
                    countDownPair.postValue(repository.startupPair)
                }
            }
            "show_main_page" -> {}
        }
        // Posted last, after the step-specific LiveData, and wrapped in DzEvent each time, so
        // observers can tell repeated identical step names apart.
        this.launcherEvent.postValue(DzEvent(launcherEvent))
    }

    /**
     * 点击下一步
     */
    fun onClickNext(){
        // Re-reads the repository's current step, so repeated clicks dispatch the same step until
        // the repository changes it.
        dispatchNextStep()
    }

    /**
     * 显示启动页
     * @param current: 当前页数
     */
    fun onShowSplash(current: Int) {
        // TextUtils.isEmpty treats both null and "" as empty, so pages without a link hide the
        // detail button.
        val show = !TextUtils.isEmpty(repository.getSplashAddressLink(current))
        isClickDetailShow.postValue(show)
    }
    
    /**
     * 跳过启动页
     */
    fun onSkip(){
        // Sets the remaining time to 0 before moving on, so observers see the countdown finished.
        remainTime.postValue(0)
        onClickNext()
    }
    
    override fun onCleared() {
        // Cancels the launch work so it stops touching the repository and LiveData after the
        // ViewModel is gone.
        startLauncherJob?.cancel()
        super.onCleared()
    }

    /**
     * 启动页面
     */
    fun startLauncher(onComplete: (() -> Unit)? = null) {
        // Runs on the caller's thread, before any launch work starts.
        repository.checkPrivacyStatus()
        // Each call replaces the stored job without cancelling the earlier one, so onCleared
        // cancels only the latest.
        startLauncherJob = viewModelScope.launch (Dispatchers.IO) {
            repository.startLauncher()
            // Unlike in fetchIpAndServerConfig, this callback runs on the IO thread, before the
            // next step is dispatched.
            onComplete?.invoke()
            withContext(viewModelScope.coroutineContext) {
                // dispatchNextStep posts LiveData, so it works from either thread. It runs only
                // after repository.startLauncher returns.
                dispatchNextStep()
            }
        }
    }
    
    /**
     * 跳转到H5地址
     */
    fun toDetailPage(context: Context, current: Int) {
        // Uses the same page index as onShowSplash, so the button shown and the link opened stay
        // consistent.
        val splashAddressLink = repository.getSplashAddressLink(current)
        if(!TextUtils.isEmpty(splashAddressLink)){
            // Opens the link only when it is non-empty; otherwise the tap does nothing.
            PageManager.toH5Page(context,  splashAddressLink)
        }
    }
}
