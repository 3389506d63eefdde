package net.valvarex.toolkit.listener;

import java.util.List;

/**
 * 可更新的数据更新视图的相关方法定义
 */
public interface IUpdatable<T> {
    /**
     * 数据列表非空
     *
     * @param dataList         数据列表
     * @param resultStatusCode 更新成功的状态/错误代码
     * @param message          默认更新成功的消息或服务器返回的消息
     */
    void onUpdateDataList(List<T> dataList, int resultStatusCode, String message);

    /**
     * 数据列表空
     *
     * @param emptyMessage 空数据消息
     */
    void onUpdateEmptyList(String emptyMessage);

    /**
     * 数据列表更新异常
     *
     * @param errorCode    错误代码
     * @param errorMessage 错误消息
     */
    void onUpdateError(int errorCode, String errorMessage);
}
