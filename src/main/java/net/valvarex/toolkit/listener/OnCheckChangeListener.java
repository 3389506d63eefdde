package net.valvarex.toolkit.listener;

import android.view.View;

/**
 * check标识改变监听器。
 */
public interface OnCheckChangeListener<T> {

    /**
     * 标识被改变的事件
     *
     * @param parent       事件源的执行单位
     * @param selectedItem 选中对应的数据源，兼容ListView的getItemAtPosition(int position)对象。
     */
    void onCheckChanged(View parent, T selectedItem);
}
