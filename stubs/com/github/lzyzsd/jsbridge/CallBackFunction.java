// Stand-in for com.github.lzyzsd.jsbridge (a fork of JsBridge), not served by any registry reachable here.
// Written from its callers (WebViewHelper, TradeModule, the web interacts): the answer to a message.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
