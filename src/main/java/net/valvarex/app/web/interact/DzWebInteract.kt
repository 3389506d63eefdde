/*
 * Turns JS bridge command names into numeric codes and numeric codes back into callback names, and
 * handles commands sent by the H5 page. View and message commands are dispatched on
 * CommandBean.content. They open native pages through PageManager, send header actions to the
 * WebViewHelper handler, or close every web page through WebManager before opening a URL. Each
 * handle method returns true only when the content matched one of its cases. Customer-service
 * phone entries are built from up to three optional parameters.
 */
package net.valvarex.app.web.interact

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.github.lzyzsd.jsbridge.CallBackFunction
import net.valvarex.app.R
import net.valvarex.app.entity.TelItem
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.web.bean.CommandBean
import net.valvarex.app.web.presenter.WebViewHelper
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.WebManager
import org.json.JSONArray

open class DzWebInteract : AbsWebInteract() {


    /**
     * 把字符串类型转换成对应的int，便于switch分发
     */
    override fun nameToType(name: String): Int {
        // Some names share one code ("makeACall" and "telService" both give 10002), and any
        // unlisted name gives 0.
        return when (name) {
            "userInfo" -> 10000
            "getUserConfiguration" -> 10001
            "makeACall", "telService" -> 10002
            "setNavigationTitle" -> 10003

            "nativeMenu", "eventMenu", "urlMenu" -> 10006
            "backButtonControl" -> 10007
            "showChangeSize" -> 10004
            "closeWebView" -> 10005
            "resetWebView" -> 10008
            "getServerConfig" -> 10009
            "footMark" -> 10010
            "essayShare" -> 10011
            "showReadAll" -> 10012
            "loginStatus" -> 10013
            "activeTradeState" -> 10014
            "updateTradeConfig" -> 10015
            "showCustomerService" -> 10016
            "confirmSharesDialog" -> 10018
            "confirmOrderDialog" -> 10017
            "setTradingAccSeq" -> 10019
            "getTradeConfig" -> 10020

            "closeWeb" -> 20000
            "showPdf" -> 20001
            "openSearchPage" -> 20002

            else -> 0
        }
    }

    /**
     * 处理android view相关的js关联
     */
    override fun handleView(bean: CommandBean, callback: CallBackFunction?, webHelper: WebViewHelper): Boolean {
        // Stays false unless one of the cases below matches, so unknown content is reported as
        // unhandled.
        var isKnow = false
        when (bean.content) {
            "onAndroidTouchEvent" -> {
                // Any params value other than exactly "ACTION_DOWN", including a missing one, is
                // passed as not-down.
                val isDown = bean.getParamsElement("params") == "ACTION_DOWN"
                webHelper.bridgeWebView.onWebViewTouch(isDown)
                isKnow = true
            }
            "openElectronic" -> {
                // When params is null, the command still counts as handled but no page is opened.
                if (bean.params != null) {
                    val map = bean.params
                    val what = map!!["statementDate"]
                    val type = map!!["statementType"]
                    val bundle = Bundle()
                    bundle.putString("what", what)
                    bundle.putString("type", type)
                    PageManager.toNewPage(webHelper.context, "statement_pdf", bundle)
                }
                isKnow = true
            }
            "openEditPassword" -> {
                PageManager.toNewPage(webHelper.context, "trade_modify_pwd")
                isKnow = true
            }
            "loginAgain" ->{
                // A visitor re-enters login through the visitor-to-trade way, and everyone else
                // through the trade way.
                val enterWay: Int = if (LoginRepository.isVisitor)
                    LoginEnterWay.VISITOR_TO_TRADE.type
                else
                    LoginEnterWay.TRADE.type
                PageManager.toLoginPage(webHelper.context,enterWay)
                isKnow = true
            }
        }
        return isKnow
    }

    /**
     * 处理H5消息相关的js关联
     */
    override fun handleMsg(bean: CommandBean, callback: CallBackFunction?, webHelper: WebViewHelper): Boolean {
        var isKnow = false
        when (bean.content) {
            "returnPage" -> {
                val url = bean.getParamsElement("url")
                // Web pages are closed first so the new URL opens on a cleared web stack; an empty
                // or missing url only closes them.
                closeAllWebPage()
                if (!TextUtils.isEmpty(url))
                    PageManager.toH5Page(webHelper.context, url!!)
                isKnow = true
            }
            "enterPage" -> {
                if (bean.params != null) {
                    // A missing level defaults to 1 and a missing tip to false; for example, level
                    // "3" gives "web_level_sub". A non-numeric level makes toInt throw
                    // NumberFormatException.
                    val level = (bean.params!!["level"] ?: "1").toInt()
                    val isShow = (bean.params!!["tip"] ?: "false").toBoolean()
                    val actLevel = if (level > 1) "web_level_sub" else "web_level_top"
                    // If handler is null, both actions are skipped without error.
                    webHelper.handler?.onAction(actLevel)
                    val actTip = if (isShow) "top_tips_show" else "top_tips_hide"
                    webHelper.handler?.onAction(actTip)
                }
                isKnow = true
            }
            "openLeftMenu" -> {
                val url = bean.getParamsElement("url")
                closeAllWebPage()
                if (!TextUtils.isEmpty(url))
                    PageManager.toH5Page(webHelper.context, url!!)
                isKnow = true
            }
        }
        return isKnow
    }

    /**
     * 处理url请求相关的js关联
     */
    override fun handleUrl(bean: CommandBean, callback: CallBackFunction?, webHelper: WebViewHelper): Boolean {
        // No URL commands are recognised here.
        return false
    }

    /**
     * type对应的参数名
     */
    override fun getParamsByType(type: Int): String {
        // Only 10003 (title) and 10007 (status) have a parameter name; every other code gives an
        // empty string.
        return when (type) {
            10003 -> "title"
            10007 -> "status"
            else -> ""
        }
    }

    override fun typeToName(type: Int): String {
        // These codes run the other way from nameToType: they name callbacks sent to the page, and
        // unlisted codes give an empty string.
        return when (type) {
            11001 -> "updateUserInfo"
            11000 -> "updateUserConfiguration"
            11002 -> "updateServerConfig"
            11005 ->"backButtonCallback"
            11003 -> "updateTradeConfigCallback"
            11004-> "deselectPhoto"//反选图片
            11006 -> "reloadPage"//刷新web页面
            11007 -> "selectStockInSearchPage"//选中搜索页股票
            else -> ""
        }
    }

    override fun closeAllWebPage() {
        WebManager.closeAllWeb()
    }

    /**
     * Entries are added in a fixed order: the params1 entry, the params2 entry, then the plain tel
     * entry, each only when its parameter is non-empty.
     */
    override fun getCallCustomerServiceList(context: Context, bean: CommandBean): List<TelItem> {
        val tel = bean.getParamsElement("tel")
        val list = mutableListOf<TelItem>()
        val hqParam = bean.getParamsElement("params1")
        val tradeParam = bean.getParamsElement("params2")
        val title = context.getString(R.string.customer_service_title)
        if (!TextUtils.isEmpty(hqParam)) {
            // The parameter is a JSON array of [name, number]; with title T, ["HK","800"] gives
            // TelItem("T(HK)", "800"), and an empty name gives just T. An array shorter than two
            // elements makes get throw JSONException.
            val params = JSONArray(hqParam)
            val name = if (params.get(0) == null || params.get(0) == "") null else "("+params.get(0)+")"
            val number = if (params.get(1) == null || params.get(1) == "") "" else params.get(1).toString()
            list.add(TelItem(title+(name ?: ""),number))
        }
        if (!TextUtils.isEmpty(tradeParam)) {
            val params = JSONArray(tradeParam)
            val name = if (params.get(0) == null || params.get(0) == "") null else "("+params.get(0)+")"
            val number = if (params.get(1) == null || params.get(1) == "") "" else params.get(1).toString()
            list.add(TelItem(title+(name ?: ""), number))
        }
        if (!TextUtils.isEmpty(tel)) {
            // The tel entry uses the bare title with no name suffix.
            list.add(TelItem(title, tel!!))
        }
        return list
    }
}
