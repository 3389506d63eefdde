/*
 * Application entry point that sets up the app's global services when the process starts. onCreate
 * calls initServices, which restores the last server choice, initialises the app context, builds
 * an AppSetting and hands it to AppManager, then registers a network callback and configures HTTP,
 * push and dialog styling before initialising the three repositories. The order matters because
 * initHttpConfig reads AppManager.appSetting, so it runs after AppManager.initApp has received the
 * built setting. Activity lifecycle hooks forward every stop and resume to AppManager for
 * background and login-timeout checks.
 */
package net.valvarex.harvest

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build

import com.alibaba.sdk.android.push.noonesdk.PushInitConfig
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory

import net.valvarex.app.R
import net.valvarex.app.entity.AppSetting
import net.valvarex.app.login.Launcher
import net.valvarex.app.login.Page
import net.valvarex.app.login.repository.LauncherRepository
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.app.utils.ThemeUtil
import net.valvarex.common.NetworkCallbackImpl
import net.valvarex.common.config.APIConfig
import net.valvarex.common.ext.AppFlavor
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.ServerManager
import net.valvarex.http.HttpConfig
import net.valvarex.http.entity.DzSSLConfig
import net.valvarex.http.entity.HttpServiceConfig
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.common.AppContext
import net.valvarex.toolkit.common.SimpleApplication
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.widget.DialogUtils
import net.valvarex.widget.setting.DialogSetting

class HarvestApplication : SimpleApplication() {

    override fun onCreate() {
        super.onCreate()
        /** 初始化应用配置与各项服务 */
        initServices()
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        // This runs once per stopped activity, not once per whole-app transition, so AppManager's
        // check sees each individual stop.
        AppManager.checkAppToBackground()
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // This runs on every resume, including a return from background, with the resumed activity
        // passed in.
        AppManager.checkAppLoginTimeOut(activity)
    }

    private fun initServices() {
        // This must run before buildAppSetting, which reads ServerManager.SERVER and
        // initServerPath to choose the base URL.
        ServerManager.checkLast(this)
        /** 初始化 ApplicationContext **/
        AppContext.init(this)
        /**
         * 包含 服务器地址、登录方式、交易路径等基础配置
         * */
        AppManager.initApp(buildAppSetting())
        /** 监听网络***/
        registerNetworkCallback()
        /**
         * 网络请求、证书配置等
         * */
        initHttpConfig()
        /**初始化推送SDK*/
        initPushSdk()
        /** 配置对话框样式 **/
        initDialogSetting()
        // The repositories are initialised last, after AppManager, HTTP and dialog configuration
        // are already in place.
        LoginRepository.init(this)
        TradeRepository.init(this)
        LauncherRepository.init(this)
    }

    private fun registerNetworkCallback() {
        val callback = NetworkCallbackImpl()
        // A request built with no extra criteria keeps the builder's default capabilities;
        // matching network events go to NetworkCallbackImpl.
        val request = NetworkRequest.Builder().build()
        // Because the cast is to a nullable type, a null system service skips registration instead
        // of throwing.
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        connectivityManager?.registerNetworkCallback(request, callback)
    }

    private fun initHttpConfig() {
        // When AppManager reports a config for the uniform URL, uniformUserUrl replaces it; the
        // chosen value becomes the base URL for both HTTP setups below.
        val url = AppManager.appSetting.uniformUrl.let {
            if (AppManager.hasConfig(it)) AppManager.uniformUserUrl else it
        }
        //请求参数使用的语言
        val language: String = ThemeUtil.getLanguageForParams(this@HarvestApplication)
        //Log
        val logEnable: Boolean = APIConfig.getBuildType() != "release"
        //是否开启自定义加密通信
        val encEneble: Boolean = HttpConfig.isEncEnable
        //SSL 证书配置
        val sslConfig: DzSSLConfig =
            DzSSLConfig(
                "",
                "PKCS12",
                "TVRJek5EVTJOemc9VFZSSmVrNUVWVEpPZW1jOTFhZ2VoR1dmZWdyc2FBUmRmRkRBM0ZBRnNkZ2VzZmRHREFhREYzRjNGQUdGM0ZhZGZlM0YzRkE=",
                "cDZ0YkI2eHMvb3lRRzRuQW85WG1Odz09Cg=="
            )


        // The config is kept on AppManager so that other code can read the same URL, language,
        // log, encryption and SSL settings that HttpConfig.init receives.
        AppManager.httpServiceSetting = HttpServiceConfig(
            "HttpService",
            15,
            15,
            15,
            url,
            logEnable,
            mutableMapOf(),
            language,
            encEneble,
            "_enc",
            sslConfig
        )
        // This list is passed to HttpConfig.init as its final argument, and it holds only the
        // token-check path.
        val exceptUrls: List<String> = mutableListOf("gateway/auth/checkToken")
        HttpConfig.init(
            this,
            url,
            language,
            logEnable,
            mutableMapOf(),
            true,
            "",
            "PKCS12",
            "TVRJek5EVTJOemc9VFZSSmVrNUVWVEpPZW1jOTFhZ2VoR1dmZWdyc2FBUmRmRkRBM0ZBRnNkZ2VzZmRHREFhREYzRjNGQUdGM0ZhZGZlM0YzRkE=",
            "cDZ0YkI2eHMvb3lRRzRuQW85WG1Odz09Cg==",
            0,
            null,
            null,
            null,
            false,
            exceptUrls
        )
    }

    private fun buildAppSetting(): AppSetting {
        /** 服务器地址 **/
        val (baseServer, altServer) = getServerUrls(this)
        // Only the RELEASE server type uses the release base server string; every other type takes
        // ServerManager.initServerPath, which checkLast has already run against.
        val baseUrl: String = when (ServerManager.SERVER) {
            ServerManager.ServerType.RELEASE -> {
              baseServer
            }
            else -> {
               ServerManager.initServerPath
            }
        }
        // The alternate server string always becomes uniformUrl whatever the server type, while
        // the base URL chosen above goes into alternateUrl.
        val uniformUrl = altServer
        /** 交易路径 **/
        val tradeRoute: String = getString(R.string.trade_route)
        /** 默认访问首页配置 **/
        val homePageLuaUrl = resources.getStringArray(R.array.company_home_page)
        LogUtils.DEBUG.e("server_type", "initApp=${ServerManager.SERVER.name}, baseUrl=$baseUrl")
        val isDebugType = APIConfig.getBuildType() == "debug"
        return AppSetting(
            appFlavor = AppFlavor.BASELINE,
            alternateUrl = baseUrl,
            uniformUrl = uniformUrl,
            tradeUrl = tradeRoute,
            /** 取首页配置的第一项，没有则为空 **/
            companyHomePageUrl = homePageLuaUrl.let {
                if (it.isNotEmpty()) it[0] else ""
            },
            supportLauncherList = mutableListOf(Launcher.TRADE_LOGIN, Launcher.CODE_LOGIN),
            defaultLauncherPage = Launcher.TRADE_LOGIN,
            firstLauncherPage = Launcher.TRADE_LOGIN,
            pwdLoginSwitchTo = Page.CodeLogin,
        )
    }

    /**
     * The pair holds the release base server first and the alternate server second, which is the
     * order buildAppSetting destructures.
     */
    private fun getServerUrls(c: Context): Pair<String, String> =
        Pair(
            c.getString(R.string.release_base_server),
            c.getString(R.string.release_alt_server)
        )

    private fun initDialogSetting() {
        // With the flag fixed to true, the colour arguments in DialogSetting below are given as
        // theme attributes from R.attr.
        val appTheme = true
        DialogUtils.setCustomDialogResource(
            isAttrResource = appTheme
        )
        val screenRect = UIUtils.getScreenRect(this@HarvestApplication)
        val isScreenSmall = screenRect.width() <= 720
        // 输入框提示文字大小按屏幕宽度比例换算为 dp
        val inputTextHintSize = UIUtils.px2dp(
            this@HarvestApplication,
            screenRect.width() * if (isScreenSmall) {
                0.05f
            } else {
                0.07f
            }
        )
        // The arguments follow DialogSetting's constructor order; values wrapped in dp2px are
        // converted to pixels, while plain floats and ints are passed as they are.
        val setting = DialogSetting(
            R.drawable.bg_rect_corner_frame,
            R.attr.dialog_title,
            18f,
            17,
            UIUtils.dp2px(this@HarvestApplication, 23f),
            UIUtils.dp2px(this@HarvestApplication, 44f),
            15f,
            UIUtils.dp2px(this@HarvestApplication, 25f),
            R.attr.dialog_cancel,
            R.attr.dialog_submit,
            R.drawable.btn_cancel_frame_corner_4dp,
            R.drawable.selector_btn_gradient_4dp,
            UIUtils.dp2px(this@HarvestApplication, 20f),
            UIUtils.dp2px(this@HarvestApplication, 25f),
            UIUtils.dp2px(this@HarvestApplication, 15f),
            UIUtils.dp2px(this@HarvestApplication, 44f),
            15f,
            R.attr.dialog_divide,
            itemTextColorResId = R.attr.dialog_list_item_text,
            contentTextColorResId = R.attr.dialog_content,
        )
        // One setting object is both registered with DialogUtils and kept on AppManager, so both
        // places share the same instance.
        DialogUtils.setCustomDialogSetting(setting)
        AppManager.globalDialogSetting = setting
    }

    private fun initPushSdk() {
        // The channel is created before the push SDK initialises, so it already exists when the
        // SDK starts.
        createPushChannel()
        // Any exception thrown during init is logged and swallowed, so a push failure does not
        // stop app start-up.
        try {
            PushServiceFactory.init(
                PushInitConfig.Builder()
                    .application(this)
                    .appKey(AppManager.pushAppId)
                    .appSecret(AppManager.pushSecretId)
                    .build()
            )
        } catch (e: Exception) {
            LogUtils.DEBUG.d("Application", "推送SDK初始化异常：$e", e)
        }
    }

    /**
     * 创建推送使用的通知渠道（Android 8.0 及以上）*/
    private fun createPushChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name, and createNotificationChannel on an existing id
            // leaves user-changed settings such as importance untouched, so repeating this on
            // every start is harmless.
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // 通知渠道的ID
            val id: String = packageName
            // 用户可以看到的通知渠道的名字
            val name = "消息推送"
            // 用户可以看到的通知渠道的描述
            val description = "启动时默认设置的渠道"
            // 配置通知渠道的属性
            val channel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH)
            channel.description = description
            // 设置通知出现时的闪光灯（如果 android 设备支持的话）
            channel.enableLights(true)
            channel.lightColor = Color.RED
            // 设置通知出现时的震动（如果 android 设备支持的话）
            channel.enableVibration(true)
            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // wait before the first vibration.
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            // 最后在notificationManager中创建该通知渠道
            notificationManager.createNotificationChannel(channel)
        }
    }

}
