package net.valvarex.toolkit.listener;

/**
 * 回调函数接口定义
 */
public interface Callback {
    /**
     * 进入下一步
     *  @param errorCode
     *            错误代码
     * @param errorMessage
     *            错误信息
     */
    void nextStep(int errorCode, String errorMessage);
}
