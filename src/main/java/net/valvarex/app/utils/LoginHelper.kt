/*
 * Holds one pending destination, either a page tag or an H5 url, plus a flag saying trade login is
 * needed. On each call, hasLoginEvent either asks for a login screen or delivers the pending
 * destination and clears it.
 */
package net.valvarex.app.utils

import android.content.Context
import net.valvarex.app.base.callback.Callback
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.manager.TradeManager
import net.valvarex.toolkit.log.LogUtils

/**
 * @param pageTag 需要统一登录之后才可以前往的界面
 * @param url 需要统一登录之后才可以前往的H5界面
 * @param isTradeLoginRequire 是否需要登录云交易
 * @param loginEvent [LoginEnterWay] 跳转登录界面
 * @param openUrl 跳转H5界面
 *
 * 判断是否需要跳转到登录界面
 */
class LoginHelper(
    var pageTag: String = "",
    var url: String = "",
    var isTradeLoginRequire: Boolean = false,

    private val loginEvent: ((Int) -> Unit)? = null,
    private val openUrl: ((String) -> Unit)? = null
) {
    /**
     * Receives the pending pageTag; set through setCallback and dropped by clearEvent.
     */
    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * 清空事件
     */
    fun clearEvent() {
        url = ""
        pageTag = ""
        isTradeLoginRequire = false
        callback = null
    }

    /**
     * 是否有需要登录的事件
     */
    fun hasLoginEvent(context: Context): Boolean {
        // Login checks run before the destinations, so a pending url or pageTag survives a login
        // request and is delivered on a later call. A guest gets VISITOR_TO_SERVICE before trade
        // login is considered.
        when {
            isTradeLoginRequire && AccountUtil.isGuest(context) -> {
                LogUtils.DEBUG.d("base_login", "hasLoginEvent=>>toUniformLoginPage(VISITOR_TO_SERVICE)")
                loginEvent?.invoke(LoginEnterWay.VISITOR_TO_SERVICE.type)
            }

            isTradeLoginRequire && !TradeManager.isTradeLogin() -> {
                LogUtils.DEBUG.d("base_login", "hasLoginEvent=>>toUniformLoginPage(TRADE)")
                loginEvent?.invoke(LoginEnterWay.TRADE.type)
            }

            url.isNotEmpty() -> {
                openUrl?.invoke(url)
                url = ""
                // url is cleared so it opens only once; isTradeLoginRequire is left unchanged.
                return false
            }

            pageTag != "" -> {
                LogUtils.DEBUG.d("base_login", "hasLoginEvent=>>pageTag=${pageTag}")
                callback?.nextStep(0, pageTag)
                pageTag = ""
                return false
            }

            else -> {
                LogUtils.DEBUG.d("base_login", "<<==noLoginEvent!!!==>>")
                return false
            }
        }
        // Returns true only when a login screen was requested; every delivery path returns false.
        return true
    }
}
