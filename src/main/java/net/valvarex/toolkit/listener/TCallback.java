package net.valvarex.toolkit.listener;

/**
 * 泛型的回调器。
 */
public interface TCallback<T> {

    /**
     * 进入下一步
     *
     * @param object 数据对象
     * @param errorCode    错误代码
     * @param errorMessage 错误信息
     */
    void nextStep(T object, int errorCode, String errorMessage);
}
