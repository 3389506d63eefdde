package net.valvarex.toolkit.listener;

import android.view.View;

/**
 * 选中事件监听器，目前是模仿Adapter、ListView的OnItemSelectedListener的用法来使用。
 */
public interface OnItemSelectedListener<T> {


    /**
     * 选中事件
     *
     * @param parent       事件源的执行单位
     * @param selectedItem 选中对应的数据源，兼容ListView的getItemAtPosition(int position)对象。
     * @param position     选中的位置
     */
    void onItemSelected(View parent, T selectedItem, int position);

}
