package net.valvarex.toolkit.listener;

/**
 * 可更新视图数据
 */
public interface IUpdateView<T> {

    /**
     * 更新视图数据
     * @param data 数据
     */
     void updateView(T data);
}
