package net.valvarex.toolkit.listener;

import android.view.View;

/**
 * 可获取根视图
 */
public interface IRootView {
    /**
     * 获取根视图
     *
     * @return 根视图
     */
    View getRootView();
}
