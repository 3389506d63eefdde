// Stand-in for com.github.lzyzsd.jsbridge (a fork of JsBridge), not served by any registry reachable here.
// Written from its caller (WebViewHelper: setWebClientInterceptHandler { view, url, bitmap -> Boolean }): asked first
// about each page the view goes to; true stops it there.
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebClientInterceptHandler {
    boolean intercept(WebView view, String url, Bitmap favicon);
}
