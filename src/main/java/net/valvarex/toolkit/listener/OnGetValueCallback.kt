/*
 * Generic callback contract whose single method supplies a value of type T.
 */
package net.valvarex.toolkit.listener

/**
 * @Description: 获取T值回调函数
 */
interface OnGetValueCallback<T> {
    fun getValue(): T
}
