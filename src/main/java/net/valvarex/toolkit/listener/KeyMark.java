package net.valvarex.toolkit.listener;

/**
 * 带关键字的。
 */
public interface KeyMark {
    /**
     * 获取关键字
     *
     * @return key值
     */
    String getKey();
}
