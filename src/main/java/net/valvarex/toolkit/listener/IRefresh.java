package net.valvarex.toolkit.listener;

import android.view.View;

/**
 * 可刷新的
 */
public interface IRefresh {
    /**
     * 刷新
     *
     * @param v 可以为空
     */
    void onRefresh(View v);
}
