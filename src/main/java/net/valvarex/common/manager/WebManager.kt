/*
 * Shared helper for the app's H5 pages. It keeps a list of open web activities and a small
 * key-value store, configures each WebView, and maps H5 commands to native title-bar buttons and
 * actions. getCustomDrawableIdParams turns an interact type and a CommandBean into WebButtonItem
 * entries, and getCustomDrawableId turns their icon strings into drawables. When a button is
 * tapped, setWebButtonClickEvent reads the item and command stored as view tags and then opens a
 * native page, shows a dialog, reloads, opens a browser or calls back into JavaScript.
 * handleWebInteract and onCustomInteractAction return true only when a command was consumed, so
 * callers can fall back to their own handling otherwise.
 */
package net.valvarex.common.manager

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import com.github.lzyzsd.jsbridge.CallBackFunction
import net.valvarex.app.R
import net.valvarex.app.entity.WebFontItem
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.user.repository.UserRepository
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.AppUtil
import net.valvarex.app.web.bean.CommandBean
import net.valvarex.app.web.bean.WebButtonItem
import net.valvarex.app.web.bean.WebMenuWrapData
import net.valvarex.app.web.presenter.WebContract
import net.valvarex.app.web.presenter.WebViewHelper
import net.valvarex.common.config.H5Config
import net.valvarex.common.config.ResourceConfig
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.ext.NativeAction
import net.valvarex.common.ext.PageType
import net.valvarex.common.ext.WebIconType
import net.valvarex.common.ext.getWebPageFontSize
import net.valvarex.common.ext.showNormalDialog
import net.valvarex.common.getParamInUrl
import net.valvarex.common.getParamsByKey
import net.valvarex.common.saveItem
import net.valvarex.common.toast
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.PreferencesUtils
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.DzMarqueeView
import org.json.JSONObject

/**
 * As a Kotlin object there is one instance per process, so the activity list and the cache are
 * shared by every web page.
 */
object WebManager {

    const val TYPE_MSG = "msg"
    const val TYPE_VIEW = "view"
    const val TYPE_URL = "url"
    /**
     * Offset added to a view's id to get the tag key that holds the CommandBean, apart from the
     * WebButtonItem tag under the id itself; for example, view id 100 reads its command from tag
     * key 900.
     */
    const val EXTRA_DATA_ID = 800
    const val RELOAD_TRADE_HOME = "reload_trade_home"
    const val TOP_TIPS_SHOW = "top_tips_show"
    const val TOP_TIPS_HIDE = "top_tips_hide"
    // 层级 栈顶页面
    const val LEVEL_TOP_PAGE = "web_level_top"
    // 层级 子页面
    const val LEVEL_SUB_PAGE = "web_level_sub"

    /**
     * Nothing in this object adds to the list; webActivityList hands out this same list, so
     * entries can only come in through that getter.
     */
    private val webActivities = mutableListOf<Activity>()
    /**
     * Holds the values from non-local saveData calls; they last until clearData, a deleteData for
     * the key, or the end of the process.
     */
    private val dataCache = mutableMapOf<String, String>()

    /**
     * Returns the live list, not a copy, so changes made through it are what closeAllWeb later
     * walks over.
     */
    val webActivityList get() = webActivities

    /**
     * Finishes every tracked activity but does not remove any of them from the list.
     */
    fun closeAllWeb() {
        webActivities.forEach {
            it.finish()
        }
    }

    /**
     * With isLocal the value goes to the sp_web preference file under a key built from the string
     * form of UserRepository.user and the given key, so user u1 with key font uses u1_key_web_font
     * and users stay apart; otherwise it is only cached in memory.
     */
    fun saveData(key: String, value: String, isLocal: Boolean = false) {
        if (isLocal) {
            PreferencesUtils.putString(
                LoginRepository.context,
                "sp_web",
                "${UserRepository.user}_key_web_$key",
                value
            )
        } else {
            dataCache[key] = value
        }

    }

    /**
     * Reads from the same place saveData wrote to; a missing key gives an empty string in both
     * modes, so a stored empty value looks the same as an absent one.
     */
    fun getData(key: String, isLocal: Boolean = false): String {
        return if (isLocal) {
            PreferencesUtils.getString(
                LoginRepository.context,
                "sp_web",
                "${UserRepository.user}_key_web_$key",
                ""
            ) ?: ""
        } else {
            dataCache[key] ?: ""
        }
    }

    /**
     * Local deletion writes an empty string instead of removing the preference entry, which
     * getData then reports the same as a missing key.
     */
    fun deleteData(key: String, isLocal: Boolean = false) {
        if (isLocal) {
            PreferencesUtils.putString(
                LoginRepository.context,
                "sp_web",
                "${UserRepository.user}_key_web_$key",
                ""
            )
        } else {
            dataCache.remove(key)
        }
    }

    /**
     * Empties only the in-memory cache; preference-backed values are kept.
     */
    fun clearData() {
        dataCache.clear()
    }

    /**
     * Applies the settings every H5 WebView here shares; calling it before the first load means
     * that request already uses them and the changed user agent.
     */
    fun initSetting(web: WebView) {
        val webSetting = web.settings
        //文本缩放默认100％
        webSetting.javaScriptEnabled = true
        webSetting.useWideViewPort = false
        // Turns off the WebView's access to the local file system.
        webSetting.allowFileAccess = false
        // Scripts cannot open new windows on their own.
        webSetting.javaScriptCanOpenWindowsAutomatically = false
        webSetting.loadsImagesAutomatically = true //支持自动加载图片
        // DOM storage lets pages use localStorage and sessionStorage.
        webSetting.domStorageEnabled = true
        // Default cache policy: cached resources are used while valid, otherwise they are fetched
        // from the network.
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        webSetting.textZoom = 100

        //支持缩放
        webSetting.setSupportZoom(true)
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSetting.builtInZoomControls = true
        //隐藏原生的缩放控件
        webSetting.displayZoomControls = false;
        //将图片调整到适合WebView的大小
        webSetting.useWideViewPort = true
        // Lays content out in one column sized to the view width.
        webSetting.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //缩放至屏幕的大小
        webSetting.loadWithOverviewMode = true

        // dzapp webView 标识
        var userAgentString = webSetting.userAgentString ?: ""
        // The marker is appended only when missing, so calling initSetting twice on the same
        // WebView does not repeat it.
        if (!userAgentString.contains(" dzapp/")) {
            userAgentString = "$userAgentString dzapp/"
        }
        webSetting.userAgentString = userAgentString

    }

    /**
     * 获取图标对应的Drawable
     */
    fun getCustomDrawableId(context: Context, icon: String): Drawable? {
        // Maps a WebButtonItem icon string to a drawable. Most come from fixed mipmaps; BACK and
        // CUSTOMER_SERVICE resolve through theme attributes, so they follow the current theme.
        // FROM_URL and any unknown string give null.
        return when (icon) {
            WebIconType.REFRESH.type -> UIUtils.getDrawable(
                context,
                R.mipmap.ic_recommend_change
            )
            WebIconType.SETTING.type -> UIUtils.getDrawable(
                context,
                R.mipmap.ic_msg_setting
            )
            WebIconType.CLEAN.type -> UIUtils.getDrawable(
                context,
                R.mipmap.ic_delete_all_msg
            )
            WebIconType.CLOSE.type -> UIUtils.getDrawable(
                context,
                R.mipmap.ic_close_top
            )
            WebIconType.DATE.type -> UIUtils.getDrawable(
                context,
                R.mipmap.icon_search_white
            )
            WebIconType.FONT.type -> UIUtils.getDrawable(
                context,
                R.mipmap.ic_set_font
            )
            WebIconType.BACK.type -> UIUtils.getDrawableByAttr(
                context,
                R.attr.app_back_iv
            )

            WebIconType.CUSTOMER_SERVICE.type -> UIUtils.getDrawableByAttr(
                context,
                R.attr.top_customer_service_icon
            )
            WebIconType.FROM_URL.type -> null
            WebIconType.READ_ALL.type -> UIUtils.getDrawable(
                context,
                R.mipmap.ic_msg_clear_unread
            )
            WebIconType.DOWNLOAD.type -> UIUtils.getDrawable(
                context,
                R.mipmap.ic_download
            )
            else -> null
        }
    }

    /**
     * 根据扩展交互参数获取对应的按钮列表
     */
    fun getCustomDrawableIdParams(
        context: Context,
        bean: CommandBean,
        interactType: Int
    ): MutableList<WebButtonItem> {
        // A fresh list is built on each call, so callers can change it without touching shared
        // state.
        val list = mutableListOf<WebButtonItem>()

        // Only types 10012, 10004, 10016 and 30000 produce buttons; any other type gives an empty
        // list.
        when (interactType) {
            // 消息回执接口
            10012 -> {
                // The read button is added only when isShow equals true, ignoring case; a missing
                // param counts as false.
                val read = "isShow".getParamsByKey(bean.params)?.toBoolean() ?: false
                val clearType = "clearType".getParamsByKey(bean.params)
                // A missing or unknown clearType falls back to the READ_ALL icon, the same as
                // msgCenter.
                val resType = when (clearType) {
                    // 消息中心
                    "msgCenter" -> WebIconType.READ_ALL.type
                    // 资讯消息
                    "infoMsg" -> WebIconType.CLEAN.type
                    else -> WebIconType.READ_ALL.type

                }
                // For msgCenter the settings button goes in first at index 0, so read-all takes
                // index 1; otherwise read-all alone takes index 0. Example: msgCenter with isShow
                // true gives SETTING at 0 and READ_ALL at 1.
                val infoIcon = when (clearType) {
                    // 消息中心
                    "msgCenter" -> {
                        // PageType.NATIVE makes setWebButtonClickEvent open the native page named
                        // by onClickCallbackEvent, here message_setting, instead of calling
                        // JavaScript.
                        list.add(
                            WebButtonItem(
                                onClickCallbackEvent = "message_setting",
                                icon = WebIconType.SETTING.type,
                                pageType = PageType.NATIVE,
                                position = "right",
                                index = 0
                            )
                        )
                        1
                    }
                    // 资讯消息
                    "infoMsg" -> 0
                    else -> 0

                }
                // On tap, setWebButtonClickEvent either asks for confirmation first, when the
                // tagged command is showReadAll, or falls through to sending readAll to
                // JavaScript.
                if (read)
                    list.add(
                        WebButtonItem(
                            icon = resType,
                            index = infoIcon,
                            onClickCallbackEvent = "readAll",
                            position = "right"
                        )
                    )
            }
            // 字体大小
            10004 -> {
                // The font button has no event; the tap is recognised in setWebButtonClickEvent
                // because the tagged command maps to 10004.
                list.add(
                    WebButtonItem(
                        icon = WebIconType.FONT.type,
                        position = "right"
                    )
                )
            }
            // 客服
            10016 -> {
                // Like the font button, this one is recognised on tap by its command mapping to
                // 10016.
                list.add(
                    WebButtonItem(
                        icon = WebIconType.CUSTOMER_SERVICE.type,
                        position = "right"
                    )
                )
            }
            // 自定义菜单
            30000 -> {
                // Each array element is turned back into a JSON string and parsed into a
                // WebButtonItem; a missing array gives no buttons.
                bean.array?.let {
                    for (i in 0 until it.length()) {
                        val item = it[i].toString()
                        val buttonInfo = JsonUtil.jsonToBean(item, WebButtonItem::class.java)
                        list.add(buttonInfo)
                    }
                }
            }
            else -> {}
        }
        return list
    }

    /**
     * 处理H5协议
     */
    fun handleWebInteract(
        bean: CommandBean,
        callback: CallBackFunction?,
        webHelper: WebViewHelper
    ): Boolean {
        // Unpacks the helper's context, bridge WebView and handler for dispatchCommand; the result
        // says whether the command was consumed.
        return dispatchCommand(
            webHelper.context,
            bean,
            webHelper,
            callback,
            webHelper.bridgeWebView,
            webHelper.handler
        )
    }

    private fun dispatchCommand(
        context: Context,
        command: CommandBean,
        helper: WebViewHelper?,
        callback: CallBackFunction?,
        webView: WebView?,
        handler: WebContract.ViewHandler?
    ): Boolean {
        // Every command name listed here returns true to mark it consumed; any other name returns
        // false.
        when (command.content) {
            "jumpLoginPage" -> {
                // Only guests are sent to login, tagged with the visitor-to-service entry way; for
                // a logged-in user nothing happens, but the command still counts as handled.
                if (AccountUtil.isGuest(context)) {
                    PageManager.toLoginPage(context, LoginEnterWay.VISITOR_TO_SERVICE.type)
                }
                return true
            }

            "addOptional", "deleteOptional" -> {
                val markets = NumberUtils.toInt(command.getParamsElement("market"))
                val code = command.getParamsElement("code")
                val addOptional = command.content == "addOptional"

                return true
            }

            "optionalStockList" -> {
                val pageSize =
                    NumberUtils.toInt(command.getParamsElement("pageSize"))
                val pageNum =
                    NumberUtils.toInt(command.getParamsElement("pageNum"))

                return true
            }

            "getStatusHeight" -> {
                return true
            }

            // 打开股票详情
            "openStockQuote" -> {
                val markets = NumberUtils.toInt(command.getParamsElement("market"))
                val code = command.getParamsElement("code")

                return true
            }

            "needLogin" -> {
                return true
            }

            "sessionCodeExpire" -> {
                //token过期
                return true
            }

            "doRotate" -> {
                // 横竖屏
                return true
            }
        }
        return false
    }

    private fun handleNativeMenu(context: Context, command: CommandBean) {

    }

    /**
     * APP图标按钮的触发事件回调接口
     */
    fun onCustomInteractAction(
        context: Context,
        wrapData: WebMenuWrapData,
        webHelper: WebViewHelper?,
        isBackPressed: Boolean = false
    ): Boolean {
        val commandBean = wrapData.bean
        val action = commandBean.content
        val interactType = wrapData.interactType
        // A back press is only handled for the custom menu type 30000; for example, type 10004
        // with isBackPressed true returns false before any action runs.
        if (interactType != 30000 && isBackPressed) return false
        // 事件回调
        when (action) {
            "eventMenu" -> {//自定义默认事件
                // eventMenu passes the event param name straight to JavaScript with no data.
                val event = commandBean.getParamsElement("event")
                webHelper?.callBackJs(event, null)
                return true
            }
            "urlMenu" -> {//自定义跳转页面
                val url = commandBean.getParamsElement("url")
                // The url param is required here: a missing value throws.
                PageManager.toH5Page(context, url!!)
                return true
            }
            "nativeMenu" -> {
                handleNativeMenu(context, commandBean)
                return true
            }
        }
        // Reached only when the action is not one of the three menu actions above.
        when (interactType) {
            30000 -> { //自定义菜单
                val arrays = commandBean.array ?: return false
                var menuBtn: WebButtonItem? = null
                // Every item is scanned and the last match wins: left buttons for a back press,
                // right buttons for a tap. Items left A, right B, right C give C on tap and A on
                // back.
                for (i in 0 until arrays.length()) {
                    val item = arrays[i].toString()
                    val buttonInfo = JsonUtil.jsonToBean(
                        item,
                        WebButtonItem::class.java
                    )
                    if (buttonInfo.position == "left" && isBackPressed
                        ||
                        buttonInfo.position == "right" && !isBackPressed
                    )
                        menuBtn = buttonInfo
                }

                // No matching button, or an empty event name, returns false so the caller knows
                // nothing was handled.
                val eventId = menuBtn?.onClickCallbackEvent ?: return false
                if (TextUtils.isEmpty(eventId)) return false
                webHelper?.callBackJs(eventId, null)
                return true
            }
        }
        return false
    }

    /**
     * Shows a toast, then runs the caller's optional callback if one was given.
     */
    private fun onTipClick(context: Context, callBack: (() -> Unit)?, clickVIew: View) {
        context.toast("点击了提示")
        callBack?.invoke()
    }

    private fun onTipClose(context: Context, callBack: (() -> Unit)?, clickVIew: View) {
        context.toast("关闭了提示")
        callBack?.invoke()
    }

    /**
     * 获取H5 全屏状态
     */
    fun isWebPageFullScreen(url: String): Boolean {
        // The account-opening URL takes its flag from app settings; any other URL is full screen
        // only when its fullScreen param is exactly the string true, so fullScreen=true gives true
        // and fullScreen=1 gives false.
        return if (url == AppManager.openAccountUrl) {
            AppManager.appSetting.isOpenAccountTitleShow
        } else {
            url.getParamInUrl("fullScreen") == "true"
        }
    }

    /**
     * 获取跑马灯view
     */
    fun getTopTipsView(
        context: Context,
        onContentClick: (() -> Unit)? = null,
        onClockClick: (() -> Unit)? = null
    ): View? {
        // A new marquee is built on each call, with fixed text and 24dp start padding; text and
        // close taps go to onTipClick and onTipClose, which then run the supplied callbacks.
        return DzMarqueeView(context).apply {
            this.setupMarquee(
                "港股level2，美股level0，没有行情提供商",
                announcePaddingStart = UIUtils.dp2px(context, 24f),
                onTextClick = {
                    onTipClick(context, onContentClick, it)
                },
                onCloseClick = {
                    onTipClose(context, onClockClick, it)
                }
            )
        }
    }

    /**
     * 保存 webFont 文本大小信息
     */
    private fun saveFontSize(page: String, it: View, webHelper: WebViewHelper, fontSize: Int) {
        // Stores the chosen size under this page type, then reports it to the page as event 11000
        // through onCallbackJsEvent.
        val item = WebFontItem(page, fontSize)
        it.context.saveItem("", page, item)
        webHelper.onCallbackJsEvent(11000, fontSize)
    }

    /**
     * 消息页跳转设置页
     */
    private fun openMessageSetting(it: ImageView, clickView: View) {
        // Uses the same page key as the msgCenter settings button built in
        // getCustomDrawableIdParams.
        PageManager.toNewPage(it.context, "message_setting")
    }

    /**
     * 消息页刷新数据
     */
    private fun callReadAll(webHelper: WebViewHelper?) {
        // Sends readAll with isReadAll true; it runs only after the user confirms the dialog in
        // setWebButtonClickEvent.
        webHelper?.callBackJs("readAll", JSONObject().apply {
            put("isReadAll", true)
        })
    }

    /**
     * Checks run in a fixed order and the first match returns: native page, read-all dialog,
     * customer service, font size, refresh, download, then the plain JavaScript event. A NATIVE
     * item therefore never reaches the JavaScript callback, even if it has an event name.
     */
    fun setWebButtonClickEvent(view: View, webHelper: WebViewHelper?) {

        // Whoever builds the button must set both tags: the item under the view id and the command
        // under id plus EXTRA_DATA_ID. A missing or wrongly typed tag becomes null through as?.
        val item = view.getTag(view.id) as? WebButtonItem
        val body = view.getTag(view.id + EXTRA_DATA_ID) as? CommandBean

        if (item?.pageType == PageType.NATIVE) {
            // For native items onClickCallbackEvent holds a page key, not a JavaScript event; with
            // no key the tap does nothing.
            item.onClickCallbackEvent?.let { pageKey ->
                PageManager.toNewPage(view.context, pageKey)
            }
            return
        }

        if (body?.content == "showReadAll") {
            // msgCenter gets the read-all hint and any other clearType gets the clear-all hint;
            // readAll is sent to the page only on confirm.
            val readAllText = if ("clearType".getParamsByKey(body.params) == "msgCenter") {
                view.context.getString(R.string.user_read_all_msg_hint)
            } else {
                view.context.getString(R.string.user_clear_all_msg_hint)
            }
            readAllText.showNormalDialog(
                context = view.context,
                confirm = { callReadAll(webHelper) }
            )
            return
        }

        // 客服
        if (webHelper?.webInteract?.nameToType(body?.content ?: "") == 10016) {
            // nameToType maps the command name to an interact type, and a missing command is
            // passed as an empty name; 10016 opens the customer service dialog on the bridge
            // WebView.
            DialogManager.showCallCustomerDialog(webHelper.bridgeWebView)
            return
        }

        // 字体大小
        if (webHelper?.webInteract?.nameToType(body?.content ?: "") == 10004) {
            // The pageType param keys the stored size, so each page type keeps its own font size;
            // a missing param uses an empty key.
            val page = body?.getParamsElement("pageType") ?: ""
            val fontSize = view.context.getWebPageFontSize(page)
            // The window returns the picked size, which is converted to Int and then saved and
            // reported through saveFontSize.
            DialogManager.showSetFontWindow(webHelper.bridgeWebView, fontSize) { fontSize ->
                saveFontSize(page, view, webHelper, fontSize.toInt())
            }
            return
        }

        // REFRESH reloads the current page in place.
        if (item?.onClickNativeAction == NativeAction.REFRESH.type) {
            webHelper?.bridgeWebView?.reload()
            return
        }

        if (item?.onClickNativeAction == NativeAction.DOWNLOAD.type) {
            // For DOWNLOAD the command content is the address handed to the external browser; a
            // missing command passes an empty string.
            AppUtil.startBrowserActivity(view.context, body?.content ?: "")
            return
        }

        // Fallback: any other item with an event name sends it to JavaScript without data; an item
        // without one does nothing.
        item?.onClickCallbackEvent?.let {
            webHelper?.callBackJs(it, null)
            return
        }
    }

    /**
     * 标题栏右侧特定入口
     */
    fun setupTitleMoreAction(url: String, moreView: ImageView) {
        // 消息中心
        url.let {
            // The button is set up only for the message-center page, and only when settings allow
            // it; otherwise the view is left as it was, so the caller sets its default visibility.
            if (it == H5Config.getUrlById("/standard/message-center-home.html") && AppManager.appSetting.isMsgSettingShow) {

                moreView.setImageDrawable(
                    UIUtils.getDrawableByAttr(
                        moreView.context,
                        ResourceConfig.getMsgSettingAttrId()
                    )
                )
                moreView.visibility = View.VISIBLE
                // Tapping opens the message_setting native page.
                moreView.setOnClickListener { openMessageSetting(moreView, it) }
            }
        }
    }
}
