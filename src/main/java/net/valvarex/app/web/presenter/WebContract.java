/*
 * Declares the two callback sides of a WebView screen. ViewHandler receives page-loading events,
 * titles, custom full-screen views, orientation changes, URL overrides and bridge commands as
 * CommandBean plus a CallBackFunction. View receives the same bridge commands, exposes a font size
 * setting, sends typed results back to JavaScript by name and supplies a Context.
 */
package net.valvarex.app.web.presenter;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import net.valvarex.app.web.bean.CommandBean;
import net.valvarex.toolkit.common.IGetWrapData;

public interface WebContract {
    public interface ViewHandler {
        void onLoadSuccess();

        void onReceivedTitle(WebView view, String title);

        void onReceivedRightTitle(String functionName, CommandBean command);

        IGetWrapData getWrapDataCallback();

        boolean onCallPhone(String phoneNumber);

        void onLoadingPage();

        void onAction(String action);

        void onError(int downloadResId);

        void onShowCustomView(android.view.View view, WebChromeClient.CustomViewCallback customViewCallback);

        void onHideCustomView();

        void onLandscapeChanged(boolean isLandscape);

        boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);

        void onLoadError();

        void onProgressChanged(WebView view, int newProgress);

        /**
         * Unlike View.receiveCommand, this returns a boolean to the caller.
         */
        boolean receiveCommand(int code, CommandBean commandBean, CallBackFunction callBackFunction);
    }

    public interface View {
        /**
         * Integer codes declared on View; UNKNOWN is -1, apart from the three non-negative codes.
         */
        int UNKNOWN = -1;
        int MSG = 0;
        int VIEW = 1;
        int URL = 2;

        String ACTION_DISMISS_OTHER_DIALOG = "dismiss_other_dialog";

        void receiveCommand(int code, CommandBean commandBean, CallBackFunction callBackFunction);

        void setFontSize(int size);
        int getFontSize();

        <T> void callBackJs(String jsName, T json);

        Context getViewContext();
    }
}
