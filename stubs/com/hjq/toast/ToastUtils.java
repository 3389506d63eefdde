// Stand-in for com.hjq.toast (ToastUtils), not served by any registry reachable here. Written from its only caller,
// SimpleApplication, which calls ToastUtils.init(Application); the app shows its toasts with android.widget.Toast.
package com.hjq.toast;

import android.app.Application;

public final class ToastUtils {

    private static Application application;

    private ToastUtils() {
    }

    /** Keeps the application whose context the toasts are shown with. */
    public static void init(Application app) {
        // This stub only keeps the application, while the library's init also sets up how its
        // toasts are shown.
        application = app;
    }
}
