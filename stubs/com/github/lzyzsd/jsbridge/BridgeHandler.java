// Stand-in for com.github.lzyzsd.jsbridge (a fork of JsBridge), not served by any registry reachable here.
// Written from its caller (WebViewHelper: registerHandler("executeNative") { data, function -> }).
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
