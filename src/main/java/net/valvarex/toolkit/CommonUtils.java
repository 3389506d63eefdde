/*
 * Shows a short toast through the application context, doing nothing when the context is null or
 * the message is null or empty; showToast only delegates.
 */
package net.valvarex.toolkit;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class CommonUtils {

    public static void toast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        toast(context, msg);
    }
}
