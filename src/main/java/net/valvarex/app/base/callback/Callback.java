package net.valvarex.app.base.callback;

/**
 * 分步操作回调接口。
 */
public interface Callback {

    /**
     * 步骤回调。
     * @param step 步骤
     * @param result 结果
     */
    void nextStep(int step, String result);
}
