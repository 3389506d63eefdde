/*
 * Application class that, in onCreate, creates the AppContext singleton from itself, a main-looper
 * Handler, the crash handler and the Toast library. It then registers itself for every activity's
 * lifecycle callbacks. getApp and getHandler expose these to other code, and both depend on
 * onCreate having run first. Until then getHandler returns null, and once set, its Handler posts
 * work to the UI thread.
 */
package net.valvarex.toolkit.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.hjq.toast.ToastUtils;

public class SimpleApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static Handler mAppHandler;//全局handler


    /**
     * The cast holds only when AppContext was initialized with this application. Before that,
     * getInstance throws.
     */
    public static SimpleApplication getApp() {
        return (SimpleApplication) AppContext.getInstance().getContext();
    }

    public static Handler getHandler() {
        return mAppHandler;
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        log(activity, "onCreated()");
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        log(activity, "onStart()");
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        log(activity, "onResume()");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        log(activity, "onPause()");
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        log(activity, "onStop()");
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        log(activity, "onSaveInstanceState()");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        log(activity, "onDestroy()");
    }

    public void log(@NonNull Activity activity, String message) {
        activity.getClass();
        activity.hashCode();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // An exception in any step is printed and skips the later steps in the block, while
        // finally still registers the callbacks.
        try {
            //AppContext
            if (!AppContext.isInitialized()) {
                // Skipped if other code already initialized AppContext, in which case getApp's
                // cast depends on that earlier context.
                AppContext.init(this);
            }

            //全局初始化handler
            mAppHandler = new Handler(Looper.getMainLooper());

            //初始化CrashHandler
            CrashHandler.INSTANCE.init();

            // 初始化Toast框架
            ToastUtils.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            registerActivityLifecycleCallbacks(this);
        }


    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
