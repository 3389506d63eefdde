package net.valvarex.toolkit.listener;

/**
 * {@link OnGetValueCallback}的抽象实现。
 */
public abstract class ValueCallback<T> implements OnGetValueCallback<T> {
}
