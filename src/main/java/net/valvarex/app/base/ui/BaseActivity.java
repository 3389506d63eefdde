/*
 * Base for the app's screens that runs a fixed setup in onCreate: screenshot flag, enter
 * animation, language, theme, content view, EventBus and local broadcasts, status bar and insets,
 * then the subclass hooks initViews and initData. The stopped and paused flags are set by onStop
 * and onPause and cleared in onResume. Through isOnTop they decide whether a type 1 event restarts
 * the page at once or waits in isRestart until the next onResume. A restart relaunches the same
 * class with is_restart set, which changes the enter and exit animations. Notch height comes from
 * the window cutout, is cached in preferences and Constant.iNotchHeight, and sizes the status-bar
 * spacer.
 */
package net.valvarex.app.base.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import net.valvarex.app.R;
import net.valvarex.app.base.HashCodeHelper;
import net.valvarex.app.utils.AppUtil;
import net.valvarex.app.utils.ThemeUtil;
import net.valvarex.common.Constant;
import net.valvarex.common.DzUtilsKt;
import net.valvarex.common.config.APIConfig;
import net.valvarex.common.config.BaseConfig;
import net.valvarex.common.manager.AppManager;
import net.valvarex.common.manager.DialogManager;
import net.valvarex.toolkit.BroadcastRegister;
import net.valvarex.toolkit.CommonUtils;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.PreferencesUtils;
import net.valvarex.toolkit.UIUtils;
import net.valvarex.toolkit.common.IGetWrapData;
import net.valvarex.toolkit.common.KeyManager;
import net.valvarex.toolkit.common.MessageEvent;
import net.valvarex.toolkit.common.WrapData;
import net.valvarex.toolkit.listener.IRootView;
import net.valvarex.toolkit.log.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 页面基类。
 *
 * <p>统一处理主题、语言、字体、状态栏、刘海屏、窗口 Insets、等待框、本地广播与 EventBus 事件。</p>
 *
 * <p>子类实现：</p>
 * <ul>
 *   <li>{@link #createContentView()} — 创建内容视图。</li>
 *   <li>{@link #initViews()} — 初始化视图。</li>
 *   <li>{@link #initData()} — 初始化数据。</li>
 * </ul>
 */
public abstract class BaseActivity extends AppCompatActivity
        implements IRootView, KeyManager, BroadcastRegister.Callback, IGetWrapData {

    /** 当前 Activity 实例，销毁后置空 */
    protected BaseActivity activityInstance;

    /** 页面 hashCode 登记器，可为 null */
    protected HashCodeHelper hashCodeHelper = null;

    /** 刘海高度（单位 px） */
    protected int notchHeight = 0;

    /** 是否已执行过 onStop */
    protected boolean stopped = false;

    /** 是否已执行过 onPause */
    protected boolean paused = false;

    /** 收到重启事件时页面不在前台，回到前台后需要重启 */
    private boolean isRestart = false;

    /** 当前页面由重启打开（intent 中 is_restart 为 true） */
    private boolean fromExtras = false;

    /** 本地广播注册器 */
    protected BroadcastRegister localBroadcast;

    /** 等待框 */
    protected ProgressDialog waitDialog;

    /** 首次布局监听是否已添加 */
    private boolean layoutListenerAdded = false;

    /** BaseConfig 对当前页面的截屏配置，为 true 时在未全局开启截屏的情况下禁止截屏 */
    private boolean isScreenShotAllowed() {
        return BaseConfig.INSTANCE.isScreenShotAllow(this);
    }

    /**
     * 启动指定页面。
     *
     * @param context 上下文
     * @param bundle  传递的扩展数据
     * @param clz     目标页面类
     */
    public static void start(Context context, Bundle bundle, Class<?> clz) {
        // Targets clz explicitly, so the launched screen is chosen by class and not by intent
        // filters.
        Intent intent = new Intent(context, clz);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 创建内容视图。
     *
     * @return 内容视图
     */
    protected abstract View createContentView();

    /**
     * 初始化视图。
     */
    protected abstract void initViews();

    /**
     * 初始化数据。
     */
    protected abstract void initData();

    /**
     * 等待框文字。
     */
    protected String getLoadingMessage() {
        return getString(R.string.loading_msg);
    }

    /**
     * 重启页面时额外放入 intent 的数据。
     *
     * @return 需要传递的 Bundle，或 {@code null}
     */
    protected Bundle getRestartBundle() {
        // Entries returned here are merged over the current extras in restartActivity, so a key
        // present in both takes this value.
        return null;
    }

    /**
     * 应用主题配置。
     */
    protected void applyThemeConfig() {
        // The stored theme is applied to this activity first. A switch value of -1 ends here; any
        // other value that differs also reapplies the stored theme to the activity and the
        // application context.
        int theme = ThemeUtil.getThemeConfig(activityInstance);
        ThemeUtil.setThemeType(activityInstance, theme);
        int switchTheme = AppManager.INSTANCE.getSwitchTheme();
        if (switchTheme == -1) {
            return;
        }
        if (switchTheme != theme) {
            ThemeUtil.setThemeType(activityInstance, theme);
            ThemeUtil.setThemeType(getApplicationContext(), theme);
        }
    }

    /**
     * 保持屏幕常亮。
     */
    protected void keepScreenOn() {
        // The flag is cleared again in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** 应用语言配置并更新网络配置。 */
    protected void applyLanguageConfig() {
        // configLang is read before setLanguageConfig runs, so the comparison below uses the
        // stored value; a switch value of -1 skips the extra applies.
        int configLang = ThemeUtil.getLanguageConfig(this);
        ThemeUtil.setLanguageConfig(activityInstance);
        int switchLang = AppManager.INSTANCE.getSwitchLanguage();
        if (switchLang != -1 && configLang != switchLang) {
            ThemeUtil.setLanguageConfig(activityInstance, configLang);
            ThemeUtil.setLanguageConfig(getApplicationContext(), configLang);
        }
        // Runs on every call, whether or not the language changed.
        AppManager.INSTANCE.updateNetworkConfig(activityInstance);
    }

    /** 在 super.onCreate 之前调用。 */
    protected void onEarlyCreate() {
    }

    /** 在语言配置之后、主题配置之前调用。 */
    protected void onPrepare() {
    }

    /**
     * 注册本地广播接收器。
     * <p>从 getLocalBroadcastActions() 获取广播列表后，使用 BroadcastRegister 注册。</p>
     */
    private void registerLocalBroadcasts() {
        // A null or empty action list registers nothing and leaves localBroadcast null, which
        // onDestroy checks before unregistering.
        String[] actions = getLocalBroadcastActions();
        if (actions == null || actions.length <= 0) {
            return;
        }
        localBroadcast = BroadcastRegister.registerLocal(this, this, actions);
    }

    // ══════════════════════════════════════════════════════════════════════
    // 生命周期
    // ══════════════════════════════════════════════════════════════════════

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is on the window before any content is attached.
        if (!APIConfig.isScreenShotsEnabled()) {
            if (isScreenShotAllowed()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        // Set before any hook runs, so subclass overrides called below can already use
        // activityInstance.
        activityInstance = this;
        // Must be known before getEnterAnimIds on the next line, which picks the theme-switch pair
        // for restarted pages.
        fromExtras = getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("is_restart");

        // A null array, or one with fewer than two IDs, leaves the default transition.
        int[] enterAnim = getEnterAnimIds();
        if (enterAnim != null && enterAnim.length >= 2) {
            overridePendingTransition(enterAnim[0], enterAnim[1]);
        }

        // Lets subclass work happen before AppCompatActivity's own creation.
        onEarlyCreate();
        super.onCreate(savedInstanceState);
        // 添加页面至管理器
        AppManager.INSTANCE.addPage(this);
        // 保持屏幕常亮
        keepScreenOn();

        // Language, then onPrepare, then theme, all before setContentView inflates the content
        // view.
        applyLanguageConfig();

        onPrepare();

        applyThemeConfig();
        setContentView(createContentView());

        // Stays null unless a subclass overrides getHashCodeHelperWrap; the key is this instance's
        // hashCode as a string, the same key onDestroy removes.
        hashCodeHelper = getHashCodeHelperWrap();
        if (hashCodeHelper != null) {
            hashCodeHelper.add(String.valueOf(hashCode()), this);
        }
        // 页面由系统重建时重启应用
        if (savedInstanceState != null) {
            // Non-null saved state means the system recreated this page; restartApp marks the app
            // inactive, restarts it and finishes this page, and onCreate then continues with the
            // steps below.
            restartApp(savedInstanceState);
        }
        // The subscriber is onMessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // getExtras() can be null here, so readBundle overrides must accept null.
        readBundle(getIntent().getExtras());
        registerLocalBroadcasts();
        // Runs again once after the first layout of the decor view, through the listener that
        // applyStatusBarStyle adds.
        initStatusBar();

        initViews();

        initData();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy runs.
        if (waitDialog != null && waitDialog.isShowing()) {
            dismissWaitDialog();
        }
        super.onDestroy();
        // The finally block clears activityInstance even if one of these steps throws, so toast
        // falls back to this.
        try {
            EventBus.getDefault().unregister(this);
            // 清除 keepScreenOn 标记
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (localBroadcast != null) {
                localBroadcast.unregisterLocal();
            }
            if (hashCodeHelper != null) {
                hashCodeHelper.remove(String.valueOf(hashCode()));
            }
        } finally {
            activityInstance = null;
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    // EventBus 事件处理
    // ══════════════════════════════════════════════════════════════════════

    /**
     * 处理 EventBus 消息（主线程）。
     * <p>类型 1：重启页面；类型 5：带动画关闭；类型 11：关闭 hashCode 匹配的页面。</p>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Types are checked in order. A type 1 or type 5 event returns at once, and a type 11
        // event finishes only the page whose hashCode equals getWhat(), as posted by
        // finishActivityByHashCode.
        if (event.getType() == 1) {
            handleRestartEvent(event);
            return;
        }
        if (event.getType() == 5) {
            finishWithAnimation();
            return;
        }
        if (event.getType() == 11
                && hashCode() == event.getWhat()) {
            finish();
        }
    }

    /**
     * 判断页面是否在前台（既未被 stop 也未被 pause）。
     *
     * @return {@code true} 表示页面是前台可见状态
     */
    public boolean isOnTop() {
        // Both flags start false, so a page counts as on top from creation until its first
        // onPause.
        return !stopped && !paused;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume resets this flag together with stopped before it checks for a deferred restart.
        paused = true;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Acts only on request code 102 when the first permission is CALL_PHONE and it was
        // granted; every other result returns here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 102) {
            return;
        }
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        if (!Manifest.permission.CALL_PHONE.equals(permissions[0])) {
            return;
        }
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        AppManager manager = AppManager.INSTANCE;
        // With no stored number it falls back to the customer service call; otherwise it dials the
        // stored number and then clears it, so a later grant does not dial it again.
        if (TextUtils.isEmpty(manager.getCallPhone())) {
            AppUtil.callCustomerServiceTel(this);
            return;
        }
        AppUtil.call(this, 102, manager.getCallPhone());
        manager.setCallPhone("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the lifecycle flags, then runs any restart deferred while the page was in the
        // background, and only then reapplies the language and sends the foreground broadcast.
        activityInstance = this;
        stopped = false;
        paused = false;
        restartIfNeeded();
        attachLanguage(this);
        sendLocalBroadcast("action.APP_TO_FOREGROUND");
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    /** 之前收到的重启事件未执行时，回到前台后重启页面。 */
    private void restartIfNeeded() {
        // isRestart is not cleared here; restartActivity finishes this page, and getExitAnimIds
        // reads the flag, still true, to pick the theme-switch exit pair.
        if (isRestart) {
            restartActivity(null);
        }
    }

    /** 让上下文适配当前语言配置。 */
    protected void attachLanguage(Context context) {
        ThemeUtil.fitLanguageConfig(context);
    }

    @Override
    public void finish() {
        // 从页面管理器移除
        AppManager.INSTANCE.removePage(this);
        // The page is removed from the manager before super.finish.
        super.finish();

        // Applied after super.finish; a null or short array keeps the transition already in place.
        int[] exitAnim = getExitAnimIds();

        if (exitAnim == null || exitAnim.length < 2)
            return;

        overridePendingTransition(exitAnim[0], exitAnim[1]);
    }

    /** 关闭页面并使用主题切换动画。 */
    protected void finishWithAnimation() {
        // finish already applies getExitAnimIds, and the call after it replaces that pair with the
        // theme-switch pair.
        finish();
        overridePendingTransition(R.anim.theme_switch_show, R.anim.theme_switch_hide);
    }

    protected int[] getEnterAnimIds() {
        // A page opened with the is_restart extra enters with the theme-switch pair; other pages
        // use slide_in_from_right2 with activity_keep_show.
        if (fromExtras) {
            return new int[]{R.anim.theme_switch_show, R.anim.theme_switch_hide};
        }
        return new int[]{R.anim.slide_in_from_right2, R.anim.activity_keep_show};
    }

    /**
     * 获取退出动画。
     *
     * @return int[0]=进入动画 ID, int[1]=退出动画 ID, 或 {@code null}
     */
    protected int[] getExitAnimIds() {
        // handleRestartEvent sets isRestart before restartActivity calls finish, so restarted
        // pages leave with the theme-switch pair; otherwise 0 gives the incoming page no animation
        // while this one slides out.
        if (isRestart) {
            return new int[]{R.anim.theme_switch_hide, R.anim.theme_switch_show};
        }
        return new int[]{0, R.anim.slide_out_from_right2};
    }

    // ══════════════════════════════════════════════════════════════════════
    // 主题与状态栏
    // ══════════════════════════════════════════════════════════════════════

    /**
     * 设置状态栏样式：读取缓存的刘海高度、设置状态栏字体颜色与透明背景，并设置标题栏与状态栏背景。
     */
    private void applyStatusBarStyle() {
        // Cutout APIs need Android P. The cached height is loaded into Constant.iNotchHeight
        // first, and hasNotchInScreen then overwrites it when the decor view reports insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (isNotchHeightUnset()) {
                int cachedNotchHeight = PreferencesUtils.getInt(
                        this,
                        "sp_common_config",
                        "last_notch_height",
                        0
                );
                if (Constant.iNotchHeight != cachedNotchHeight) {
                    Constant.iNotchHeight = cachedNotchHeight;
                }
                hasNotchInScreen();
            }
        }

        // Example: full screen false, override false and isStatusDarkFont true give useLightFont
        // true, so LAYOUT_STABLE | LAYOUT_FULLSCREEN is set without
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; full screen false with the override true gives the
        // light-status-bar branch.
        boolean useLightFont = isFullScreenMode()
                || (!isStatusBarLightOverride() && ThemeUtil.isStatusDarkFont(this));
        int uiVisibility = useLightFont
                ? (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                : (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(uiVisibility);

        // With LAYOUT_FULLSCREEN, a transparent bar leaves its look to the backgrounds set in
        // applyStatusBarBackground.
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // 首次布局后再初始化一次状态栏
        if (!layoutListenerAdded) {
            // The flag limits this to one listener per activity. The listener removes itself on
            // the first layout change and calls initStatusBar once more, when insets are available
            // for the notch check; on that call the flag is already true, so no new listener is
            // added.
            layoutListenerAdded = true;
            getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    getWindow().getDecorView().removeOnLayoutChangeListener(this);
                    initStatusBar();
                }
            });
        }

        // Looks up the framework's status bar background view by name; if none is found,
        // statusBarView is null and the window status bar color is used instead.
        int statusBarBgId = getResources().getIdentifier("statusBarBackground", "id", "android");
        View statusBarView = getWindow().findViewById(statusBarBgId);
        applyStatusBarBackground(statusBarView);
    }

    /**
     * 设置标题栏与状态栏背景，以及状态栏占位高度。
     */
    private void applyStatusBarBackground(View statusBarView) {
        // Branches are tried in order: title background resource, left or right gradient, top or
        // bottom gradient, then plain color. A missing status bar view falls back to
        // setStatusBarColor on API 21 and up.
        View titleView = findViewById(getTitleLayoutId());
        BaseConfig config = BaseConfig.INSTANCE;
        View statusBarBg = findViewById(config.getSpaceViewId());
        if (useTitleBackground()) {
            if (titleView != null)
                titleView.setBackgroundResource(getTitleBackgroundResId());
        } else if (APIConfig.isGradientAngleFromLeft() || APIConfig.isGradientAngleFromRight()) {
            if (titleView != null) {
                // The title and status bar take opposite drawables: from-left gives the title
                // gradient 1 and the status bar gradient 2, and from-right gives the reverse.
                titleView.setBackgroundResource(APIConfig.isGradientAngleFromLeft() ? config.getDrawableIdGradientAngle(1) : config.getDrawableIdGradientAngle(2));
            }
            if (statusBarView != null) {
                statusBarView.setBackgroundResource(APIConfig.isGradientAngleFromRight() ? config.getDrawableIdGradientAngle(1) : config.getDrawableIdGradientAngle(2));
            } else if (UIUtils.isAPILevelUp21()) {
                getWindow().setStatusBarColor(UIUtils.getColorByAttr(this, R.attr.app_bg_start));
            }
        } else if (APIConfig.isGradientAngleFromTop() || APIConfig.isGradientAngleFromBottom()) {
            if (titleView != null) {
                titleView.setBackgroundResource(APIConfig.isGradientAngleFromTop() ? config.getDrawableIdGradientAngle(3) : config.getDrawableIdGradientAngle(4));
            }
            // A top gradient colors the status bar with app_bg_start, and a bottom gradient with
            // app_bg_end.
            int color = UIUtils.getColorByAttr(this, APIConfig.isGradientAngleFromTop() ? R.attr.app_bg_start : R.attr.app_bg_end);
            if (statusBarView != null) {
                statusBarView.setBackgroundColor(color);
            } else if (UIUtils.isAPILevelUp21()) {
                getWindow().setStatusBarColor(color);
            }
        } else {
            int bgColor = getBackgroundColor();
            if (titleView != null) {
                titleView.setBackgroundColor(bgColor);
            }
            if (statusBarView != null) {
                statusBarView.setBackgroundColor(bgColor);
            } else if (UIUtils.isAPILevelUp21()) {
                getWindow().setStatusBarColor(bgColor);
            }
        }
        // Below API 21 the spacer is hidden instead of sized.
        if (!UIUtils.isAPILevelUp21() && statusBarBg != null) {
            statusBarBg.setVisibility(View.GONE);
        }
        // 有刘海时占位高度取刘海高度与状态栏高度的较大值
        if (notchHeight != 0) {
            // Example: notchHeight 90 px with status_height 72 px makes the spacer 90 px; a
            // notchHeight of 0 leaves its height unchanged.
            int statusHeight = (int) getResources().getDimension(R.dimen.status_height);
            UIUtils.setViewHeight(statusBarBg, Math.max(notchHeight, statusHeight));
        }
    }

    /**
     * 纯色背景时标题栏与状态栏的颜色。
     * @return 背景颜色（默认为 app_background）
     */
    protected int getBackgroundColor() {
        return UIUtils.getColorByAttr(this, R.attr.app_background);
    }

    protected int getTitleBackgroundResId() {
        return BaseConfig.INSTANCE.getTitleBackgroundResId();
    }

    protected int getTitleLayoutId() {
        return BaseConfig.INSTANCE.getTitleLayoutId();
    }

    /**
     * 标题栏是否使用标题背景资源。
     * @return true 使用标题背景资源; false 按渐变方向或纯色设置
     */
    protected boolean useTitleBackground() {
        // Because the default is true, the gradient and plain-color branches run only in
        // subclasses that return false.
        return true;
    }

    /** 刘海高度是否尚未获取。 */
    protected boolean isNotchHeightUnset() {
        // Zero also results when the cutout reports no top inset, so such a screen reads the
        // cutout again on each status bar setup.
        return notchHeight == 0;
    }

    /** 为 true 时状态栏使用浅色字体。 */
    protected boolean isFullScreenMode() {
        return false;
    }

    /** 为 true 时（且未强制浅色字体）状态栏使用深色字体。 */
    protected boolean isStatusBarLightOverride() {
        return false;
    }

    /**
     * 状态栏高度，有刘海时取刘海高度与状态栏高度的较大值。
     */
    public int getStatusHeight() {
        // Adding 0.5 before the cast rounds to the nearest pixel, so 72.6 becomes 73.
        int height = (int) (UIUtils.getDimen(this, R.dimen.status_height) + 0.5F);
        // hasNotchInScreen also refreshes notchHeight and the cached value as a side effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && hasNotchInScreen()) {
            if (notchHeight != 0) {
                height = Math.max(notchHeight, height);
            }
        }
        return height;
    }

    /**
     * 检测刘海屏，记录并缓存刘海高度。
     *
     * @return 是否有刘海
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public boolean hasNotchInScreen() {
        // getRootWindowInsets is null before the decor view is attached; this method then returns
        // false and leaves notchHeight unchanged.
        WindowInsets rootWindowInsets = getWindow().getDecorView().getRootWindowInsets();
        if (rootWindowInsets != null) {
            DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
            if (displayCutout != null && displayCutout.getBoundingRects() != null) {
                // A cutout with a top inset of 0 still returns true. Preferences are written only
                // when the inset differs from Constant.iNotchHeight, which avoids a write on every
                // call.
                int safeInsetTop = displayCutout.getSafeInsetTop();
                notchHeight = safeInsetTop;
                if (Constant.iNotchHeight != safeInsetTop) {
                    Constant.iNotchHeight = safeInsetTop;
                    PreferencesUtils.putInt(this, "sp_common_config", "last_notch_height", safeInsetTop);
                }
                return true;
            }
        }
        return false;
    }

    /** 为内容视图设置窗口 Insets 监听。 */
    protected void setupInsetsListener() {
        View view = findViewById(android.R.id.content);
        if (view != null) {
            // ViewCompat keeps one listener per view, so a second call from initStatusBar replaces
            // the first.
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> applyWindowInsets(v, insets));
        }
    }

    private WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        // The top value comes from the status bars; bottom, left and right come from the
        // navigation bars.
        int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        int bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        int left = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).left;
        int right = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).right;
        if (isInsetsPaddingEnabled()) {
            // 顺序：{上, 下, 左, 右}
            int[] padding = getInsetsPadding(top, bottom, left, right);
            // setPadding takes left, top, right, bottom, so the {top, bottom, left, right} array
            // is reordered. With the default, insets top 80 and bottom 120 give a padding of 0, 0,
            // 0 and 120, so only the bottom is padded.
            view.setPadding(padding[2], padding[0], padding[3], padding[1]);
        }
        onWindowInsetsApplied(top, bottom, left, right);
        // The insets are returned as received, not consumed.
        return insets;
    }

    /**
     * 内容视图内边距，顺序为 {上, 下, 左, 右}，默认不留顶部。
     */
    protected int[] getInsetsPadding(int top, int bottom, int left, int right) {
        // Returning top as the first element would also pad the content below the status bar.
        return new int[]{0, bottom, left, right};
    }

    /** 是否按窗口 Insets 设置内容视图内边距。 */
    protected boolean isInsetsPaddingEnabled() {
        return true;
    }

    /** 收到窗口 Insets 后调用。 */
    protected void onWindowInsetsApplied(int top, int bottom, int left, int right) {
    }

    // ══════════════════════════════════════════════════════════════════════
    // 跨页管理
    // ══════════════════════════════════════════════════════════════════════

    /**
     * 重新打开当前页面（用于配置切换）。
     *
     * @param event 触发重启的事件
     */
    protected void restartActivity(MessageEvent event) {
        // Relaunches getClass() with the current extras plus is_restart=true and any
        // getRestartBundle entries, then finishes this page.
        Intent intent = new Intent(this, getClass());
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putBoolean("is_restart", true);
        Bundle restartBundle = getRestartBundle();
        if (restartBundle != null) {
            extras.putAll(restartBundle);
        }
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }

    /**
     * 页面由系统重建（bundle 非空）时重启应用。
     *
     * @param extras 保存的状态
     */
    protected void restartApp(Bundle extras) {
        // Null extras do nothing; otherwise the app is marked inactive before DzUtilsKt.restartApp
        // runs, and this page then finishes.
        if (extras != null) {
            AppManager.INSTANCE.setActive(false);
            DzUtilsKt.restartApp(this);
            finish();
        }
    }

    /**
     * 关闭等待框。
     */
    public void dismissWaitDialog() {
        DialogManager.dismissDialog(waitDialog);
    }

    /**
     * 处理重启事件：在前台时立即重启，否则交给 {@link #onDeferredEvent(MessageEvent)}。
     * @param event 重启事件
     */
    protected void handleRestartEvent(MessageEvent event) {
        // Set before the foreground check, so a page in the background restarts on its next
        // onResume; onDeferredEvent is an extra hook and does not replace that.
        isRestart = true;

        if (isOnTop()) {
            restartActivity(event);
            return;
        }

        onDeferredEvent(event);
    }

    /**
     * 页面不在前台时收到重启事件调用，默认不做处理。
     *
     * @param event 重启事件
     */
    protected void onDeferredEvent(MessageEvent event) {
    }

    public void finishActivityByHashCode(String hashCode) {
        // Every page registered on EventBus receives the type 11 event, and only the one whose
        // hashCode matches the value from NumberUtils.toInt finishes.
        EventBus.getDefault().post(new MessageEvent(11, NumberUtils.toInt(hashCode)));
    }

    public void finishActivityByHashCode(int hashCode) {
        EventBus.getDefault().post(new MessageEvent(11, hashCode));
    }

    /**
     * 初始化状态栏与窗口 Insets 监听。
     */
    public void initStatusBar() {
        // Style first, which may add the one-time layout listener, then the insets listener.
        applyStatusBarStyle();
        setupInsetsListener();
    }

    /**
     * 显示等待框。
     */
    public void showWaitDialog(boolean cancelable) {
        // Returns early while finishing, so a closing page shows no dialog.
        if (isFinishing()) {
            return;
        }
        // The current waitDialog goes to DialogManager with the loading text; the returned dialog
        // is stored, and cancelable applies to both outside touches and back.
        waitDialog = DialogManager.showWaitDialog(
                this,
                waitDialog,
                getLoadingMessage()
        );
        waitDialog.setCanceledOnTouchOutside(cancelable);
        waitDialog.setCancelable(cancelable);

    }

    /**
     * 显示可取消的等待框。
     */
    public void showWaitDialog() {
        showWaitDialog(true);
    }

    /**
     * 在主线程显示 Toast。
     */
    public void toast(String msg) {
        // Posting to the UI thread lets toast be called from any thread; activityInstance is null
        // only after onDestroy, and then this is used.
        runOnUiThread(() -> {
            if (activityInstance != null) {
                CommonUtils.toast(activityInstance, msg);
            } else {
                CommonUtils.toast(this, msg);
            }
        });
    }

    /**
     * 以字符串资源显示 Toast。
     *
     * @param res 字符串资源 ID
     */
    public void toast(int res) {
        toast(getString(res));
    }

    public void sendLocalBroadcast(Intent intent) {
        AppUtil.sendLocalBroadcast(this, intent);
    }

    public void sendLocalBroadcast(String action) {
        AppUtil.sendLocalBroadcast(this, action);
    }

    /**
     * 需要注册的本地广播 action。
     *
     * <p>默认返回 {@code null}，不注册。</p>
     *
     * @return 广播 action 数组或 {@code null}
     */
    protected String[] getLocalBroadcastActions() {
        // The page itself is passed as the BroadcastRegister callback, and its onReceive below is
        // empty by default.
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    // ══════════════════════════════════════════════════════════════════════
    // 配置切换 — 字体
    // ══════════════════════════════════════════════════════════════════════

    /**
     * 按全局字体配置设置字体缩放。
     */
    @Override
    public Resources getResources() {
        // Runs on every resource lookup. fontScale is set from the stored global font value and
        // pushed through updateConfiguration, so text sizes follow that setting. When
        // getSwitchFont is not -1 and differs, both values are logged and the stored value is
        // written back.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        int curFont = ThemeUtil.getGlobalFontInt(this);
        configuration.fontScale = DzUtilsKt.toFontScale(curFont);

        int font = AppManager.INSTANCE.getSwitchFont();
        if (font != -1 && font != curFont) {
            LogUtils.DEBUG.i("base_density",
                    "font=" + font + ", globalFontSize=" + curFont);
            configuration.fontScale = DzUtilsKt.toFontScale(curFont);
            ThemeUtil.putGlobalFontIntConfig(this, curFont);
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * A subclass that returns a helper here has the page registered by hashCode in onCreate and
     * removed in onDestroy.
     */
    public HashCodeHelper getHashCodeHelperWrap() {
        return null;
    }

    @Override
    public WrapData getWrapData(Class<?> t) {
        return null;
    }

    @Override
    public void setWrapData(WrapData data) {

    }

    @Override
    public View getRootView() {
        return null;
    }

    /**
     * onCreate calls this with getIntent().getExtras(), which can be null, before local
     * broadcasts, the status bar and initViews.
     */
    public void readBundle(Bundle bundle) {
    }
}
