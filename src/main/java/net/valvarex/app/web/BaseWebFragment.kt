/*
 * Hosts a BridgeWebView page inside the fragment_base_web layout, binding its views in initLayout
 * and loading the URL either at once in initData or on the first show when lazyLoad is set.
 * Loading, JS callbacks and lifecycle handling go through a WebViewHelper, while load progress and
 * errors drive a WebLoadStateHelper, the progress bar and the swipe-refresh spinner. Local
 * broadcasts and EventBus network events are turned into JS events, reloads or trade actions. Page
 * commands arrive in receiveCommand: sharing is handled here, and trade commands go to a
 * TradeModule that is created on first use. The loadFailed flag is set by onError and network
 * events, and it decides whether a reconnect reloads the page and whether a finished load hides
 * the error layout.
 */
package net.valvarex.app.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction

import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.base.viewmodel.BaseContainerViewModel
import net.valvarex.app.databinding.FragmentBaseWebBinding
import net.valvarex.app.utils.ThemeUtil
import net.valvarex.app.web.bean.CommandBean
import net.valvarex.app.web.bean.WebMenuWrapData
import net.valvarex.app.web.bean.WebNavigationTitleWrapData
import net.valvarex.app.web.presenter.WebContract
import net.valvarex.app.web.presenter.WebViewHelper
import net.valvarex.app.web.ui.TradeModule
import net.valvarex.app.web.viewmodel.BaseWebViewModel
import net.valvarex.app.web.viewmodel.ShareViewModel
import net.valvarex.common.appendParams
import net.valvarex.common.getParamInUrl
import net.valvarex.common.getParamsByKey
import net.valvarex.common.config.H5Config
import net.valvarex.common.ext.getSafeAreaTop
import net.valvarex.common.ext.onSingleClick
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.WebManager
import net.valvarex.toolkit.BroadcastRegister
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.common.IGetWrapData
import net.valvarex.toolkit.common.MessageEvent
import net.valvarex.toolkit.common.WrapData
import net.valvarex.toolkit.log.LogUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Subclasses must supply the title view and the initChildLayout and initChildData hooks, and they
 * may add broadcast actions through getLocalBroadcast.
 */
abstract class BaseWebFragment : BaseFragment(), BridgeWebView.OnWebViewScrollChangeListener, WebContract.ViewHandler, BroadcastRegister.Callback {

    /**
     * Both view models are scoped to this fragment and created lazily; shareViewModel is only
     * touched by handleShare, and webViewModel is only handed to TradeModule.
     */
    private val shareViewModel: ShareViewModel by lazy { ViewModelProvider(this).get(ShareViewModel::class.java) }
    private val webViewModel: BaseWebViewModel by lazy { ViewModelProvider(this).get(BaseWebViewModel::class.java) }

    // 容器ViewModel
    private var containerViewModel: BaseContainerViewModel? = null

    // 网页上级布局
    var webRootLayoutParent: View? = null

    // 网页根布局
    var webRootLayout: LinearLayout? = null

    // 网页标题布局
    var webTitleLayout: LinearLayout? = null

    // 网页载体
    var webView: BridgeWebView? = null

    // 网页进度条
    var progressBar: ProgressBar? = null

    // 标题下阴影
    var shadowView: View? = null

    // 顶部自定义背景
    var customTopBackgroundView: ImageView? = null

    // webView管理
    var webViewHelper: WebViewHelper? = null

    // 交易模块
    private var tradeModule: TradeModule? = null

    // 是否可以下拉刷新
    private var refreshEnabled = false

    // 是否懒加载
    private var lazyLoad = false

    // 是否全屏
    private var isFullScreen = false

    /**
     * Reports the value that readBundle derives from the URL through
     * WebManager.isWebPageFullScreen.
     */
    protected fun getFullScreen(): Boolean {
        return isFullScreen
    }

    private var pendingIndex: Int = -1

    // 广播管理者
    private var broadcastRegister: BroadcastRegister? = null

    // 是否刷新失败
    private var loadFailed = false

    // 网页加载状态辅助类
    private var webLoadStateHelper: WebLoadStateHelper? = null

    // 视图绑定
    private lateinit var binding: FragmentBaseWebBinding

    private var isFirstLoad = true

    /**
     * Holds the URL from readBundle, possibly with safeAreaTop appended, and is overwritten by
     * every loadUrl; the lazy load and handleShare's fallback link read it.
     */
    var url: String = ""
    /**
     * When not empty, this bundle title overrides getPageTitle.
     */
    var title: String = ""

    /**
     * When this returns null, navigation title updates are forwarded to the host context instead.
     */
    protected abstract fun getTitleView(): TextView?

    open fun getTipsRootView(): ViewGroup? {
        // The tips view is added as the first child of this group, so overriding it moves where
        // the tips appear.
        return webTitleLayout
    }

    /**
     * Final because initLayout binds FragmentBaseWebBinding, which only fits this layout.
     */
    final override fun getLayoutResource(): Int {
        return R.layout.fragment_base_web
    }

    override fun getPageTitle(): String {
        if (!TextUtils.isEmpty(title)) {
            return title
        }
        return super.getPageTitle()
    }

    /**
     * Builds a new object on every call; reads and writes are forwarded to the host context when
     * it implements IGetWrapData, otherwise reads return null and writes of non-title data are
     * dropped.
     */
    override fun getWrapDataCallback(): IGetWrapData {
        return object : IGetWrapData {
            override fun getWrapData(wrapDataCls: Class<*>?): WrapData? {
                (context as? IGetWrapData)?.let {
                    return it.getWrapData(wrapDataCls)
                }
                return null
            }

            override fun setWrapData(wrapData: WrapData?) {
                // A title goes to the local title view when there is one; a menu first clears the
                // JS callback that onBackClick marked and is then forwarded like any other data.
                when (wrapData) {
                    is WebNavigationTitleWrapData -> {
                        val title = wrapData.title
                        getTitleView()?.let {
                            it.text = title
                        } ?: (context as? IGetWrapData)?.let {
                            // A null title is forwarded as an empty string.
                            it.setWrapData(WebNavigationTitleWrapData(title ?: ""))
                        }
                    }
                    is WebMenuWrapData -> {
                        containerViewModel?.clearMarkJsCallback()
                        (context as? IGetWrapData)?.let {
                            it.setWrapData(wrapData)
                        }
                    }
                    else -> {
                        (context as? IGetWrapData)?.let {
                            it.setWrapData(wrapData)
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty URL or lazyLoad skips the load here; onFragmentShown then does it. initChildData
     * runs in either case, after the load has been started.
     */
    final override fun initData() {
        if (!TextUtils.isEmpty(url) && !lazyLoad) {
            loadUrl(url)
        }
        initChildData()
    }

    /**
     * The views and the helpers are bound before initChildLayout, so subclasses can use every
     * field there; broadcast registration comes last.
     */
    final override fun initLayout(view: View?) {
        if (view == null) return
        // binding is lateinit, so onProgressChanged and onWebRefresh rely on this method having
        // run first.
        binding = FragmentBaseWebBinding.bind(view)
        // Scoped to the activity, so this instance is shared with the container and with any other
        // fragment in the same activity.
        containerViewModel = ViewModelProvider(requireActivity()).get(BaseContainerViewModel::class.java)
        //设置动态语言参数
        ThemeUtil.fitLanguageConfig(context)
        //绑定组件
        webRootLayoutParent = binding.webRootLayoutId
        webRootLayout = binding.webContentLayoutId
        webTitleLayout = binding.webTitleLayoutId
        webView = binding.webViewId
        // When the config disables the bar, progressBar stays null and every progress update skips
        // it.
        if (H5Config.isWebProgressBarShow()) {
            progressBar = binding.webProgressBarId
        }
        shadowView = binding.webShadowId
        customTopBackgroundView = binding.webTopBgIvId
        // The helper reports back to this fragment through the WebContract.ViewHandler callbacks
        // below.
        webViewHelper = WebViewHelper(context, webView!!, this@BaseWebFragment)
        //监听滑动
        webView!!.setOnWebViewScrollChangeListener(this@BaseWebFragment)

        //初始化网页状态辅助类
        webLoadStateHelper = WebLoadStateHelper(
            requireActivity(),
            webView,
            binding.webErrorLayoutId.root,
            binding.webLoadingGifId
        )
        //按钮监听
        binding.webErrorLayoutId.btWebRefreshNow.onSingleClick {
            // The retry button on the error layout reloads through the same path as
            // pull-to-refresh.
            reload()
        }
        //页面布局
        initChildLayout()
        //开启下拉刷新
        binding.webRefreshId.isEnabled = refreshEnabled
        binding.webRefreshId.setColorSchemeColors(UIUtils.getColorByAttr(context, R.attr.swipe_refresh_color))
        binding.webRefreshId.setOnRefreshListener {
            onWebRefresh()
        }

        // Each fixed action has its own branch in onReceive(Context, Intent); actions added by
        // subclasses fall through to onReceive(String).
        val broadcastFilter = mutableListOf(
            "login.success",//登录成功
            "trade_login.cancel",//取消登录
            "action.TRADE_SETTING_CHANGE",//设置变化
            "action.TRADE_OFFLINE",//账户已离线
            "broadcast.change.quote.url",//广播通知报价服务更改地址
            "action.NETWORK_RECONNECT",//网络重连
            "action.TRADE_IDLE_LOCK",//锁屏广播
            "action.CALLBACK_FROM_PDF",//PDF操作完成
        )
        // The default getLocalBroadcast adds nothing.
        broadcastFilter.addAll(getLocalBroadcast())
        //注册全局广播
        broadcastRegister = BroadcastRegister.registerLocal(
            context,
            this,
            *broadcastFilter.toTypedArray()
        )
    }

    /**
     * The fragment counts as shown on creation only when it is hosted directly by a
     * BaseContainerActivity.
     */
    override val isFragmentShowOnCreate: Boolean
        get() = context is BaseContainerActivity

    /**
     * 加载网页
     */
    open fun loadUrl(url: String) {
        // Stored first, so reload, the lazy load and handleShare all see the latest URL.
        this.url = url
        webViewHelper?.loadUrl(this.url)
    }

    /**
     * The visibility of the tips follows the global flag AppManager.isUserCloseQuoteTip. The view
     * is created once as the first child, and later shows only toggle its visibility.
     */
    override fun onAction(action: String?) {
        when (action) {
            "top_tips_show" -> {
                val tipsRootView = getTipsRootView()
                val closed = AppManager.isUserCloseQuoteTip
                tipsRootView?.visibility = if (closed) View.GONE else View.VISIBLE
                if (tipsRootView != null && tipsRootView.childCount == 0) {
                    // Closing the tip sets the global flag, so later "top_tips_show" actions keep
                    // it hidden.
                    val topTipsView = WebManager.getTopTipsView(context) { closeTipsAndHide(tipsRootView) }
                    tipsRootView.addView(topTipsView)
                } else {
                    tipsRootView?.getChildAt(0)?.visibility = if (closed) View.GONE else View.VISIBLE
                }
            }
            "top_tips_hide" -> {
                val tipsRootView = getTipsRootView()
                tipsRootView?.visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 当需要回调javaScript时
        webViewHelper?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 后退按钮被点击，此处让webView后退
     */
    override fun onBackClick(): Boolean {
        // Checks run in this order: the page's back intercept (sends event 11005), the custom menu
        // action with the back flag, then WebView history, then the default. For example, a page
        // with history and no intercept or menu action just goes back and consumes the click.
        val callback = getWrapDataCallback()
        val wrapData = callback.getWrapData(WebMenuWrapData::class.java)
        if (webViewHelper?.isBackIntercept == true) {
            webViewHelper?.onCallbackJsEvent(11005)
            return true
        }

        if (wrapData is WebMenuWrapData) {
            if (WebManager.onCustomInteractAction(context, wrapData, webViewHelper, true)) {
                // Once the menu action has handled the back press, its command content is marked
                // in the container view model; the next WebMenuWrapData clears that mark.
                containerViewModel?.markDeleteJsCallback(wrapData.bean.content)
                return true
            }
        }
        if (webViewHelper?.canGoBack() == true) {
            webViewHelper?.goBack()
            return true
        }
        return super.onBackClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if a subscriber registers twice, so the check keeps a repeated onCreate
        // safe.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // With an activity context the helper's full destroy runs; otherwise only its pending
        // reload task is cancelled.
        if (context is Activity) {
            webViewHelper?.onActivityDestroy(context as Activity)
        } else {
            webViewHelper?.cancelReloadTask()
        }
        //注销广播监听
        broadcastRegister?.unregisterLocal()
        //注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Setting both to null makes any later callback that uses ?. do nothing.
        webView = null
        webViewHelper = null
    }

    override fun onError(errorCode: Int) {
        // When the setting is off, errors are ignored and loadFailed keeps its value.
        if (AppManager.appSetting.isShowWebError) {
            // These codes show the failure page but leave loadFailed false, so a network reconnect
            // will not reload the page. Codes -2, -6, -7 and -8 set it true, which arms that
            // reload. Any other code clears the flag without showing a failure.
            if (errorCode == -14 || errorCode == -12) { // 文件未找到、URL错误
                loadFailed = false
                webLoadStateHelper?.onPageLoadFail()
            } else if (errorCode == -2) { // 网络问题的几种情况
                loadFailed = true
                webLoadStateHelper?.onPageLoadFail()
            } else if (errorCode == -6 || errorCode == -7 || errorCode == -8) {
                loadFailed = true
                webLoadStateHelper?.onPageLoadFail()
            } else {
                loadFailed = false
            }
        }
    }

    /**
     * Hiding pauses the page and tells the trade module that it is leaving; onFragmentShown
     * reverses both.
     */
    override fun onFragmentHidden(isInitDone: Boolean) {
        super.onFragmentHidden(isInitDone)
        webViewHelper?.onWebViewStop()
        tradeModule?.onLeavingPage()
    }

    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        // The lazy load runs on the first show only, because the flag is then cleared and later
        // shows just resume.
        if (lazyLoad && url.isNotEmpty()) {
            loadUrl(url)
            lazyLoad = false
        }
        webViewHelper?.onWebViewResume()
        tradeModule?.onEnterPage()
    }

    override fun onLoadError() {
        // These callbacks can arrive off the main thread; they are posted to the UI thread and
        // dropped if the fragment has no activity.
        activity?.runOnUiThread {
            webLoadStateHelper?.onPageLoadFail()
        }
    }

    override fun onLoadSuccess() {
        activity?.runOnUiThread {
            webLoadStateHelper?.onPageLoadSuccess()
        }
    }

    override fun onLoadingPage() {
        activity?.runOnUiThread {
            // Each new load clears any earlier failure, so a stale flag cannot trigger a reload on
            // reconnect.
            loadFailed = false
            webLoadStateHelper?.onPageLoading()
        }
    }

    /**
     * 网络状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkStateChanged(event: MessageEvent) {
        // Only events of type 36 are handled. what == 1 counts as a reconnect, and any other value
        // as a disconnect.
        if (event.type == 36) {
            if (event.what == 1) {
                LogUtils.DEBUG.d("BaseWebFragment", "网络已重新连接")
                // A reload needs both the flag and the helper's LOAD_FAILED state. For example, an
                // error -8 sets the flag and shows the failure page, so a reconnect reloads. The
                // flag is then cleared whatever the outcome.
                if (loadFailed && webLoadStateHelper?.getCurrentState() ==  WebLoadState.LOAD_FAILED) {
                    LogUtils.DEBUG.d("BaseWebFragment", "网络恢复，执行刷新")
                    reload()
                }
                loadFailed = false
            } else {
                // A disconnect while a page is still LOADING is turned into a load failure
                // straight away.
                loadFailed = true
                LogUtils.DEBUG.w("BaseWebFragment", "网络已断开")
                if (webLoadStateHelper?.getCurrentState() == WebLoadState.LOADING) {
                    //网络断开后，如果有未完成的页面加载，必须认定为加载失败
                    onLoadError()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        //暂停网页
        webViewHelper?.onWebViewStop()
    }

    /**
     * At 100 the bar is hidden and the refresh spinner stops; below 100 the bar shows the percent.
     * A subclass that returns false from needShowProgressBarBelowTitle keeps the bar hidden. When
     * a load finishes without a failure, the WebView is shown and the error layout is hidden 100
     * ms later.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (needShowProgressBarBelowTitle()) {
            if (newProgress == 100) {
                progressBar?.visibility = View.GONE
                binding.webRefreshId.isRefreshing = false
            } else {
                progressBar?.visibility = View.VISIBLE
                progressBar?.progress = newProgress
            }
        } else {
            progressBar?.visibility = View.GONE
            binding.webRefreshId.isRefreshing = false
        }
        if (newProgress == 100 && !loadFailed) {
            webView?.visibility = View.VISIBLE
            binding.webErrorLayoutId.root.postDelayed({
                binding.webErrorLayoutId.root.visibility = View.GONE
            }, 100L)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        webViewHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Resumes only when the fragment is currently shown, so a hidden page stays paused after
        // the activity resumes.
        if (isFragmentShown) {
            //恢复网页
            webViewHelper?.onWebViewResume()
            tradeModule?.onEnterPage()
        }
    }

    /**
     * Unlike onBackClick, this runs the menu action without the back flag and does not mark a JS
     * callback.
     */
    override fun onRightClick() {
        val callback = getWrapDataCallback()
        val wrapData = callback.getWrapData(WebMenuWrapData::class.java)
        if (wrapData is WebMenuWrapData) {
            WebManager.onCustomInteractAction(context, wrapData, webViewHelper)
        }
    }

    override fun onStop() {
        super.onStop()
        tradeModule?.onLeavingPage()
    }

    override fun onViewClick(view: View?) {
        view?.let { WebManager.setWebButtonClickEvent(it, webViewHelper) }
    }

    /**
     * The spinner normally stops when progress reaches 100; this 5-second post is a fallback for
     * pages that never finish.
     */
    open fun onWebRefresh() {
        reload()
        //五秒后仍无反应，取消转圈等待
        post({
            binding.webRefreshId.isRefreshing = false
        }, 5000L)
    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        // A null bundle or missing keys give an empty URL, an empty title and lazyLoad false.
        var originUrl = bundle?.getString("url") ?: ""
        title = bundle?.getString("title") ?: ""
        lazyLoad = bundle?.getBoolean("lazyLoad") ?: false
        isFullScreen = WebManager.isWebPageFullScreen(originUrl)
        // Full-screen URLs that lack safeAreaTop get the top safe-area inset, converted with
        // px2dp, appended as that parameter before the URL is stored.
        if (isFullScreen && TextUtils.isEmpty(originUrl.getParamInUrl("safeAreaTop"))) {
            val top = requireContext().getSafeAreaTop()
            originUrl = originUrl.appendParams("safeAreaTop=${UIUtils.px2dp(context, top)}")
        }
        url = originUrl
    }

    /**
     * The command content name is mapped to a numeric type by webInteract. Returning true means
     * the command was consumed, and false leaves it to the caller. A share command with null
     * params is still reported as consumed.
     */
    override fun receiveCommand(cmdType: Int, bean: CommandBean?, function: CallBackFunction?): Boolean {
        val currentType = webViewHelper?.webInteract?.nameToType(bean?.content ?: "")
        when(currentType) {
            10011 -> {
                val content = bean?.params
                content?.let {
                    handleShare(context, it, url)
                }
                return true
            }
            10019,
            10017,
            10018 -> {
                if (tradeModule == null) {
                    // webViewHelper must be non-null here, which holds only after initLayout and
                    // before onDestroy. The module is created once and reused for every later
                    // trade command.
                    tradeModule = TradeModule(webViewHelper!!, webViewModel)
                }
                tradeModule?.handleInteractEvent(currentType, bean, function)
                return true
            }
            10014 -> {
                if (tradeModule == null) {
                    tradeModule = TradeModule(webViewHelper!!, webViewModel)
                }
                // Type 10014 only creates the module if needed and enters the page with false.
                tradeModule?.onEnterPage(false)
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * 重新加载网页
     */
    open fun reload() {
        webViewHelper?.reload()
    }

    abstract fun initChildLayout()

    abstract fun initChildData()

    /**
     * Delegates to the subclass hook; the default false lets the WebView load the URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return childShouldOverrideUrlLoading(view, request)
    }

    open fun childShouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return false
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "login.success" -> {//登录成功
                webViewHelper?.onCallbackJsEvent(11001)
                onLoginSuccess()
                // Event 11001 always goes to the page, but the trade module is told only when the
                // "arg5" extra is true.
                if (intent.getBooleanExtra("arg5", false)) {
                    tradeModule?.onReceiveLoginEvent()
                }
            }
            "trade_login.cancel" -> {//取消登录
                // Happens only once a trade module exists; the host activity is finished only when
                // it is a BaseContainerActivity.
                tradeModule?.let {
                    it.onCancelLogin()
                    ((requireActivity() as? BaseContainerActivity))?.finish()
                }
            }
            "action.TRADE_SETTING_CHANGE" -> {//设置变化
                webViewHelper?.onCallbackJsEvent(11003)
            }
            "action.TRADE_OFFLINE" -> {//账户已离线
                webViewHelper?.onCallbackJsEvent(11001)
            }
            "action.NETWORK_RECONNECT" -> { //网络重连
                // When the helper reports the page as not loaded, the page is reloaded; otherwise
                // it is sent event 11006.
                if (webViewHelper?.isPageLoadSuccess == false){
                    //如果页面加载失败，需要重新刷新页面
                    reload()
                } else{
                    webViewHelper?.onCallbackJsEvent(11006)
                }
            }
            "broadcast.change.quote.url" -> {//广播通知报价服务更改地址
                webViewHelper?.onCallbackJsEvent(11002)
            }
            "action.TRADE_IDLE_LOCK" -> {// 锁屏
                tradeModule?.checkUnlockShow()
            }
            "action.CALLBACK_FROM_PDF" -> {// PDF操作完成
                // The PDF result is sent under the name registered for type 11009. It carries the
                // "object" JSON extra, or an empty object, plus isReadAll from the "action" extra.
                // For example, {"id":1} with action true becomes {"id":1,"isReadAll":true}.
                val eventType = webViewHelper?.webInteract?.typeToName(11009)
                if (eventType != "") {
                    val action = intent.getBooleanExtra("action", false)
                    val objectJson = intent.getStringExtra("object") ?: ""
                    val jsonObject = if (TextUtils.isEmpty(objectJson)) JSONObject() else JSONObject(objectJson)
                    jsonObject.put("isReadAll", action)
                    webViewHelper?.callBackJs(eventType, jsonObject)
                    // 通知回调已经发出
                    webViewHelper?.webInteract?.onCallEventFinish()
                }
            }
            else -> {
                // Actions added through getLocalBroadcast end up here for subclasses to handle.
                onReceive(intent?.action ?: "")
            }
        }
    }

    open fun onReceive(action: String) {

    }

    /**
     * Subclasses return extra local actions to register; these are appended to the fixed list in
     * initLayout.
     */
    open fun getLocalBroadcast() = arrayOf<String>()

    /**
     * Returning false hides the bar for good and leaves the subclass to show progress itself.
     */
    open fun needShowProgressBarBelowTitle(): Boolean {
        //子类可重写以自行管理进度条
        return true
    }

    /**
     * Returning false leaves phone links to the helper's default handling.
     */
    override fun onCallPhone(phoneUrl: String?): Boolean {
        return false
    }

    override fun onHideCustomView() {
    }

    override fun onLandscapeChanged(isLandscape: Boolean) {
    }

    open fun onLoginSuccess() {
    }

    public override fun onReceivedRightTitle(rightText: String?, bean: CommandBean?) {
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
    }

    override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
    }

    private fun closeTipsAndHide(group: ViewGroup) {
        AppManager.isUserCloseQuoteTip = true
        group.visibility = View.GONE
    }

    /**
     * The "link" param is preferred over the current page link, and share=0 is appended to
     * whichever is chosen. The type comes from "type" and falls back to "shareType"; for example,
     * an empty "type" with "shareType" set to image gives image. Nothing is shared when the
     * context is null.
     */
    private fun handleShare(context: Context?, content: HashMap<String, String>, link: String?) {
        val title = "title".getParamsByKey(content)
        val text = "content".getParamsByKey(content)
        val imgUrl = "imgUrl".getParamsByKey(content)
        val finalLink = ("link".getParamsByKey(content).takeUnless {
            TextUtils.isEmpty(it)
        } ?: link)?.appendParams("share=0")
        val path1 = "type".getParamsByKey(content)
        val path2 = "shareType".getParamsByKey(content)
        val type = path1.takeUnless {
            TextUtils.isEmpty(it)
        } ?: path2
        shareViewModel.onShare(context ?: return, type, title, text, imgUrl, finalLink ?: "")
    }

}
