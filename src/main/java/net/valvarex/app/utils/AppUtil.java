/*
 * Static helpers for an Android app: comparing dotted version strings, dialing a number, keeping a
 * per-install device UUID, querying installed packages and foreground state, opening a browser or
 * the settings screen, sending local broadcasts and running simple view animations. No instance
 * state is kept. The UUID helpers form one chain: getUUID reads from preferences, then a
 * cache-directory file, then a files-directory file, and writes back through readFileSafely and
 * writeFileSafely. startBrowserActivity uses installedList to check that a requested browser
 * package exists before setBrowserClassName pins the component.
 */
package net.valvarex.app.utils;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.valvarex.common.config.APIConfig;
import net.valvarex.common.manager.AppManager;
import net.valvarex.toolkit.FileUtils;
import net.valvarex.toolkit.PreferencesUtils;
import net.valvarex.toolkit.UIUtils;
import net.valvarex.toolkit.listener.TCallback;
import net.valvarex.toolkit.log.LogUtils;

/**
 * 有关应用的通用工具类
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class AppUtil {

    public static boolean bVerGoUp(String nowVersion, String newVersion) {
        try {
            String[] currentVersionArray = nowVersion.split("\\.");
            String[] newVersionArray = newVersion.split("\\.");
            int currentLength = currentVersionArray.length;
            int newVersionStartLength = newVersionArray.length;
            if (currentLength > newVersionStartLength) { //如果当前版本号的个数大于最新版本的个数，则直接使用最新版本号的个数为最大索引，遍历过去。
                return compareVersionArray(currentVersionArray, newVersionArray, newVersionStartLength) == 1; //如果最新版本先变了（只有大于时才需要升级）
            }
            int compareResult = compareVersionArray(currentVersionArray, newVersionArray, currentLength);
            // A result of 0 means every shared part is equal. Only a trailing non-zero part of the
            // longer new version can then signal an upgrade, so "1.0" vs "1.0.0" stays false.
            if (compareResult == 0) //前面的几个版本号都是相同的
            {
                //appversion = 1.0.1 version= 1.0.1.2 //这里有4个，前面3个都相等
                for (int index = currentLength; index < newVersionArray.length; index++)//从最后一个，找出不为0的
                {
                    if (Integer.parseInt(newVersionArray[index]) > 0) {
                        return true;
                    }
                }
            } else if (compareResult == 1) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // Compares the first currentLength parts left to right and stops at the first difference. It
    // returns 1 if the new part is larger and -1 if it is smaller. It returns 0 only if all
    // compared parts are equal, and -1 if currentLength is 0. Both arrays must hold at least
    // currentLength entries, and each compared part must parse as an int.
    private static int compareVersionArray(String[] currentVersionArray, String[] newVersionArray, int currentLength) {
        int compareResult = -1;
        for (int index = 0; index < currentLength; index++) {
            int currentVersionValue = Integer.parseInt(currentVersionArray[index]);
            int newVersionValue = Integer.parseInt(newVersionArray[index]);

            if (newVersionValue > currentVersionValue) {
                compareResult = 1;
                break;
            } else if (newVersionValue == currentVersionValue) {
                compareResult = 0;
            } else {
                compareResult = -1;
                break;
            }
        }
        return compareResult;
    }

    // Always returns false, whatever context is passed.
    public static boolean checkIfGuest(Context context) {
        return false;
    }

    /**
     * 拨打电话
     */
    public static void call(Activity activity, int requestCode, String tel) {
        // Without CALL_PHONE permission the number is kept in AppManager and a permission request
        // is issued under requestCode, and no dial happens in this call.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            AppManager.INSTANCE.setCallPhone(tel);
            PermissionUtils.requestPermissions(activity, requestCode, Manifest.permission.CALL_PHONE);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // FLAG_ACTIVITY_NEW_TASK is added before the dial intent is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The "tel:" scheme check ignores case, so "TEL:123" is used as is while "123" becomes
        // "tel:123".
        if (!TextUtils.isEmpty(tel) && tel.toLowerCase().startsWith("tel:")) {
            intent.setData(Uri.parse(tel));
        } else {
            intent.setData(Uri.parse("tel:" + tel));
        }
        activity.startActivity(intent);
    }

    public static void callCustomerServiceTel(Activity activity) {
        // Request code 102 is used for the permission request that call() may make, alongside the
        // default customer service number from AppManager.
        call(activity, 102, AppManager.INSTANCE.getDefCustomerTel());
    }

    /**
     * 创建一个通用底部布局
     */
    public static TextView createFooterView(Context context, String tips) {
        TextView textView = new TextView(context);
        textView.setText(tips);
        // Converts 10dp to pixels and rounds to nearest by adding 0.5 before truncation. For
        // example, at density 2.75 it gives 27.5 + 0.5 = 28 px.
        int dp10 = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()) + 0.5);
        textView.setPadding(0, dp10, 0, dp10);
        textView.setTextColor(Color.parseColor("#333333"));
        // The single-argument setTextSize interprets 14 as scaled pixels (sp).
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public static Uri createUri(Context context, File file) {
        // Delegates to FileUtils with the ".fileProvider" suffix.
        return FileUtils.createUri(context, file, ".fileProvider");
    }

    private static void backupUuidToExternal(Context context, String externalFilePath, String uuid) {
        try {
            // The casts to Activity throw for a non-Activity context. That exception is swallowed
            // by the catch below, so nothing is written.
            boolean hasWriteExternalStorage = PermissionUtils.hasPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean hasReadExternalStorage = PermissionUtils.hasPermission((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasWriteExternalStorage && hasReadExternalStorage) { //有权限的情况下
                File uuidFile = new File(externalFilePath);
                // Writes only when the target file is missing or empty, so an existing stored UUID
                // is never overwritten here.
                if (!uuidFile.exists() || uuidFile.length() == 0) {
                    writeFileSafely(externalFilePath, uuid);
                }
            }
        } catch (Exception ignore) {
        }
    }

    // Maps both a null read result and any exception to "", so callers only need an isEmpty check.
    private static String readFileSafely(String filePath, String charsetName) {
        try {
            StringBuilder fileContents = FileUtils.readFile(filePath, charsetName);
            return fileContents == null ? "" : fileContents.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // Only RuntimeException is swallowed. Callers get no signal whether the write succeeded.
    private static void writeFileSafely(String filePath, String fileContents) {
        try {
            FileUtils.writeFile(filePath, fileContents);
        } catch (RuntimeException ignore) {
        }
    }

    public static String getVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            // Flag 0 requests the package's basic info, from which only versionName is read. On
            // NameNotFoundException the method returns "".
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Yields an ID of the form "<random UUID>-<package name with dots as underscores>".
    // Preferences are checked first, then the cache-directory file, then the files-directory file,
    // and a new ID is generated only if none of them holds one with the right suffix.
    public static String getUUID(Context context) {
        String uuidFileName = "_system_imp_data" + APIConfig.getUUIDSuffix() + ".sys";
        String uuid = PreferencesUtils.getString(context, "sp_data", "device_uuid", "");
        // For package "net.valvarex.app" the suffix is "net_valvarex_app". Any stored value
        // without it is treated as absent, which also rejects IDs stored under another package
        // name.
        String packageNameSuffix = context.getPackageName().replace(".", "_");
        if (!uuid.contains(packageNameSuffix)) {
            uuid = "";
        }
        if (TextUtils.isEmpty(uuid)) {
            String validUuid = "";
            String filePath = "";
            String cachePath = "";
            try {
                filePath = getFilesDirPath(context);
                cachePath = context.getCacheDir().getPath() + File.separator;
                uuid = readFileSafely(cachePath + uuidFileName, "utf-8");
                if (TextUtils.isEmpty(uuid)) { //如果cache中没有就从File中读取
                    // The files-directory copy is the fallback. When found, it is also copied back
                    // into the cache directory.
                    uuid = readFileSafely(filePath + uuidFileName, "utf-8");
                    if (!TextUtils.isEmpty(uuid)) { //将filePath中读取的uuid存到cachePath
                        writeFileSafely(cachePath + uuidFileName, uuid);
                    }
                }
                if (uuid.contains(packageNameSuffix)) { //只使用包含包名后缀的uuid
                    validUuid = uuid;
                }
            } catch (Exception e) {
                LogUtils.DEBUG.d("AppUtil", "从文件中读取uuid失败。", e);
                // If reading throws, whatever was read so far is kept without the suffix check.
                // The finally block still replaces it if empty.
                validUuid = uuid;
            } finally {
                // The finally block runs on both paths. An empty result gets a fresh ID written to
                // both files, and the final value is always saved to preferences, so the next call
                // takes the fast path.
                if (TextUtils.isEmpty(validUuid)) {
                    validUuid = UUID.randomUUID().toString() + "-" + packageNameSuffix;
                    writeFileSafely(cachePath + uuidFileName, validUuid);
                    writeFileSafely(filePath + uuidFileName, validUuid);
                }
                PreferencesUtils.putString(context, "sp_data", "device_uuid", validUuid);
            }
            uuid = validUuid;
        } else {
            // On the fast path the ID is only re-written to the files-directory location, and
            // backupUuidToExternal does that only if the file is missing or empty and storage
            // permissions are held.
            String filePath = getFilesDirPath(context);
            backupUuidToExternal(context, filePath + uuidFileName, uuid);
        }
        return uuid;
    }

    private static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static List<String> installedList() {
        try {
            // Runs the package manager shell command for user 0 and blocks while reading its
            // output line by line.
            Process p = Runtime.getRuntime().exec("pm list package --user 0");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            List<String> list = new ArrayList<>();
            while (null != (line = bufferedReader.readLine())) {
                // Strips the 8-character "package:" prefix that pm prints before each package
                // name.
                line = line.substring(8);
                list.add(line);
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException from starting or reading the process yields an empty list rather than
        // null.
        return new ArrayList<>(0);

    }

    // 判断app是否运行在前台
    public static boolean isAppOnForeground(Context context) {
        boolean isOnForeground = false;
        try {
            // Returns a list of application processes that are running on the
            // device
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = context.getPackageName();
            if (activityManager == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // Importance 100 is ActivityManager's IMPORTANCE_FOREGROUND. Only a process
                    // whose name equals the package name matches, so other named processes of the
                    // app are not counted.
                    if (packageName.equals(appProcess.processName) && (100 == appProcess.importance)) {
                        isOnForeground = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.DEBUG.d("AppUtil", "判断应用是否在前台运行时异常，原因是：", e);
        }
        return isOnForeground;
    }

    public static boolean isLogin(Context context) {
        return AccountUtil.isLogin(context);
    }

    public static void openAppDetailSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a "package:<this app's package>" URI so the settings screen opens on this app.
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    // All actions share one filter, so the receiver gets any of them. With no actions the filter
    // matches nothing. The same receiver must later go to unregisterLocalBroadcast.
    public static void registerLocalBroadcast(Context context, BroadcastReceiver broadcastReceiver, String... actions) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    public static void requestDisallowInterceptTouchEventAllViewParent(View view) {
        UIUtils.requestDisallowInterceptTouchEventAllViewParent(view);
    }

    public static void sendLocalBroadcast(Context context, String action) {
        Intent readIntent = new Intent(action);
        // LocalBroadcastManager delivers only to receivers registered through it in this process,
        // not to system-wide receivers.
        LocalBroadcastManager.getInstance(context).sendBroadcast(readIntent);
    }

    public static void sendLocalBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void setMarkLayoutWidthHeight(Context context, float scale, View layoutMark, int requestedWidth, int requestedHeight, int defaultWidth, int defaultHeight,
                                                final TCallback<Pair<Integer, Integer>> callback) {
        // A non-positive requested size falls back to the default, then both sides are scaled and
        // truncated. For example, requested 0, default 200 and scale 1.5 give 300.
        float newWidth = requestedWidth > 0 ? requestedWidth : defaultWidth;
        float newHeight = requestedHeight > 0 ? requestedHeight : defaultHeight;
        // With a callback the view is not resized. The callback receives the size pair with code 0
        // and an empty message, and the context argument is not read.
        if (callback != null) {
            callback.nextStep(new Pair<>((int) (newWidth * scale), (int) (newHeight * scale)), 0, "");
        } else {
            UIUtils.setViewWidthHeight(layoutMark, (int) (newWidth * scale), (int) (newHeight * scale));
        }
    }

    public static ValueAnimator startAnimationByHeight(View view, int oHeight, int tHeight, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(oHeight, tHeight);
        animator.setDuration(duration);
        // Each frame writes the animated value into the view's layout params and reassigns them to
        // trigger relayout. The view must already have layout params. The animator is returned so
        // the caller can cancel it.
        animator.addUpdateListener(animation -> {
            int h = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = h;
            view.setLayoutParams(params);
        });
        animator.start();
        return animator;
    }

    public static void startAnimationByRotating(View view, int oDegree, int tDegree, long duration) {
        // Animates the View "rotation" property in degrees from oDegree to tDegree.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", oDegree, tDegree);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

    public static void startAnimationByWidth(View view, int oWidth, int tWidth, long duration) {
        startAnimationByWidth(view, oWidth, tWidth, duration, null);
    }

    public static void startAnimationForView(View view, float oA, float tA, long duration, Animation.AnimationListener animationListener) {
        Animation alphaAnimation = new AlphaAnimation(oA, tA);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setAnimationListener(animationListener);
        // Clearing first cancels any running view animation so the new alpha animation starts from
        // oA.
        view.clearAnimation();
        view.startAnimation(alphaAnimation);
    }

    /**
     * 启动一个外部浏览器
     */
    public static void startBrowserActivity(Context context, String url) {
        // Passing a null package skips component pinning, so the system resolves a handler for the
        // URL.
        startBrowserActivity(context, url, null);
    }

    public static void startBrowserActivity(Context context, String url, String packageName) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // installedList runs a shell command on each call, so this method blocks on process
        // output.
        List<String> installedList = AppUtil.installedList();
        // A browser component is forced only when the requested package is non-empty and appears
        // in the installed list. Otherwise the intent stays implicit.
        if (!TextUtils.isEmpty(packageName) && installedList.contains(packageName)) {
            setBrowserClassName(context, browserIntent, installedList, packageName);
        }
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        browserIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // A missing handler or a failed start is logged and written through LogUtils instead of
        // being thrown.
        try {
            context.startActivity(browserIntent);
        } catch (Exception e) {
            LogUtils.ERROR.e("AppUtil", "无法打开外部浏览器", e);
            LogUtils.write(context, "无法打开外部浏览器");
        }
    }

    private static void setBrowserClassName(Context context, Intent browserIntent, List<String> installedList, String browserPackageName) {
        // Because && binds tighter than ||, each branch matches when the name is empty and that
        // browser is installed, or when the name equals that package exactly. Branches are tried
        // in this fixed order, and an unknown package leaves the intent unchanged.
        if (TextUtils.isEmpty(browserPackageName) && installedList.contains("com.android.browser") || TextUtils.equals(browserPackageName, "com.android.browser")) {
            browserIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        } else if (TextUtils.isEmpty(browserPackageName) && installedList.contains("com.tencent.mtt") || TextUtils.equals(browserPackageName, "com.tencent.mtt")) {
            browserIntent.setClassName("com.tencent.mtt", "com.tencent.mtt.SplashActivity");
        } else if (TextUtils.isEmpty(browserPackageName) && installedList.contains("com.UCMobile") || TextUtils.equals(browserPackageName, "com.UCMobile")) {
            browserIntent.setClassName("com.UCMobile", "com.UCMobile.main.UCMobile");
        } else if (TextUtils.isEmpty(browserPackageName) && installedList.contains("sogou.mobile.explorer") || TextUtils.equals(browserPackageName, "sogou.mobile.explorer")) {
            browserIntent.setClassName("sogou.mobile.explorer", "sogou.mobile.explorer.NoDisplayActivity");
        } else if (TextUtils.isEmpty(browserPackageName) && installedList.contains("com.android.chrome") || TextUtils.equals(browserPackageName, "com.android.chrome")) {
            browserIntent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
        } else if (TextUtils.isEmpty(browserPackageName) && installedList.contains("org.mozilla.firefox") || TextUtils.equals(browserPackageName, "org.mozilla.firefox")) {
            browserIntent.setClassName("org.mozilla.firefox", "org.mozilla.firefox.App");
        }
    }

    public static void unregisterLocalBroadcast(Context context, BroadcastReceiver broadcastReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }

    public static void startAnimationByWidth(View view, int oWidth, int tWidth, long duration, Animator.AnimatorListener animatorListener) {
        ValueAnimator animator = ValueAnimator.ofInt(oWidth, tWidth);
        animator.setDuration(duration);
        // Works like startAnimationByHeight but writes the width. The optional listener is
        // attached before start so it also receives the start event.
        animator.addUpdateListener(animation -> {
            int w = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = w;
            view.setLayoutParams(params);
        });
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        animator.start();
    }

    public static void fullScreen(Activity activity, boolean enable) {
        if (enable) {
            // Setting FLAG_FULLSCREEN hides the status bar for this window, and clearing it
            // restores the bar.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

}
