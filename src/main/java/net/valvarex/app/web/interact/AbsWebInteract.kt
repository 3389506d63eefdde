/*
 * Turns commands that a web page sends over the JS bridge into native actions. handleInteract
 * first offers every command to handleNativeCommand, which maps the content to a numeric type
 * through the subclass's nameToType. Anything not handled there is routed by command kind: to URL
 * opening, to the subclass msg/url/view handlers, or to listener calls on WebViewHelper. Replies
 * go back as JSON through the bridge callback, or to the page host through the handler's wrap data
 * callback. Offline error codes lead to a trade-offline or user-offline dialog, and
 * showTradeDialog decides which trade dialog style is used.
 */
package net.valvarex.app.web.interact

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.Gravity
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.JsonParser
import java.util.Locale
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.app.entity.FootprintItem
import net.valvarex.app.entity.TelItem
import net.valvarex.app.user.repository.UserRepository
import net.valvarex.app.user.ui.OfflineDialogActivity
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.AppUtil
import net.valvarex.app.web.bean.CommandBean
import net.valvarex.app.web.bean.JsConfigBean
import net.valvarex.app.web.bean.JsServerInfoBean
import net.valvarex.app.web.bean.JsUserInfoBean
import net.valvarex.app.web.bean.WebMenuWrapData
import net.valvarex.app.web.bean.WebNavigationTitleWrapData
import net.valvarex.app.web.presenter.WebViewHelper
import net.valvarex.common.getParamsByKey
import net.valvarex.common.inInt
import net.valvarex.common.config.H5Config
import net.valvarex.common.ext.getWebPageFontSize
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.ext.showNormalDialog
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.DialogManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.http.entity.Result
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.JsonUtil
import net.valvarex.widget.DialogUtils

abstract class AbsWebInteract {

    /**
     * Numeric types returned by nameToType: 10000s are page messages, 20000s are view actions plus
     * MSG_MAKE_CALL at 20005, and 11000s are events named with typeToName and sent back to the
     * page.
     */
    companion object {

        // Web消息类型
        const val MSG_GET_USER_INFO = 10000                 // 用户信息

        const val MSG_GET_USER_CONFIG = 10001               // 用户配置

        const val MSG_CALL = 10002                          // 拨打电话

        const val MSG_SET_TITLE = 10003

        const val MSG_SHOW_FONT_SET = 10004

        const val MSG_CLOSE_WEB = 10005                     // 关闭web页

        const val MSG_SET_BUTTON = 10006                    // 设置按钮

        const val MSG_CONTROL_BACK = 10007

        const val MSG_RELOAD_WEB_PAGE = 10008               // 重新加载web界面

        const val MSG_GET_SERVER_CONFIG = 10009             // 获取服务器参数配置

        const val MSG_ADD_FOOTPRINT = 10010                 // 添加足迹

        const val MSG_SHARE = 10011

        const val MSG_SHOW_READ_ALL = 10012                 // 显示所有阅读

        const val MSG_USER_OFFLINE = 10013                  // 用户掉线

        const val MSG_ENTER_TRADE_PAGE = 10014

        const val MSG_UPDATE_TRADE_CONFIG = 10015           // 更新交易配置

        const val MSG_SHOW_CUSTOMER_SERVICE = 10016         // 显示客服列表

        const val MSG_SHOW_CONFIRM_ORDER_DIALOG = 10017     // 显示确认订单对话框

        const val MSG_SHOW_CONFIRM_SHARES_DIALOG = 10018

        const val MSG_SWITCH_ACCOUNT_SEQ = 10019

        const val MSG_GET_TRADE_CONFIG = 10020

        /**
         * Shares the 20000 range with the VIEW_ constants, so nameToType must keep its name
         * distinct from theirs.
         */
        const val MSG_MAKE_CALL = 20005                     // 拨打电话

        const val NATIVE_BUTTON_ARRAY = 30000           // 设置按钮列表

        // 交互类型
        const val TYPE_MSG = "msg"      // 消息类型

        /**
         * These values are matched against bean.command in handleInteract, not against
         * bean.content.
         */
        const val TYPE_URL = "url"      // 链接类型

        const val TYPE_VIEW = "view"    // 视图类型

        // 视图类型
        const val VIEW_CLOSE_ALL = 20000                    // 关闭所有web页面

        const val VIEW_SHOW_PDF = 20001                     // 显示PDF

        const val VIEW_SHOW_SEARCH = 20002                  // 显示搜索页面

        const val VIEW_SHOW_STATEMENT = 20003               // 显示结单页

        const val VIEW_SHOW_UPDATE_BCAN = 20004

        /**
         * Listener command values; handleInteract passes them to WebViewHelper's listener methods.
         */
        const val LISTENER_ON = "on"

        const val LISTENER_TRIGGER = "trigger"

        const val LISTENER_OFF = "off"

        /**
         * Sent by showFontSet after the font size changes, so the page receives the rebuilt
         * config.
         */
        const val CJS_UPDATE_CONFIG = 11000                 // 更新配置

        const val CJS_UPDATE_USER_INFO = 11001              // 更新用户信息

        const val CJS_UPDATE_SERVER = 11002                 // 更新指定server值

        const val CJS_UPDATE_TRADE_CONFIG = 11003           // 更新交易参数

        const val CJS_CANCEL_SELECT_PHOTO = 11004

        const val CJS_BACK_CALLBACK = 11005

        const val CJS_RESUME_PAGE = 11006                   // 返回通知

        const val CJS_SELECT_STOCK = 11007                  // 自选股更新

        const val CJS_NORMAL_CALLBACK = 11008               // 通用的JS回调事件

        const val CJS_CUSTOM_CALLBACK = 11009               // 自定义JS回调事件

        /**
         * When only trade login is supported, broadcasts LOGIN_AGAIN and opens login with the
         * LOGOUT entry way; otherwise it opens login with the TRADE entry way. Always returns
         * true.
         */
        private fun navigateLoginPage(helper: WebViewHelper, di: DialogInterface): Boolean {
            if (TradeManager.isSupportTradeLoginOnly()) {
                AppUtil.sendLocalBroadcast(helper.context, "action.LOGIN_AGAIN")
                PageManager.toLoginPage(helper.context, LoginEnterWay.LOGOUT.type)
            } else {
                PageManager.toLoginPage(helper.context, LoginEnterWay.TRADE.type)
            }
            return true
        }

        /**
         * Run when the trade-offline text dialog is cancelled, so that receivers learn the
         * re-login was declined.
         */
        private fun onTradeLoginCancel(helper: WebViewHelper) {
            AppUtil.sendLocalBroadcast(helper.context, "trade_login.cancel")
        }
    }

    /**
     * True shows the in-page text dialog in showTradeOfflineDialog; false, the default, starts
     * OfflineDialogActivity instead. It changes only through setShowTradeDialog.
     */
    private var showTradeDialog = false

    /**
     * Listener names kept by this instance; this set is separate from the WebViewHelper listener
     * calls made in handleInteract.
     */
    private val listeners = mutableSetOf<String>()

    /**
     * Returns the live set, not a copy, so changes made by callers affect hasListener, addListener
     * and removeListener.
     */
    fun getListenerList(): MutableSet<String> {
        return listeners
    }

    /**
     * Returns false and changes nothing when the name is already present; data is not stored.
     */
    fun addListener(listener: String, data: String = ""): Boolean {
        if (listeners.contains(listener)) {
            return false
        }
        listeners.add(listener)
        return true
    }

    /**
     * A non-empty "link" param overrides the page URL. The item is stored only with a non-zero
     * numeric id and an active trade login.
     */
    private fun saveFootprint(params: HashMap<String, String>, url: String?) {
        val id = "id".getParamsByKey(params)
        val title = "title".getParamsByKey(params)
        val imgUrl = "imgUrl".getParamsByKey(params)
        var link = url
        val itemLink = "link".getParamsByKey(params)
        if (!TextUtils.isEmpty(itemLink)) {
            link = itemLink
        }
        // A missing or non-numeric id becomes 0, which blocks saving; for example "abc" gives 0
        // and nothing is stored, while "42" is saved.
        val footprintId = id?.toIntOrNull() ?: 0
        val item = FootprintItem(footprintId, DateTimeUtils.formatDate(DateTimeUtils.getDateTime(), "yyyy-MM-dd", "yyyy/MM/dd"), title, imgUrl, link ?: "")
        if (footprintId != 0 && TradeManager.isTradeLogin()) {
            UserRepository.addFootprint(item)
        }
    }

    /**
     * Runs before the command kind is checked, so any content whose type matches a case here is
     * handled here regardless of bean.command. Returns false only when no case matches, which lets
     * handleInteract continue.
     */
    private fun handleNativeCommand(bean: CommandBean, callback: CallBackFunction?, webHelper: WebViewHelper): Boolean {
        val context = webHelper.context
        val name = nameToType(bean.content)
        when (name) {
            // Only passes the bean to the page host; nothing happens when the handler is null.
            MSG_SHOW_READ_ALL -> {
                val wrapData = WebMenuWrapData(bean = bean, interactType = name)
                webHelper.handler?.getWrapDataCallback()?.setWrapData(wrapData)
                return true
            }
            MSG_USER_OFFLINE -> {
                showErrorDialog(bean.params, webHelper)
                return true
            }
            // Empty or null params skip both the update and the settings-change broadcast.
            MSG_UPDATE_TRADE_CONFIG -> {
                if (!bean.params.isNullOrEmpty()) {
                    TradeManager.tradeSetting.update(bean.params)
                    AppUtil.sendLocalBroadcast(context, "action.TRADE_SETTING_CHANGE")
                }
                return true
            }
            MSG_SHOW_CUSTOMER_SERVICE -> {
                val wrapData = WebMenuWrapData(bean = bean, interactType = name)
                webHelper.handler?.getWrapDataCallback()?.setWrapData(wrapData)
                return true
            }
            // Replies with the current trade settings as JSON; no reply is sent when callback is
            // null.
            MSG_GET_TRADE_CONFIG -> {
                val tradeSetting = TradeManager.tradeSetting
                callback?.onCallBack(toJson(tradeSetting))
                return true
            }
            // The number is read from the "tel" param and dialled only from an Activity context;
            // other contexts still return true.
            MSG_MAKE_CALL -> {
                val tel = bean.params["tel"].toString()
                val item = TelItem("", tel)
                if(context is Activity){
                    AppUtil.call(context, 102, item.realTel)
                }
                return true
            }
            // The user info includes the helper's current font size; the config and server cases
            // below build their JSON from their own bean classes.
            MSG_GET_USER_INFO -> {
                val clazzName = JsUserInfoBean::class.java.name
                val jsonObj = H5Config.createInteractJson(context, clazzName, webHelper.getFontSize())
                callback?.onCallBack(toJson(jsonObj))
                return true
            }
            MSG_GET_USER_CONFIG -> {
                val clazzName = JsConfigBean::class.java.name
                val jsonObj = H5Config.createInteractJson(context, clazzName)
                callback?.onCallBack(toJson(jsonObj))
                return true
            }
            // The subclass builds the phone list from the bean, and the dialog is shown on the
            // bridge web view.
            MSG_CALL -> {
                val customerServiceList = getCallCustomerServiceList(webHelper.context, bean).toMutableList()
                DialogManager.showCallCustomerDialog(webHelper.bridgeWebView, customerServiceList)
                return true
            }
            // The param key comes from the subclass through getParamsByType; a missing value
            // throws at !!.
            MSG_SET_TITLE -> {
                val param = bean.getParamsElement(getParamsByType(name))
                val wrapData = WebNavigationTitleWrapData(param!!)
                webHelper.handler?.getWrapDataCallback()?.setWrapData(wrapData)
                return true
            }
            MSG_SHOW_FONT_SET -> {
                showFontSet(bean, webHelper)
                return true
            }
            // Finishes only a BaseContainerActivity host; other hosts stay open but the command
            // still counts as handled.
            MSG_CLOSE_WEB -> {
                val context = webHelper.context
                if (context is BaseContainerActivity) {
                    context.finish()
                }
                return true
            }
            MSG_SET_BUTTON -> {
                val text = bean.getParamsElement("text")
                webHelper.handler?.getWrapDataCallback()?.setWrapData(WebMenuWrapData(text!!, bean))
                return true
            }
            // String?.toBoolean is true only for "true" in any case, so "TRUE" intercepts back
            // while "1" or a missing param turns it off.
            MSG_CONTROL_BACK -> {
                val param = bean.getParamsElement(getParamsByType(name))
                webHelper.isBackIntercept = param.toBoolean()
                return true
            }
            // Reloads only when "isReset" is "true" in any case; otherwise it does nothing.
            MSG_RELOAD_WEB_PAGE -> {
                val param = bean.getParamsElement("isReset")
                if (param.toBoolean()) {
                    webHelper.bridgeWebView.reload()
                }
                return true
            }
            MSG_GET_SERVER_CONFIG -> {
                val clazzName = JsServerInfoBean::class.java.name
                val jsonObj = H5Config.createInteractJson(context, clazzName)
                callback?.onCallBack(toJson(jsonObj))
                return true
            }
            // The web view's current URL is only a fallback, because saveFootprint prefers a
            // non-empty "link" param.
            MSG_ADD_FOOTPRINT -> {
                val params = bean.params
                val url = webHelper.bridgeWebView.getUrl()
                saveFootprint(params, url ?: "")
                return true
            }
            VIEW_CLOSE_ALL -> {
                closeAllWebPage()
                return true
            }
            // Both "url" and "name" must be present. All params are forwarded, and values starting
            // with "{" are parsed by Gson into JSON elements instead of staying plain strings.
            VIEW_SHOW_PDF -> {
                val url = bean.getParamsElement("url")
                val name = bean.getParamsElement("name")
                PageManager.toPDFPage(webHelper.context, url!!, name!!, dataFromWeb = toJson(bean.params.mapValues { (_, v) -> if (v.startsWith("{")) JsonParser.parseString(v) else v }))
                return true
            }
            VIEW_SHOW_SEARCH -> {
                PageManager.toNewPage(context, "fund_search_page")
                return true
            }
        }
        return false
    }

    private fun openH5Url(bean: CommandBean, webHelper: WebViewHelper): Boolean {
        val content = bean.content
        val start = content.lowercase(Locale.ROOT)
        val url = if (!start.startsWith("http")) {
            AppManager.h5BaseUrl + content
        } else {
            content
        }
        if (!TextUtils.isEmpty(url)) {
            PageManager.toH5Page(webHelper.context, url)
            return true
        }
        return false
    }

    /**
     * A null bean gives an empty string rather than a JSON null.
     */
    protected fun toJson(bean: Any?): String {
        return if (bean != null) JsonUtil.beanToJson(bean) else ""
    }

    /**
     * Called for VIEW_CLOSE_ALL.
     */
    abstract fun closeAllWebPage()

    /**
     * Empty default hook; nothing in this class calls it.
     */
    open fun onCallEventFinish() {}

    /**
     * Returns the param key read for a type, as used by MSG_SET_TITLE and MSG_CONTROL_BACK.
     */
    abstract fun getParamsByType(type: Int): String

    abstract fun getCallCustomerServiceList(context: Context, bean: CommandBean): List<TelItem>

    /**
     * Maps bean.content to a type constant; handleNativeCommand falls through when the result
     * matches none of its cases.
     */
    abstract fun nameToType(name: String): Int

    /**
     * Inverse of nameToType, used to name CJS_UPDATE_CONFIG in showFontSet.
     */
    abstract fun typeToName(type: Int): String

    /**
     * Reached only when handleNativeCommand did not take the command and bean.command is "msg".
     */
    abstract fun handleMsg(bean: CommandBean, callback: CallBackFunction?, webHelper: WebViewHelper): Boolean

    /**
     * Reached only when openH5Url returns false.
     */
    abstract fun handleUrl(bean: CommandBean, callback: CallBackFunction?, webHelper: WebViewHelper): Boolean

    abstract fun handleView(bean: CommandBean, callback: CallBackFunction?, webHelper: WebViewHelper): Boolean

    /**
     * Codes 76 and 30231 lead to the trade-offline flow and 990151 to the user-offline flow, and
     * both are skipped unless the helper permits offline handling. Code 0 shows nothing, and any
     * other code shows the message in a plain dialog.
     */
    private fun showErrorDialog(params: HashMap<String, String>, webHelper: WebViewHelper) {
        val code = "code".getParamsByKey(params).inInt()
        val msg = "message".getParamsByKey(params)
        when (code) {
            // 交易掉线
            76, 30231 -> {
                if (!webHelper.isHandleOfflineErrorPermit) {
                    return
                }
                showTradeOfflineDialog(msg, webHelper)
            }
            // 用户掉线
            990151 -> {
                if (!webHelper.isHandleOfflineErrorPermit) {
                    return
                }
                showOfflineDialog(msg, webHelper)
            }
            0 -> {

            }
            else -> {
                msg.showNormalDialog(webHelper.context)
            }
        }
    }

    /**
     * Does nothing when AccountUtil.isOverdue is true; otherwise it starts the offline screen and
     * asks the handler to dismiss other dialogs.
     */
    protected fun showOfflineDialog(msg: String, webHelper: WebViewHelper) {
        if (AccountUtil.isOverdue()) {
            return
        }
        OfflineDialogActivity.start(webHelper.context, msg, false)
        webHelper.handler?.onAction("dismiss_other_dialog")
    }

    /**
     * Order matters: native types win first, then bean.command picks a route. Unknown commands
     * return false so the caller can treat them as unhandled.
     */
    fun handleInteract(bean: CommandBean, callback: CallBackFunction?, webHelper: WebViewHelper): Boolean {
        if (handleNativeCommand(bean, callback, webHelper)) {
            return true
        }
        return when (bean.command) {
            TYPE_MSG -> {
                handleMsg(bean, callback, webHelper)
            }
            TYPE_URL -> {
                if (!openH5Url(bean, webHelper)) {
                    return handleUrl(bean, callback, webHelper)
                }
                true
            }
            TYPE_VIEW -> {
                handleView(bean, callback, webHelper)
            }
            // The listener name comes from content and its data from the "name" param; both must
            // be present or !! throws.
            LISTENER_ON -> {
                val listener = bean.content
                val data = bean.getParamsElement("name")
                webHelper.addListener(listener!!, data!!)
                true
            }
            LISTENER_OFF -> {
                val listener = bean.content
                val data = bean.getParamsElement("name")
                webHelper.removeListener(listener!!)
                true
            }
            LISTENER_TRIGGER -> {
                val listener = bean.content
                val data = bean.getParamsElement("name")
                webHelper.triggerListener(listener!!, data!!)
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Checks only this instance's set, not the listeners registered on WebViewHelper.
     */
    fun hasListener(listener: String): Boolean {
        return listeners.contains(listener)
    }

    /**
     * Runs only with an active trade login. It overwrites the saved trade token before choosing
     * the dialog style, and it tells the page to refresh user info whichever style is used.
     */
    protected fun showTradeOfflineDialog(msg: String, webHelper: WebViewHelper) {
        if (!TradeManager.isTradeLogin()) {
            return
        }
        TradeManager.saveTradeToken("")
        if (showTradeDialog) {
            DialogUtils.showTextDialog(
                context = webHelper.context,
                content = msg,
                title = webHelper.context.getString(R.string.tips),
                cancel = webHelper.context.getString(R.string.common_cancel),
                confirm = webHelper.context.getString(R.string.common_confirm),
                contentGravity = Gravity.CENTER,
                onConfirm = {
                    navigateLoginPage(webHelper, this)
                },
                onCancel = {
                    onTradeLoginCancel(webHelper)
                }
            )
        } else {
            OfflineDialogActivity.start(webHelper.context, msg, false, true)
        }
        webHelper.onCallbackJsEvent(CJS_UPDATE_USER_INFO)
    }

    /**
     * Lets subclasses choose the trade-offline dialog style before any error arrives.
     */
    protected fun setShowTradeDialog(b: Boolean) {
        showTradeDialog = b
    }

    /**
     * Returns false without change when the name is not registered.
     */
    fun removeListener(listener: String): Boolean {
        if (!listeners.contains(listener)) {
            return false
        }
        listeners.remove(listener)
        return true
    }

    /**
     * Puts a Result's code and message into the same params shape used by MSG_USER_OFFLINE, so
     * code 990151 from a request opens the user-offline dialog just as a page command would.
     */
    fun showOfflineHint(result: Result<String>, webHelper: WebViewHelper) {
        val params = hashMapOf<String, String>()
        params["code"] = result.code.toString()
        params["message"] = result.message
        showErrorDialog(params, webHelper)
    }

    /**
     * With a non-empty "pageType", loads that page's saved font size, stores the tag and size on
     * the helper and pushes the rebuilt config to the page. The wrap data is always sent, even
     * without a pageType.
     */
    private fun showFontSet(bean: CommandBean, webHelper: WebViewHelper) {
        val pageType = bean.getParamsElement("pageType")
        if (!TextUtils.isEmpty(pageType)) {
            val fontSize = webHelper.context.getWebPageFontSize(pageType!!)
            webHelper.pageTag = pageType
            webHelper.setFontSize(fontSize)
            val cmd = typeToName(CJS_UPDATE_CONFIG)
            val clazzName = JsConfigBean::class.java.name
            val config = H5Config.createInteractJson(webHelper.context, clazzName, fontSize)
            webHelper.callBackJs(cmd, config)
        }
        val wrapData = WebMenuWrapData(bean = bean, interactType = MSG_SHOW_FONT_SET)
        webHelper.handler?.getWrapDataCallback()?.setWrapData(wrapData)
    }
}
