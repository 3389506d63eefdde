package net.valvarex.app.web

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import com.github.lzyzsd.jsbridge.BridgeWebView
import kotlinx.coroutines.runBlocking
import net.valvarex.app.R
import net.valvarex.app.login.repository.LauncherRepository
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.common.manager.TradeManager
import net.valvarex.host.Screens
import net.valvarex.stubserver.StubServer
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The host's part for the web pages: Robolectric's WebView records what it is asked to load but has no browser
 * engine. This fetches the page the view was sent to from the replacement backend and tells the view's clients
 * what a browser would (page started, an HTTP or connection error for the main frame, progress 100, title, page
 * finished); it also plays the page's side of the JavaScript bridge: a page's message goes in through the bridge's
 * JavaScript interface, and what the app sends back to the page is read from the scripts it evaluates.
 */
object WebHost {
    const val TRADE_ACCOUNT = "T1001"
    const val TRADE_PASSWORD = "135790"

    /**
     * The replacement backend in its seeded state and the program's start (its server config loaded as the
     * launcher does), trade-logged-in with the seeded account or not (the state of an earlier test in this
     * sandbox is let go the way the program lets a trade login go).
     */
    fun startProgram(tradeLogin: Boolean) {
        // Started before the reset so the reset acts on a running server, and both come before the
        // launcher reads its config from it.
        StubServer.start()
        StubServer.reset()
        // Blocks until the config is loaded, because the H5 URLs built later come from it.
        runBlocking { LauncherRepository.startLauncher() }
        TradeManager.saveTradeToken("")
        // A failed seeded login stops the test here instead of at a later page that needs it.
        if (tradeLogin) check(runBlocking { TradeRepository.loginByTradeAccount(TRADE_ACCOUNT, TRADE_PASSWORD) }.code == 0)
    }

    /** The dialog shown last. */
    fun dialog(): Dialog = Screens.dialogs().lastOrNull() ?: throw AssertionError("no dialog")

    /** Types into the password field of the dialog and presses its button. */
    fun enterPassword(dialog: Dialog, password: String, button: Int = R.string.common_confirm) {
        dialog.findViewById<EditText>(R.id.etPwdInput).setText(password)
        press(dialog.window!!.decorView, dialog.context.getString(button))
    }

    /** A tap on the text [label]: it goes to the innermost clickable view under it. */
    fun press(root: android.view.View, label: String) {
        var view = Screens.find(root, label) ?: throw AssertionError("no [$label] in ${Screens.texts(root)}")
        // Climbs to the first clickable ancestor. If none is clickable, the click goes to the
        // topmost view reached.
        while (!view.isClickable && view.parent is android.view.View) view = view.parent as android.view.View
        view.performClick()
        // Gives the work started by the click up to 2000 ms to finish before the caller looks at
        // the screen.
        settle(2000)
    }

    /** The Activity the program started last, created and resumed as Android would. */
    fun <T : Activity> nextActivity(type: Class<T>): T {
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: throw AssertionError("no Activity was started")
        // Building an Activity of one type from an intent naming another would test the wrong
        // screen, so a mismatch fails here.
        check(intent.component?.className == type.name) { "started ${intent.component}" }
        // setup() runs create, start, resume and visible, as a real launch would.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        return activity
    }

    fun webView(activity: Activity): BridgeWebView = find(activity.window.decorView) ?: throw AssertionError("no web view")

    private fun find(view: android.view.View): BridgeWebView? {
        if (view is BridgeWebView) return view
        // Depth first, in child order, so the first BridgeWebView found wins.
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }

    /** The title of the page [load] loaded last. */
    var title = ""
        private set

    /** Loads the page the view was last sent to; returns its HTTP status (0 when the server could not be reached). */
    fun load(view: WebView): Int {
        val url = shadowOf(view).lastLoadedUrl ?: throw AssertionError("nothing loaded")
        val client = shadowOf(view).webViewClient
        val chrome = shadowOf(view).webChromeClient
        // A browser reports the page as started before any response, so the client sees the same
        // order.
        client.onPageStarted(view, url, null)
        val request = mainFrame(url)
        // Cleared first, so a failed load never keeps the previous page's title.
        title = ""
        val status = try {
            val conn = URL(url).openConnection() as HttpURLConnection
            // Only the connect wait is bounded. A timeout throws SocketTimeoutException, which the
            // catch below does not take, so it leaves this method.
            conn.connectTimeout = 2000
            try {
                val code = conn.responseCode
                // A status of 400 or more has its body on errorStream. Either stream can be null,
                // and then the body is "".
                val body = (if (code < 400) conn.inputStream else conn.errorStream)?.use { String(it.readBytes()) } ?: ""
                // Takes the first, shortest match. "." does not cross a line break, so a title
                // split over lines counts as none.
                title = Regex("<title>(.*?)</title>").find(body)?.groupValues?.get(1) ?: ""
                // Only statuses of 400 or more are errors, reported as a main-frame HTTP error
                // like a browser would.
                if (code >= 400) client.onReceivedHttpError(view, request, WebResourceResponse("text/plain", "utf-8", code, "Error", emptyMap(), null))
                code
            } finally {
                conn.disconnect()
            }
        } catch (e: ConnectException) {
            client.onReceivedError(view, request, connectionRefused)
            0
        }
        // Progress 100 and page finished are reported after errors too, as a browser does.
        chrome.onProgressChanged(view, 100)
        if (title.isNotEmpty()) chrome.onReceivedTitle(view, title)
        client.onPageFinished(view, url)
        settle()
        return status
    }

    /** The page's message to the app's "executeNative" handler, as the page's JavaScript sends it. */
    fun send(view: BridgeWebView, command: String, content: String, params: Any? = null): String? {
        val message = JSONObject().put("command", command).put("content", content)
        if (params != null) message.put("params", params)
        val envelope = JSONObject().put("handlerName", "executeNative").put("data", message.toString())
            .put("callbackId", "cb_${++callbacks}")
        // Kept so an unchanged last script, meaning the app answered nothing, is not read as this
        // call's answer.
        val before = shadowOf(view).lastEvaluatedJavascript
        val bridge = shadowOf(view).getJavascriptInterface(BridgeWebView.JS_INTERFACE) as BridgeWebView.JsInterface
        bridge.send(envelope.toString())
        settle()
        // Reuses the counter as it stands after the increment, so it names the same id as the
        // envelope.
        return answerTo("cb_$callbacks", view, before)
    }

    private var callbacks = 0

    /** The app's answer to the page's callback, if the last script it ran was one. */
    private fun answerTo(callbackId: String, view: WebView, before: String?): String? {
        val message = toPage(view) ?: return null
        // If the app runs the very same script twice, the second run looks like no answer.
        if (shadowOf(view).lastEvaluatedJavascript == before) return null
        // A message the app sends on its own, or the answer to another callback, gives null.
        return if (message.optString("responseId") == callbackId) message.optString("responseData") else null
    }

    /** The last message the app sent to the page. */
    fun toPage(view: WebView): JSONObject? {
        val script = shadowOf(view).lastEvaluatedJavascript ?: return null
        // With no _handleMessageFromNative( call, this is "" and the result is null.
        val quoted = script.substringAfter("_handleMessageFromNative(", "").removeSuffix(");")
        if (quoted.isEmpty()) return null
        // The argument is a JavaScript string literal. JSONTokener unquotes it, then its text is
        // parsed as the JSON message. Anything other than a quoted string fails the cast.
        return JSONObject(org.json.JSONTokener(quoted).nextValue() as String)
    }

    fun settle(millis: Long = 1000, until: () -> Boolean = { false }) = Screens.settle(millis, until)

    private val connectionRefused = object : WebResourceError() {
        override fun getErrorCode() = WebViewClient.ERROR_CONNECT
        override fun getDescription(): CharSequence = "net::ERR_CONNECTION_REFUSED"
    }

    /**
     * Marked as the main frame's GET, so the client treats the error as the page's own and not a
     * sub-resource's.
     */
    private fun mainFrame(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
