/*
 * Resizes an activity's root content view whenever its visible window area changes, so the content
 * fits above whatever covers the bottom of the screen. assistActivity builds an instance that
 * registers a global-layout listener on the first child of the content frame. On each layout pass,
 * resizeContent compares the visible display frame with the window's root height and picks a new
 * layout height. The navigation-bar helpers feed that choice: they read system dimensions, the
 * navigation bar background view and a brand-specific gesture setting. The static mTabHeight is
 * shared by every instance and is reset by each constructor.
 */
package net.valvarex.app.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import net.valvarex.app.R;
import net.valvarex.common.Constant;
import net.valvarex.common.config.APIConfig;

public class AndroidBug5497Workaround {
    /**
     * Extra height added to the visible area when the content is sized. Each constructor
     * overwrites it with the larger of the status_height dimension and Constant.iNotchHeight, so
     * the initial value only lasts until the first instance is built.
     */
    public static int mTabHeight = 250;
    /**
     * Only set through setDebugCode, and only in debug builds; the value "debug_5497" switches
     * getNavigationBarHeightIfRoom to its resource-based path.
     */
    private static String debugCode = "";
    private View contentView;
    /**
     * Visible height plus mTabHeight from the last resize; it stays 0 until the first layout pass.
     */
    private int previousHeight;
    private Activity activity;
    private FrameLayout.LayoutParams contentLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        this.activity = activity;
        // Must run after the activity's content view is set, because the first child of this frame
        // is the view that gets resized.
        FrameLayout content = activity.findViewById(android.R.id.content);
        mTabHeight = (int) activity.getResources().
                getDimension(R.dimen.status_height);
        mTabHeight = Math.max(Constant.iNotchHeight,mTabHeight);
        contentView = content.getChildAt(0);
        // The listener holds a reference to this instance, which keeps it alive although
        // assistActivity discards it.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        dispatchLayoutChange(AndroidBug5497Workaround.this);
                    }
                });
        // The cast holds because the child's parent is the content FrameLayout; resizeContent
        // writes its height into these same params.
        contentLayoutParams = (FrameLayout.LayoutParams)
                contentView.getLayoutParams();
    }

    static void dispatchLayoutChange(AndroidBug5497Workaround
                                             androidBug5497Workaround) {
        androidBug5497Workaround.resizeContent();
    }

    @SuppressWarnings("WeakerAccess")
    public static void assistActivity(Activity activity) {
        // The instance is not returned; the listener registered in the constructor is what keeps
        // it working.
        new AndroidBug5497Workaround(activity);
    }

    private int computeVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // Height of the window area not covered by system decorations or overlays, in pixels.
        return rect.bottom - rect.top;
    }

    private void resizeContent() {
        int visibleHeight = computeVisibleHeight();
        // previousHeight minus mTabHeight is the visible height seen on the last pass, so an
        // unchanged visible area skips the relayout. On the first pass previousHeight is 0, which
        // gives -mTabHeight, so that pass always runs.
        int minus = previousHeight - mTabHeight;
        if (visibleHeight == minus) return;
        int rootHeight = contentView.getRootView().getHeight();
        int bar = getNavigationBarHeightIfRoom(activity);
        int bHeight = rootHeight - visibleHeight;
        // More than a quarter of the root hidden takes this branch. With root 2400 and visible
        // 1400, bHeight is 1000 > 600, so the height becomes 1400 + mTabHeight.
        if (bHeight > rootHeight / 4) {
            contentLayoutParams.height = visibleHeight + mTabHeight;
        } else {
            int phoneH = getPhoneH(activity);
            // oldInt is how far the visible area falls short of the real screen height minus the
            // status bar. If phoneH is 2300 and visible is 2200, oldInt is 100. A bar height of 96
            // is within the 10-pixel tolerance, so the height becomes 2400 - 96 = 2304.
            int oldInt = phoneH - visibleHeight;
            if (Math.abs(oldInt - bar) < 10) {
                contentLayoutParams.height = rootHeight - bar;
            } else {
                // No usable navigation bar height, yet the visible area is still short: the height
                // is reduced by that shortfall instead.
                if (bar == 0 && oldInt > 0) {
                    contentLayoutParams.height = rootHeight - oldInt;
                } else {
                    contentLayoutParams.height = rootHeight;
                }
            }
        }
        // The new height only takes effect after a layout pass is requested.
        contentView.requestLayout();
        previousHeight = visibleHeight + mTabHeight;
    }


    /**
     * 获取虚拟按键的高度
     */
    public static int getBottomBarHeight(Context context) {
        // Looks up the platform dimension by name, so the value is the configured navigation bar
        // size whether or not the bar is currently displayed; it returns 0 when the resource does
        // not exist.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceId != 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 虚拟按键显示时返回其高度，否则返回0
     *
     * @param activity
     * @return
     */
    public static int getCurrentNavigationBarHeight(Activity activity) {
        // Reports a height only while isNavigationBarShown sees a visible navigation bar
        // background view.
        if (isNavigationBarShown(activity)) {
            return getBottomBarHeight(activity);
        } else {
            return 0;
        }
    }

    /**
     * 开启手势导航时返回0，否则返回当前虚拟导航栏的高度
     */
    public static int getNavigationBarHeightIfRoom(Context context) {
        // In the debug path the height is returned whenever the config_showNavigationBar resource
        // exists, and the id is logged.
        if (debugCode.equals("debug_5497")) {
            int rid = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            Log.e("web_5497", "rid=" + rid);
            if (rid != 0) {
                return getBottomBarHeight(context);
            } else {
                return 0;
            }
        } else {
            if (navigationGestureEnabled(context)) {
                return 0;
            }
            // The cast requires callers to pass an Activity on this path.
            return getCurrentNavigationBarHeight((Activity) context);
        }
    }

    public static int getPhoneH(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes areas taken by system bars, so this is the full physical display
        // height.
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        // Returns 0 for the status bar part when the platform dimension is absent.
        return dm.heightPixels - statusBarHeight;
    }

    /**
     * 判断虚拟导航键是否在显示；
     *
     * @param activity
     * @return
     */
    public static boolean isNavigationBarShown(Activity activity) {
        // The window's navigation bar background view; its absence is treated as no bar shown.
        View view = activity.findViewById(android.R.id.navigationBarBackground);
        if (view == null) {
            return false;
        }
        int visibility = view.getVisibility();
        return visibility != View.GONE && visibility != View.INVISIBLE;
    }

    /**
     * 判断设备是否开启虚拟手势操作
     *
     * @param context context
     * @return true 有手势，false 无手势
     */
    public static boolean navigationGestureEnabled(Context context) {
        // Reads the global setting named by getDeviceInfo, with 0 as the default, so a missing
        // setting counts as gestures off.
        int val = Settings.Global.getInt(context.getContentResolver(), getDeviceInfo(), 0);
        return val != 0;
    }

    /**
     * Maps Build.BRAND, compared without regard to case, to the setting name used for gesture
     * navigation. An empty brand or any unlisted brand gets "navigationbar_is_min".
     */
    public static String getDeviceInfo() {
        String brand = android.os.Build.BRAND;
        if (TextUtils.isEmpty(brand))
            return "navigationbar_is_min";

        if (brand.equalsIgnoreCase("HUAWEI"))
            return "navigationbar_is_min";

        if (brand.equalsIgnoreCase("XIAOMI"))
            return "force_fsg_nav_bar";

        if (brand.equalsIgnoreCase("VIVO"))
            return "navigation_gesture_on";

        if (brand.equalsIgnoreCase("OPPO"))
            return "navigation_gesture_on";

        return "navigationbar_is_min";
    }

    public static void setDebugCode(String code) {
        // Ignored unless the build type is "debug"; the value "clear_code" resets the code to
        // empty.
        if (APIConfig.getBuildType().equals("debug")) {
            if (code.equals("clear_code")) {
                debugCode = "";
            } else {
                debugCode = code;
            }
        }
    }

}
