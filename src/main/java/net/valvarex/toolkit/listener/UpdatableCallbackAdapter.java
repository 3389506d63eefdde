/*
 * Turns a list result into one IUpdatable call. The subclass hook callbackImpl runs first, then
 * the result goes to the data, empty or error callback by error code and list size.
 */
package net.valvarex.toolkit.listener;

import java.util.List;

import net.valvarex.toolkit.CallbackAdapter;

/**
 * {@link CallbackAdapter}的子类，带{@link IUpdatable}的处理器
 *
 * @see CallbackAdapter
 */
public class UpdatableCallbackAdapter<T> extends CallbackAdapter<T> {
    public final IUpdatable<T> listener;


    public UpdatableCallbackAdapter(IUpdatable<T> listener) {
        this.listener = listener;
    }

    @Override
    final public void callback(List<T> data, int errorCode, String errorMessage) {
        callbackImpl(data, errorCode, errorMessage);

        if (listener != null) {
            if (errorCode == 0) {
                // When errorCode is 0, data must be non-null. A non-empty list goes to
                // onUpdateDataList with status 0, an empty one to onUpdateEmptyList.
                if (data.size() > 0) {
                    // 有数据
                    listener.
                            onUpdateDataList(data,
                                    0, errorMessage);
                } else {
                    // 空数据提示
                    listener.onUpdateEmptyList(errorMessage);
                }

            } else if (errorCode == 2018) {
                // 空数据提示
                listener.onUpdateEmptyList(errorMessage);
            } else {
                // Codes other than 0 and 2018, for example 500, reach onUpdateError unchanged,
                // while 2018 is reported as empty data.
                listener.onUpdateError(errorCode, errorMessage);
            }
        }
    }

    /**
     * 子类实现回调的功能。
     *
     * @param data         列表数据
     * @param errorCode    错误代码
     * @param errorMessage 错误消息或状态
     * @see #callback(List, int, String)
     */
    public void callbackImpl(List<T> data, int errorCode, String errorMessage) {

    }
}
