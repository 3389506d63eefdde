// Stand-in for com.github.lzyzsd.jsbridge (a fork of JsBridge: setWebClientInterceptHandler,
// OnWebViewScrollChangeListener, onWebViewTouch, setDebugMode), not served by any registry reachable here.
// Written from its callers (BaseWebFragment, WebViewHelper, DzWebInteract) and its layout (fragment_base_web).
//
// The page <-> native channel: when a page has loaded, the view puts window.WebViewJavascriptBridge into it, with
// callHandler(name, data, callback) and registerHandler(name, handler) for the page. A page's message comes in as
// JSON through the JavaScript interface "WebViewJavascriptBridgeNative" (its send(String) is the entry a page uses,
// and a test can call it the same way), reaches the handler registered under its name on the main thread, and the
// handler's CallBackFunction answer goes back to the page's callback. callHandler sends a message the other way.
// Messages: {handlerName, data, callbackId} and answers {responseId, responseData}.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    /** Told when the page scrolls. */
    public interface OnWebViewScrollChangeListener {
        void onWebViewScrollChanged(BridgeWebView webView, int l, int t, int oldl, int oldt);
    }

    public static final String JS_INTERFACE = "WebViewJavascriptBridgeNative";
    private static final String TAG = "BridgeWebView";
    /**
     * This script has no init(defaultHandler) like JsBridge's own script has, so a page that calls
     * WebViewJavascriptBridge.init fails here.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0;"
            + "function post(m,cb){if(cb){var id='cb_'+(uid++)+'_'+Date.now();callbacks[id]=cb;m.callbackId=id;}"
            + "window." + JS_INTERFACE + ".send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){post({handlerName:n,data:d},cb);},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var f=callbacks[m.responseId];delete callbacks[m.responseId];if(f)f(m.responseData);return;}"
            + "var answer=m.callbackId?function(d){post({responseId:m.callbackId,responseData:d});}:function(){};"
            + "var h=handlers[m.handlerName];if(h)h(m.data,answer);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /** Messages to the page before its first load; null once it has loaded. */
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId;
    private boolean debugMode;
    private WebClientInterceptHandler interceptHandler;
    private OnWebViewScrollChangeListener scrollChangeListener;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** The entry of the page's messages, on the JavaScript interface. */
    public final class JsInterface {
        @JavascriptInterface
        public void send(String message) {
            mainHandler.post(() -> handleMessageFromPage(message));
        }
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setWebClientInterceptHandler(WebClientInterceptHandler handler) {
        interceptHandler = handler;
    }

    public void setOnWebViewScrollChangeListener(OnWebViewScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    /** The page tells whether a finger is down on it: while it is, no parent takes the touch away. */
    public void onWebViewTouch(boolean isDown) {
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(isDown);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) messageHandlers.put(handlerName, handler);
    }

    /** Calls the page's handler of that name with the data; its answer comes to the callback, if one is given. */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        queueMessage(message.toString());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) scrollChangeListener.onWebViewScrollChanged(this, l, t, oldl, oldt);
    }

    boolean intercept(WebView view, String url, Bitmap favicon) {
        return interceptHandler != null && interceptHandler.intercept(view, url, favicon);
    }

    /** A page has loaded: the bridge goes into it, then the messages that waited for the first page. */
    void onPageLoaded() {
        evaluateJavascript(BRIDGE_JS, null);
        List<String> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (String message : waiting) dispatchToPage(message);
        }
    }

    private void queueMessage(String message) {
        if (startupMessages != null) startupMessages.add(message);
        else dispatchToPage(message);
    }

    private void dispatchToPage(String message) {
        if (debugMode) Log.d(TAG, "native -> page: " + message);
        String script = "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) evaluateJavascript(script, null);
        else mainHandler.post(() -> evaluateJavascript(script, null));
    }

    private void handleMessageFromPage(String json) {
        if (debugMode) Log.d(TAG, "page -> native: " + json);
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.w(TAG, "not a bridge message: " + json, e);
            return;
        }
        String responseId = text(message, "responseId");
        if (responseId != null) {
            CallBackFunction callback = responseCallbacks.remove(responseId);
            if (callback != null) callback.onCallBack(text(message, "responseData"));
            return;
        }
        String callbackId = text(message, "callbackId");
        CallBackFunction answer = callbackId == null ? data -> { } : data -> {
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", data);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            dispatchToPage(response.toString());
        };
        // A message without a handler name finds no handler here and is dropped, while JsBridge
        // gives it to its default handler.
        BridgeHandler handler = messageHandlers.get(text(message, "handlerName"));
        if (handler != null) handler.handler(text(message, "data"), answer);
        else if (debugMode) Log.d(TAG, "no handler for " + json);
    }

    private static String text(JSONObject message, String name) {
        return message.isNull(name) ? null : message.optString(name);
    }
}
