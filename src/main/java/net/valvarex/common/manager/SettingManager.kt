/*
 * Applies a requested change of language, theme or font size. Each passed value is merged into the
 * locally saved general setting, and only values that differ from the current ThemeUtil config are
 * written back. The merged item is then saved. An IO coroutine then updates the server and, if
 * anything actually changed, posts a reload event on the main thread. The context must be an
 * Activity, because the callback is always dispatched through runOnUiThread, even when no setting
 * was passed.
 */
package net.valvarex.common.manager

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.valvarex.app.entity.GeneralSettingItem
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.ThemeUtil
import net.valvarex.common.clearRegionCache
import net.valvarex.common.getSaveItemJson
import net.valvarex.common.ext.LanguageSet
import net.valvarex.common.ext.Setting
import net.valvarex.common.ext.ThemeSet
import net.valvarex.common.saveItem
import net.valvarex.remote.HttpBuilder
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.common.MessageEvent
import net.valvarex.toolkit.log.LogUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 设置管理
 */
object SettingManager {
    private fun invokeCallback(callback: (() -> Unit)?) {
        callback?.invoke()
    }

    /**
     *
     *存储设置以及更新云端
     */
    fun onChangeSetting(context: Context, language: LanguageSet? = null,
                        theme: ThemeSet? = null, fontSize: Int? = null, callback: (() -> Unit)? = null) {
        // When every argument is null, nothing is saved or sent and only the callback runs.
        if (language != null || theme != null || fontSize != null) {
            LogUtils.DEBUG.d("setting_change", "设置不一样再执行提交云端，保存设置和重启页面的操作")
            val generalSettingItem = GeneralSettingItem()
            val saveItemJson = context.getSaveItemJson("APP", "general_setting")
            // The item starts from the saved values, so a setting that is not passed in keeps its
            // stored value when the item is re-saved.
            if (!TextUtils.isEmpty(saveItemJson)) {
                val localGeneralSettingItem = JsonUtil.jsonToBean(saveItemJson,
                        GeneralSettingItem::class.java)
                generalSettingItem.language = localGeneralSettingItem.language
                generalSettingItem.theme = localGeneralSettingItem.theme
                generalSettingItem.font = localGeneralSettingItem.font
            }
            var isLanguageChange = false
            var isThemeChange = false
            var isFontSizeChange = false
            if (language != null) {
                val l = ThemeUtil.getLanguageConfig(context)
                // The enum is mapped to the code ThemeUtil stores; only a differing stored code is
                // rewritten and marks a language change, but the item always gets the requested
                // type.
                val ldLanguage = when (language) {
                    LanguageSet.SIMPLIFIED -> kotlin.run {
                        5
                    }
                    LanguageSet.TRADITIONAL -> kotlin.run {
                        6
                    }
                }
                if (l != ldLanguage) {
                    isLanguageChange = true
                    //设置ldLanguage
                    ThemeUtil.putLanguageConfig(context, ldLanguage)
                }
                //修改ldLanguage的地区类型,用于提交云端
                generalSettingItem.language = language.type
            }
            if (theme != null) {
                // A change exists only when the request differs from the current theme, e.g. LIGHT
                // while the white theme is not active gives true.
                isThemeChange = when (theme) {
                    ThemeSet.LIGHT -> kotlin.run {
                        !ThemeUtil.isWhiteTheme(context)
                    }
                    ThemeSet.DARK -> kotlin.run {
                        ThemeUtil.isWhiteTheme(context)
                    }
                }
                if (isThemeChange) {
                    //设置白日主题还是暗夜主题
                    var m = ThemeUtil.getThemeConfig(context)
                    // The branch switches on the current theme rather than the requested one,
                    // which is equivalent because it is reached only when the two differ.
                    m = if (ThemeUtil.isWhiteTheme(context))
                        ThemeUtil.switchType(1, m) else ThemeUtil.switchType(0, m)
                    ThemeUtil.putThemeConfig(context, m)
                }
                //修改当前的主题,用于提交云端
                generalSettingItem.theme = theme.type
            }
            if (fontSize != null) {
                if (fontSize != ThemeUtil.getFontSize(context)) {
                    isFontSizeChange = true
                    //设置fontSize
                    ThemeUtil.putFontSizeConfig(context, fontSize)
                }
                //修改当前的fontSize,用于提交云端
                generalSettingItem.font = fontSize
            }
            AppManager.isBannerReq = false
            //保存设置
            context.saveItem("APP", "general_setting", generalSettingItem)
            //提交云端
            CoroutineScope(Dispatchers.IO).launch {
                val apiService = HttpBuilder.apiService
                // A userId of 0 stands for a guest or missing user info; in that case the
                // customer-setting update below is skipped.
                var userId = 0
                if (!AccountUtil.isGuest(context)) {
                    val user = AccountUtil.getUniformUserInfo(context)
                    if (user != null) {
                        userId = user.id
                    }
                }
                val devId = AppManager.deviceIdForPush
                //语言变化时,告诉服务后台修改pushDevice
                if (language != null && !devId.isBlank()) {
                    // 清除掉分组地区缓存
                    context.clearRegionCache()
                    // The deferred results are never awaited, so request failures are not seen
                    // here, and these calls run alongside the main-thread block below.
                    async {
                        apiService.updateDeviceForPush(devId, userId)
                    }
                }
                if (userId != 0) {
                    //告诉服务后台修改
                    async {
                        apiService.updateCustomerSetting(Setting.GENERAL.code,
                                JSONObject(JsonUtil.beanToJson(generalSettingItem)))
                    }
                }
                // The reload event can be posted before the server requests finish, since nothing
                // waits for the async blocks.
                withContext(Dispatchers.Main) {
                    //如果语言类型,主题,字体发生变化,需要执行重新加载
                    if (isLanguageChange || isThemeChange || isFontSizeChange) {
                        //发送重新加载事件
                        if (language != null) {
                            // A language change posts the two-argument event, while theme or font
                            // changes alone post the one-argument form.
                            EventBus.getDefault().post(MessageEvent(1, 4))
                        } else {
                            EventBus.getDefault().post(MessageEvent(1))
                        }
                    }
                }
            }
        }
        //直接执行回调
        (context as Activity).runOnUiThread {
            // The callback runs without waiting for the coroutine, so saved local settings are in
            // place but server updates and reload events may still be pending.
            invokeCallback(callback)
        }
    }
}
