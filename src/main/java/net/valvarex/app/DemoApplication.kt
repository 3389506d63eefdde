/*
 * Sets up the app's shared modules once, when the process starts: onCreate calls initModules,
 * which runs each step in a fixed order. AppContext is set up first, and AppManager then gets an
 * AppSetting built from two server URLs kept in string resources. HTTP and push setup read their
 * values back from AppManager, so they have to come after it. Dialog styling and the login, trade
 * and launcher repositories follow, and each repository is given the application.
 */
package net.valvarex.app

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import com.alibaba.sdk.android.push.noonesdk.PushInitConfig
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import net.valvarex.app.entity.AppSetting
import net.valvarex.app.login.repository.LauncherRepository
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.common.ext.AppFlavor
import net.valvarex.common.manager.AppManager
import net.valvarex.http.HttpConfig
import net.valvarex.toolkit.common.AppContext
import net.valvarex.toolkit.common.SimpleApplication
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.widget.DialogUtils

class DemoApplication : SimpleApplication() {

    //-------------------------------------------------- 推送SDK  ---------------------------------------------------------

    private fun createPushChannel() {
        // Notification channels exist only from API 26 (O). On older versions no channel is
        // created and none is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // The channel id is the package name, so notifications meant for this channel must be
            // posted with that same id string.
            val channel = NotificationChannel(packageName, "消息推送", NotificationManager.IMPORTANCE_HIGH)
            channel.description = "启动时默认设置的渠道"
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.enableVibration(true)
            // The platform reads this pattern as alternating off and on durations in milliseconds,
            // so it starts with a 100 ms pause before the first vibration.
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            manager.createNotificationChannel(channel)
        }
    }

    /**
     * 构建配置项
     */
    private fun buildAppSetting(): AppSetting {
        val servers = getServerUrls(this)
        return AppSetting(
                appFlavor = AppFlavor.BASELINE,
                alternateUrl = servers.first, // 服务器接口的基础线路
                uniformUrl = servers.second // 第二条线路
        )
    }

    /**
     * 服务器接口线路
     */
    private fun getServerUrls(context : Context) : Pair<String, String> {
        // Both URLs come from string resources, so they can differ per build variant without any
        // code change.
        return context.getString(R.string.release_base_server) to context.getString(R.string.release_alt_server)
    }

    private fun initModules() {
        AppContext.init(this)                   // 初始化基础api
        AppManager.initApp(buildAppSetting())   // 初始化appManager，并设置app配置
        // This step and initPush read AppManager.uniformUserUrl, pushAppId and pushSecretId, so
        // both must stay after AppManager.initApp.
        initHttp()                              // 初始化网络请求框架
        initPush()                              // 初始化推送
        initDialogStyle()                       // 初始化弹框样式
        LoginRepository.init(this)              // 初始化登陆模块
        TradeRepository.init(this)
        LauncherRepository.init(this)           // 初始化【首页】模块
    }

    /** 网络请求初始化 */
    private fun initHttp() {
        // 证书加密密码
        val certPw = "TVRJek5EVTJOemc9VFZSSmVrNUVWVEpPZW1jOTFhZ2VoR1dmZWdyc2FBUmRmRkRBM0ZBRnNkZ2VzZmRHREFhREYzRjNGQUdGM0ZhZGZlM0YzRkE="
        val certLink = "cDZ0YkI2eHMvb3lRRzRuQW85WG1Odz09Cg=="
        // The base URL is the one AppManager was given by initApp. The certificate file name, the
        // keystore type and the two encoded strings are passed to HttpConfig unchanged.
        HttpConfig.init(this, AppManager.uniformUserUrl, isPrintLog = true, pfxName = "eifhk.pfx",
                keyStoreType = "PKCS12", rs2 = certPw, rs1 = certLink
        )
    }

    private fun initPush() {
        // The channel is created first, so it already exists by the time the push SDK is
        // initialised.
        createPushChannel()

        // Any exception from push setup is logged and swallowed, so a push failure does not stop
        // the later initModules steps such as dialog styling and repository setup.
        try {
            PushServiceFactory.init(PushInitConfig.Builder()
                    .application(this)
                    .appKey(AppManager.pushAppId)
                    .appSecret(AppManager.pushSecretId)
                    .build()
            )
        } catch (e: Exception) {
            LogUtils.DEBUG.i("Application", "推送SDK初始化异常：$e", e)
        }
    }

    /**
     * 自定义修改弹框内容
     */
    private fun initDialogStyle() {
        // The colours are passed as theme attribute ids (R.attr), not colour resources, while the
        // background is a drawable resource.
        DialogUtils.setCustomDialogResource(dialogBackgroundId = R.drawable.bg_rect_corner_frame,
                dialogTitleColorId = R.attr.dialog_title, dialogContentColorId = R.attr.dialog_content,
                dialogCancelColorId = R.attr.dialog_cancel, dialogConfirmColorId = R.attr.dialog_submit,
                dialogDividerColorId = R.attr.main_menu_divide,
                itemTextColor = R.attr.dialog_list_item_text
        )
    }

    //-----------------------------------------------hook-----------------------------------------------------------

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // This only forwards to the superclass; nothing extra is done for each created activity.
        super.onActivityCreated(activity, savedInstanceState)
    }

    //-----------------------------------------------hook-----------------------------------------------------------

    override fun onCreate() {
        // The superclass setup finishes before any module is initialised.
        super.onCreate()
        initModules()
    }
}
