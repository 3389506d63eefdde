/*
 * Base for the app's fragments. It keeps the root view from onViewCreated until onDestroyView and
 * reapplies the title bar background and status-bar spacer height whenever initStatusBar or
 * onFragmentShown runs. Spacer height comes from the shared Constant.iNotchHeight, so it reflects
 * whatever value BaseActivity last read or cached. Language is refitted on each attach, and most
 * other members are default hooks for subclasses.
 */
package net.valvarex.app.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.valvarex.app.base.callback.OnGetScrollStateCallback;
import net.valvarex.app.utils.ThemeUtil;
import net.valvarex.common.Constant;
import net.valvarex.common.config.APIConfig;
import net.valvarex.common.config.BaseConfig;
import net.valvarex.toolkit.UIUtils;
import net.valvarex.toolkit.common.AbsBaseFragment;
import net.valvarex.toolkit.common.KeyManager;
import net.valvarex.toolkit.common.MessageEvent;
import net.valvarex.toolkit.log.LogUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fragment 基类。
 *
 * <p>保存根视图，按配置设置标题栏背景和状态栏占位高度，并提供父 Fragment 滚动状态查询与若干默认回调。</p>
 */
public abstract class BaseFragment extends AbsBaseFragment
        implements KeyManager,
        SwipeRefreshLayout.OnRefreshListener,
        Handler.Callback {

    /** Fragment 根视图 */
    protected View rootView;

    /**
     * 页面标题。
     *
     * @return 默认空串
     */
    public String getPageTitle() {
        return "";
    }

    /**
     * 页面标题资源 ID，默认 0。
     */
    public int getPageTitleResId() {
        return 0;
    }

    /**
     * 是否忽略 Activity 的标题，默认 false。
     */
    public boolean isIgnoreActivityTitle() {
        return false;
    }

    /**
     * 初始化状态栏。
     *
     * @param view Fragment 根视图
     */
    @Override
    public void initStatusBar(@NotNull View view) {
        applyPageStyle(view);
    }

    @NonNull
    public String getSimpleName() {
        return getClass().getSimpleName();
    }

    /**
     * 查询父 Fragment 是否在滚动。
     *
     * @return 最近的实现 {@link OnGetScrollStateCallback} 的父 Fragment 的状态；没有则返回 {@code false}。
     */
    public final boolean isParentScrolling() {
        // Walks up the parent chain and stops at the nearest implementing parent, so an outer
        // implementer is not asked when an inner one exists; a fragment with no such parent gets
        // false.
        Fragment parent = getParentFragment();
        while (parent != null) {
            if (parent instanceof OnGetScrollStateCallback) {
                return ((OnGetScrollStateCallback) parent).getValue();
            }
            parent = parent.getParentFragment();
        }
        return false;
    }

    public boolean onBackClick() {
        return false;
    }

    public void onRightClick() {

    }

    public void onViewClick(View view) {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Applied to the host context each time the fragment attaches.
        ThemeUtil.fitLanguageConfig(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that onFragmentShown skips styling while no view exists.
        rootView = null;
    }

    protected int getTitleBackgroundResId() {
        return BaseConfig.INSTANCE.getTitleBackgroundResId();
    }

    protected int getTitleLayoutId() {
        return BaseConfig.INSTANCE.getTitleLayoutId();
    }

    /**
     * 标题栏是否使用标题背景资源。
     *
     * @return {@code true} 表示使用标题背景资源
     */
    protected boolean useTitleBackground() {
        return true;
    }

    public Bundle restartPageBundle() {
        return null;
    }

    /**
     * Fragment 显示时重新设置页面样式。
     */
    @Override
    @CallSuper
    public void onFragmentShown(boolean isShown) {
        // Styling is reapplied whether isShown is true or false, as long as a view exists.
        if (rootView != null) {
            applyPageStyle(rootView);
        }
    }

    /**
     * 设置状态栏占位高度与标题栏背景。
     *
     * @param view Fragment 根视图
     */
    private void applyPageStyle(View view) {
        // Either lookup may return null; the title and spacer steps below each check for that.
        View titleBar = view.findViewById(getTitleLayoutId());
        BaseConfig config = BaseConfig.INSTANCE;
        View statusBarBg = view.findViewById(config.getSpaceViewId());

        // 有刘海时占位高度取刘海高度与状态栏高度的较大值
        if (Constant.iNotchHeight != 0 && statusBarBg != null) {
            // Example: iNotchHeight 90 with status_height 72 gives a target of 90; when
            // iNotchHeight is 0, the spacer keeps its layout height.
            int statusHeight = (int) getResources().getDimension(net.valvarex.app.R.dimen.status_height);
            int statusBarHeight = Math.max(Constant.iNotchHeight, statusHeight);
            LogUtils.DEBUG.d("BaseFragment", getClass().getSimpleName() + ", Constant.iNotchHeight=" + Constant.iNotchHeight + ", statusHeight=" + statusHeight + ", max(Constant.iNotchHeight, statusHeight)=" + statusBarHeight);
            // The height is written only when it differs, and both values are logged first.
            if (statusBarBg.getLayoutParams().height != statusBarHeight) {
                LogUtils.DEBUG.d("BaseFragment", getClass().getSimpleName() + ", originalHeight=" + statusBarBg.getLayoutParams().height + ", spaceHeight=" + statusBarHeight);
                statusBarBg.getLayoutParams().height = statusBarHeight;
            }
        }

        if (titleBar != null) {
            if (useTitleBackground()) {
                titleBar.setBackgroundResource(getTitleBackgroundResId());
            } else if (APIConfig.isGradientAngleFromLeft() || APIConfig.isGradientAngleFromRight()) {
                titleBar.setBackgroundResource(
                        APIConfig.isGradientAngleFromLeft()
                                ? config.getDrawableIdGradientAngle(1)
                                : config.getDrawableIdGradientAngle(2));
            } else if (APIConfig.isGradientAngleFromTop() || APIConfig.isGradientAngleFromBottom()) {
                titleBar.setBackgroundResource(
                        APIConfig.isGradientAngleFromTop()
                                ? config.getDrawableIdGradientAngle(3)
                                : config.getDrawableIdGradientAngle(4));
            } else {
                // The plain fallback here is white, whereas BaseActivity uses getBackgroundColor.
                titleBar.setBackgroundColor(Color.WHITE);
            }
        }
        // API 21 以下隐藏状态栏占位
        if (!UIUtils.isAPILevelUp21() && statusBarBg != null) {
            statusBarBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // Stored before super.onViewCreated, so any override reached from there already sees the
        // view.
        this.rootView = view;
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 等待框文字，默认 {@code null}。
     */
    public String getWaitingDialogMessage() {
        return null;
    }

    /**
     * 主题切换回调。
     * <p>默认返回 {@code false}。</p>
     */
    public boolean onSwitchTheme(MessageEvent msg) {
        return false;
    }

    /**
     * 主题切换时保存状态的回调，默认不做处理。
     */
    public void onSaveSwitchTheme(MessageEvent msg) {

    }

    @Override
    public boolean handleMessage(@NotNull Message msg) {
        // Returning false leaves the message to the Handler's own handleMessage.
        return false;
    }
}
