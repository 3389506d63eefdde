/*
 * Holds the state that the app's startup flow shares: upgrade info from the server, splash images
 * filtered for this device, and a queue of next-step event names. startLauncher runs
 * StartLauncherTask in a coroutine scope. The Step classes call this object's apiService, and the
 * helpers here store what they fetch. init must run first so that account and privacy lookups have
 * a context, and updateServerUrl swaps apiService for every later request.
 */
package net.valvarex.app.login.repository

import android.text.TextUtils
import kotlinx.coroutines.coroutineScope
import net.valvarex.app.entity.AppConfigItem
import net.valvarex.app.entity.SplashIconItem
import net.valvarex.app.entity.StartupPictureItem
import net.valvarex.app.entity.VersionItem
import net.valvarex.app.login.queryQuoteServer
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.AppUtil
import net.valvarex.common.dpi2Magnification
import net.valvarex.common.manager.AppManager
import net.valvarex.common.saveItem
import net.valvarex.remote.HttpBuilder
import net.valvarex.remote.HttpService
import net.valvarex.toolkit.common.SimpleApplication

object LauncherRepository {
    const val EVENT_SHOW_UPGRADE_DIALOG = "show_upgrade_page"
    const val EVENT_SHOW_PRIVACY_DIALOG = "show_privacy_dialog"
    const val EVENT_SHOW_LOGIN_PAGE = "show_login_page"
    const val EVENT_SHOW_MAIN_PAGE = "show_main_page"
    const val EVENT_SHOW_STARTUP_DIAGRAM = "show_startup_diagram"
    const val EVENT_NO_STARTUP_DIAGRAM = "has_no_startup_diagram"

    var context: SimpleApplication? = null
        private set

    var upgradeInfo: VersionItem? = null
        private set

    var startupSwitchMode = 0
        private set

    private var startupResidenceTime = 0

    private val splashImages: MutableList<SplashIconItem> = mutableListOf()
    internal val nextStepEvents: MutableList<String> = mutableListOf()
    /**
     * Read again at each call, so requests made after updateServerUrl go to the new server.
     */
    internal var apiService: HttpService = HttpBuilder.apiService

    fun init(ct: SimpleApplication) {
        this.context = ct
    }

    /** @param url 即服务器地址 */
    fun updateServerUrl(url: String) {
        apiService = HttpBuilder.updateUrl(url)
    }

    /**
     * The task instance is the coroutineScope block, and the event names it returns become the
     * result.
     */
    suspend fun startLauncher(): List<String> = coroutineScope(StartLauncherTask())

    /** @return true存在，false否则 */
    internal fun loadSplashImages(result: StartupPictureItem): Boolean {
        // Cleared first so that repeated loads replace the images rather than adding to them.
        splashImages.clear()
        startupResidenceTime = result.residenceTime
        startupSwitchMode = result.switchMode
        // An image is kept only if its equipment matches "android" ignoring case (so "Android"
        // passes), its magnification equals this device's dpi2Magnification(), and its URL is
        // non-empty.
        result.modules?.forEach { module ->
            module.images?.forEach { image ->
                if ("android".equals(
                        image.equipment,
                        true
                    ) && dpi2Magnification() == image.magnification && !TextUtils.isEmpty(image.imageUrl)
                ) {
                    splashImages.add(
                        SplashIconItem(image.id, image.imageUrl, module.addressLink)
                    )
                }
            }
        }
        return splashImages.isNotEmpty()
    }

    /** 是否有升级任务 */
    internal fun isUpgradeRequired(result: VersionItem): Boolean {
        // Stored before the comparison, so callers can read the latest server version even when no
        // upgrade is required.
        upgradeInfo = result
        // Compares the fixed version string 1.8.0 with the server's versionNumber.
        return AppUtil.bVerGoUp("1.8.0", result.versionNumber)
    }

    /** 是否进行自动登陆 */
    internal fun isAutoLoginAllowed(): Boolean {
        val autoLogin = AccountUtil.getAutoLoginStatus(context) && AppManager.appSetting.isAutoLoginEnable
        val visitor = AppManager.isVisitorEnable
        val guest = AccountUtil.isGuest(context)
        // In visitor mode, guest status is ignored. Otherwise a guest never auto-logs in:
        // visitor=false, guest=true and autoLogin=true give false.
        return when {
            visitor -> autoLogin
            else -> !guest && autoLogin
        }
    }

    /** 刷新加密管理 */
    internal suspend fun refreshEncryptToken() {
        // Makes no request unless encrypted requests are enabled in the app settings.
        if (AppManager.appSetting.isEncReqEnable) apiService.getEncryptToken()
    }

    suspend fun autoLogin() {
        val guest = AccountUtil.isGuest(context)
        apiService.queryQuoteServer(guest)
    }

    fun checkPrivacyStatus() {
        if (!AccountUtil.getPrivacyStatus(context)) nextStepEvents.add(EVENT_SHOW_PRIVACY_DIALOG)
    }

    fun clearConfig() {
        // Overwrites the same key that saveConfig writes, with an empty value.
        context?.saveItem(key = "app_config", obj = "")
    }

    fun saveConfig(config: AppConfigItem) {
        AppManager.appConfig = config
        // AppManager holds this same object, so it also sees the alternate server. Setting it
        // before saving means the stored copy includes it.
        config.alternateServerIp = config.getAlternateServer()
        context?.saveItem(key = "app_config", obj = config)
    }

    /**
     * Works as a first-in, first-out queue: each read removes the oldest event, and an empty
     * string comes back once none remain.
     */
    val nextStepEvent: String
        get() = if (nextStepEvents.isNotEmpty()) nextStepEvents.removeAt(0) else ""

    fun getSplashAddressLink(position: Int): String {
        // A position at or past the end yields an empty link instead of an index error.
        if (splashImages.isNullOrEmpty() || position >= splashImages.size) {
            return ""
        }
        return splashImages[position].imageLink ?: ""
    }

    /**
     * Returns the live list, so a later loadSplashImages call changes what earlier callers hold.
     */
    val splashImageList: List<SplashIconItem>
        get() = splashImages

    /**
     * First is the residence time, second is the number of filtered images.
     */
    val startupPair: Pair<Int, Int>
        get() = Pair(startupResidenceTime, splashImages.size)


    /**
     * 校验版本，一般直接使用协程即可。
     *
     * @param version 当前的服务器版本，有控制要求才需要，默认即可
     * @return true有更新，false没有
     */
    suspend fun hasNewVersion(version: String = ""): Boolean {
        // With no version given, the fixed 1.8.0 is checked.
        val currentVersion = if (TextUtils.isEmpty(version)) "1.8.0" else version
        val versionRequest = apiService.checkVersion(currentVersion)
        // A failed request reports no update and leaves upgradeInfo unchanged.
        return if (versionRequest.isSuccessful) {
            isUpgradeRequired(versionRequest.data)
        } else {
            false
        }
    }
}
