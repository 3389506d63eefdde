/*
 * Wraps a BridgeWebView: it installs chrome and web clients, forwards page progress, errors,
 * titles, custom views, file choosing and tel: links to an optional ViewHandler, and exchanges
 * JSON messages with page scripts over the JS bridge. Calls from the page arrive on the
 * "executeNative" handler, and dispatchCommand offers them first to WebManager, then to the active
 * AbsWebInteract, then to the handler. Events to the page go out through onCallbackJsEvent and
 * callBackJs on the "executeJS" handler. loadUrl and reload set isPageLoadSuccess, main-frame
 * errors clear it, and it is read at 100% progress. Sending event 11006 arms a 10 s reload, which
 * is cancelled when the page calls back or logs the bridge warning; onActivityDestroy cancels
 * pending reloads and unregisters broadcast listeners.
 */
package net.valvarex.app.web.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction

import java.util.LinkedHashSet

import org.json.JSONObject

import net.valvarex.app.entity.TradeSettingItem
import net.valvarex.app.utils.AppUtil
import net.valvarex.app.utils.FileChooserHelper
import net.valvarex.app.utils.ThemeUtil
import net.valvarex.app.web.bean.CommandBean
import net.valvarex.app.web.bean.JsCallBean
import net.valvarex.app.web.bean.JsConfigBean
import net.valvarex.app.web.bean.JsServerInfoBean
import net.valvarex.app.web.bean.JsUserInfoBean
import net.valvarex.app.web.interact.AbsWebInteract
import net.valvarex.app.web.interact.DzNewWebInteract
import net.valvarex.app.web.interact.DzWebInteract
import net.valvarex.common.config.H5Config
import net.valvarex.common.isPDFUrl
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.ServerManager
import net.valvarex.common.manager.WebManager
import net.valvarex.toolkit.BroadcastRegister
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils

/**
 * Implements WebContract.View so WebManager and the interact objects can call back into the page,
 * and BroadcastRegister.Callback so it can receive local broadcasts. handler is nullable and
 * mutable, and every use checks it, so setting it to null stops UI notifications while the clients
 * stay attached.
 */
class WebViewHelper(
	val context: Context,
	val bridgeWebView: BridgeWebView,
	var handler: WebContract.ViewHandler?
) : WebContract.View, BroadcastRegister.Callback {

	companion object {
		const val TAG = "WebViewHelper"
		/**
		 * When a console message contains this text, onConsoleMessage cancels the pending timeout
		 * reload, the same as an executeNative call does.
		 */
		const val NO_FUNCTION_ERROR = "WebViewJavascriptBridge: WARNING: javascript handler threw."
		/**
		 * Delay in milliseconds before reloadTask runs after event 11006 is sent: 10 × 1000 = 10
		 * 000 ms.
		 */
		const val TIME_OUT = 10 * 1000L
		/**
		 * Time in milliseconds that reloadPending stays true after the 11001 event is sent.
		 */
		const val TIME_HANDLE_ERROR_DELAY = 1000L
	}

	var pageTag = ""
	private var title: String? = null
	/**
	 * While true, isHandleOfflineErrorPermit is false and another 11001 send does not start a
	 * second reset timer.
	 */
	private var reloadPending = false
	var isPageLoadSuccess = true // 页面加载是否成功

	/**
	 * Set by onWebViewResume and cleared by onWebViewStop.
	 */
	var isWebViewVisible: Boolean = false
		private set

	// 是否截获返回按键
	var isBackIntercept: Boolean = false

	private var fontSize: Int = 0
	private var fileChooserHelper: FileChooserHelper? = null
	private var broadcastRegister: BroadcastRegister? = null
	var webInteract: AbsWebInteract? = null
		private set

	/**
	 * A single Runnable instance, so removeCallbacks can find and cancel it. A fresh lambda on
	 * each post could not be removed.
	 */
	private val reloadTask = Runnable { bridgeWebView.reload() }

	/**
	 * webInteract is chosen once, from the app setting read at construction, so a later change to
	 * that setting does not affect this instance.
	 */
	init {
		if (ServerManager.SERVER == ServerManager.ServerType.DEV) {
			bridgeWebView.setDebugMode(true)
		}
		fontSize = ThemeUtil.getFontSize(context)
		setupWebView()
		initFileChooser()

		webInteract = if (AppManager.appSetting.isNewH5InteractEnable) DzNewWebInteract() else DzWebInteract()
	}

	private fun setupWebView() {
		WebManager.initSetting(bridgeWebView)
		bridgeWebView.webChromeClient = object : WebChromeClient() {
			override fun onProgressChanged(view: WebView, newProgress: Int) {
				handler?.onProgressChanged(view, newProgress)
				// At 100% the flag chooses the callback. Any main-frame error reported earlier in
				// the same load has already cleared it.
				if (newProgress == 100) {
					if (isPageLoadSuccess) {
						handler?.onLoadSuccess()
					} else {
						handler?.onLoadError()
					}
				}
			}

			override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
				// The comparison with true covers a null message or a null ConsoleMessage.
				if (consoleMessage?.message()?.contains(NO_FUNCTION_ERROR) == true) {
					cancelReloadTask()
				}
				return super.onConsoleMessage(consoleMessage)
			}

			override fun onReceivedTitle(view: WebView, title: String) {
				// The title is delivered 500 ms later, and only while the title field is null.
				view.postDelayed({
					if (this@WebViewHelper.title == null) {
						handler?.onReceivedTitle(view, title)
					}
				}, 500)
			}

			override fun onShowCustomView(view: View, callback: CustomViewCallback) {
				showCustomView(view, callback)
			}

			override fun onHideCustomView() {
				hideCustomView()
			}

			override fun onShowFileChooser(
				webView: WebView,
				filePathCallback: ValueCallback<Array<Uri>>,
				fileChooserParams: FileChooserParams
			): Boolean {
				// Returning false when no helper exists tells WebView that the chooser request was
				// not handled.
				return fileChooserHelper?.onShowFileChooserImpl(webView, filePathCallback, fileChooserParams)
					?: false
			}

			fun openFileChooser(uploadMsg: ValueCallback<Uri?>?) {
				openFileChooserImpl(uploadMsg, "image/*", "")
			}

			override fun openFileChooser(uploadMsg: ValueCallback<Uri?>?, acceptType: String?, capture: String?) {
				openFileChooserImpl(uploadMsg, acceptType, capture)
			}

			override fun getVideoLoadingProgressView(): View {
				val loadingView = FrameLayout(context)
				loadingView.layoutParams =
					FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
				return loadingView
			}
		}
		bridgeWebView.webViewClient = object : BridgeWebViewClient(bridgeWebView) {
			override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
				super.onReceivedError(view, request, error)
				// Errors from subresources are ignored, so a failed image or script does not mark
				// the page as failed.
				if (request.isForMainFrame) {
					isPageLoadSuccess = false
					handler?.onError(error.errorCode)
				}
			}

			override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
				super.onReceivedHttpError(view, request, errorResponse)
				if (request?.isForMainFrame == true && errorResponse != null) {
					if (errorResponse.statusCode >= 400) {
						isPageLoadSuccess = false
						// The status is negated before it is passed on. For example, 404 becomes
						// -404, which lies below the small negative WebViewClient ERROR_ codes.
						handler?.onError(-errorResponse.statusCode)
					}
				}
			}

			override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
				// When there is no handler, the result is true and the navigation is blocked. When
				// the handler returns false, the bridge client decides.
				return handler?.shouldOverrideUrlLoading(view, request)?.let {
					if (it) {
						true
					} else super.shouldOverrideUrlLoading(view, request)
				} ?: true
			}

			/**
			 * 加载失败
			 */
			@Suppress("DEPRECATION")
			override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
				// This deprecated overload has no main-frame check, so any error it reports marks
				// the load as failed.
				super.onReceivedError(view, errorCode, description, failingUrl)
				isPageLoadSuccess = false
				handler?.onError(errorCode)
			}
		}
		bridgeWebView.setWebClientInterceptHandler { view, url, bitmap ->
			if (!TextUtils.isEmpty(url)) {
				// The scheme check is case-insensitive, so "TEL:" also reaches onCallPhone. Every
				// branch yields false.
				if (url.lowercase().startsWith("tel:")) {
					handler?.onCallPhone(url)
					false
				} else false
			} else false
		}
		bridgeWebView.registerHandler("executeNative") { data, function ->
			LogUtils.DEBUG.d(TAG, "handler(${this.hashCode()}) $data=>>${bridgeWebView.url}")
			// Any call from the page cancels the timeout reload, so a page that answers within
			// TIME_OUT is not reloaded.
			cancelReloadTask()
			dispatchCommand(data, function)
		}
		bridgeWebView.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
			if (!TextUtils.isEmpty(url)) {
				// URLs that isPDFUrl accepts open in the in-app PDF page. Other downloads with the
				// MIME type application/pdf open in a browser, and all other downloads are
				// ignored.
				when {
					url.isPDFUrl() -> PageManager.toPDFPage(context, url)

					TextUtils.equals(mimeType, "application/pdf") -> {
						AppUtil.startBrowserActivity(context, url)
					}
				}
			}
		}
		bridgeWebView.setBackgroundColor(0x00000000)
	}

	@Suppress("LeakingThis")
	private fun initFileChooser() {
		// The context must be an Activity; any other context throws ClassCastException here during
		// construction.
		fileChooserHelper = FileChooserHelper(context as Activity)
		fileChooserHelper?.apply {
			// Every chooser error is reported to the page as event 11004, and errorCode and msg
			// are dropped.
			setErrorSelectedCallback { errorCode, msg ->
				onCallbackJsEvent(11004)
			}
		}
	}

	private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
		handler?.onShowCustomView(view, callback)
	}

	fun hideCustomView() {
		handler?.onHideCustomView()
		// Makes the web view visible again after the handler has dismissed the full-screen view.
		bridgeWebView.visibility = View.VISIBLE
	}

	fun canGoBack(): Boolean = bridgeWebView.canGoBack()

	fun goBack() {
		bridgeWebView.goBack()
	}

	fun openFileChooserImpl(uploadMsg: ValueCallback<Uri?>?, acceptType: String?, capture: String?) {
		fileChooserHelper?.openFileChooserImpl(uploadMsg, acceptType, capture)
	}

	fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		fileChooserHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}

	fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		fileChooserHelper?.onActivityResult(requestCode, resultCode, data)
	}

	fun onActivityDestroy(activity: Activity) {
		cancelReloadTask()
		broadcastRegister?.unregisterLocal()
		if (WebManager.webActivityList.contains(activity)) {
			WebManager.webActivityList.remove(activity)
		}
	}

	/**
	 * 回调给web事件
	 * @param type 事件写KEY（非命令）
	 */
	fun onCallbackJsEvent(type: Int, param: Any? = null) {
		// With no interact, the name is empty and callBackJs returns without sending anything.
		val name = webInteract?.typeToName(type) ?: ""
		// Only types 11000–11003 name a bean class for createInteractJson. Other types, such as
		// 11004 and 11006, pass an empty class name.
		val itemClass = when (type) {
			11000 -> JsConfigBean::class.java.name
			11001 -> JsUserInfoBean::class.java.name
			11002 -> JsServerInfoBean::class.java.name
			11003 -> TradeSettingItem::class.java.name
			else -> ""
		}
		callBackJs(name, H5Config.createInteractJson(context, itemClass, param))
	}

	fun addListener(listener: String, data: String = "") {
		// Listeners are re-registered only when the interact reports that its set changed, and the
		// whole current set is registered each time.
		if (webInteract?.addListener(listener, data) == true) {
			val listenerList = webInteract?.getListenerList() ?: LinkedHashSet()
			registerListeners(listenerList)
		}
	}

	fun removeListener(listener: String) {
		if (webInteract?.removeListener(listener) == true) {
			val listenerList = webInteract?.getListenerList() ?: LinkedHashSet()
			registerListeners(listenerList)
		}
	}

	fun triggerListener(listener: String, data: String = "") {
		// The listener name becomes the broadcast action. If that name is registered here,
		// onReceive gets the broadcast.
		val intent = Intent(listener)
		intent.putExtra("arg", data)
		AppUtil.sendLocalBroadcast(context, intent)
	}

	private fun registerListeners(listenerList: Set<String>) {
		// The previous registration is always dropped first. With an empty set, nothing new is
		// registered.
		broadcastRegister?.unregisterLocal()
		if (listenerList.isNotEmpty())
			broadcastRegister = BroadcastRegister.register(context, this, *listenerList.toTypedArray())
	}

	override fun onReceive(ct: Context?, intent: Intent?) {
		val action = intent?.action ?: ""
		webInteract?.hasListener(action)
	}

	private fun dispatchCommand(data: String, function: CallBackFunction?) {
		val bean = CommandBean(data)
		val command = bean.command
		// The checks short-circuit: WebManager is tried first, then the interact. A null
		// webInteract makes the second test false, so receiveCommand is skipped. For example, an
		// unclaimed "url" command reaches receiveCommand with type 2.
		if (!WebManager.handleWebInteract(bean, function, this)
			&& webInteract?.handleInteract(bean, function, this) == false) {
			// H5的命令调用
			val type = when (command) {
				"url" -> 2
				"msg" -> 0
				"view" -> 1
				else -> -1
			}
			receiveCommand(type, bean, function)
		}
	}

	@SuppressLint("SourceLockedOrientationActivity")
	override fun receiveCommand(cmdType: Int, bean: CommandBean, function: CallBackFunction?) {
		handler?.receiveCommand(cmdType, bean, function)
	}

	/**
	 * 执行js代码
	 * @param name js注册的函数名称
	 * @param param 传递给js的参数
	 */
	override fun <T> callBackJs(name: String?, param: T) {
		if (TextUtils.isEmpty(name)) return
		// A JSONObject is wrapped directly as {"name", "params"}. Any other value is serialized
		// through a JsCallBean.
		val data = if (param is JSONObject) {
			val json = JSONObject()
			json.put("name", name)
			json.put("params", param)
			json.toString()
		} else
			JsonUtil.beanToJson(JsCallBean<Any>().apply {
				this.name = name
				this.params = param
			})
		LogUtils.DEBUG.d(TAG, "callBackJs(${this.hashCode()})($data)")
		// No reply callback is passed, so the page's answer is not read.
		bridgeWebView.callHandler("executeJS", data, null)
		scheduleReloadIfNeeded(name)
	}

	private fun scheduleReloadIfNeeded(name: String?) {
		// Sending the 11001 event opens a TIME_HANDLE_ERROR_DELAY window. Sending the 11006 event
		// arms the timeout reload.
		if (name == webInteract?.typeToName(11001) && !reloadPending) {
			reloadPending = true
			bridgeWebView.postDelayed({ reloadPending = false }, TIME_HANDLE_ERROR_DELAY)
		} else if (name == webInteract?.typeToName(11006)) {
			scheduleTimeoutReload()
		}
	}

	private fun scheduleTimeoutReload() {
		// Removing the callback before posting keeps a single timer, so each new 11006 restarts
		// the full 10 s.
		bridgeWebView.removeCallbacks(reloadTask)
		bridgeWebView.postDelayed(reloadTask, TIME_OUT)
	}

	fun cancelReloadTask() {
		bridgeWebView.removeCallbacks(reloadTask)
	}

	/**
	 * True only while the view is visible and no 11001 event was sent in the last second.
	 */
	val isHandleOfflineErrorPermit: Boolean
		get() = isWebViewVisible && !reloadPending

	fun loadUrl(url: String) {
		// The flag is reset before loading, so the outcome of this load depends only on its own
		// errors.
		isPageLoadSuccess = true
		handler?.onLoadingPage()
		bridgeWebView.loadUrl(url)
		LogUtils.DEBUG.i(TAG, "\u52a0\u8f7d\u7684\u94fe\u63a5(${this.hashCode()})>>$url")
	}

	fun reload() {
		isPageLoadSuccess = true
		handler?.onLoadingPage()
		bridgeWebView.reload()
	}

	fun onWebViewResume() {
		isWebViewVisible = true
		// Each resume sends event 11006, which starts the 10 s reload timer until the page calls
		// executeNative.
		onCallbackJsEvent(11006)
	}

	fun onWebViewStop() {
		isWebViewVisible = false
	}

	override fun getViewContext(): Context = context

	override fun getFontSize(): Int = fontSize

	override fun setFontSize(size: Int) {
		fontSize = size
	}

}
