package net.valvarex.toolkit;

import java.util.ArrayList;
import java.util.List;

/**
 * 回调。
 */
public abstract class CallbackAdapter<T>
{
    public final static String SUCCESS_MSG = "Success";
    /**
     * Only SUCCESS is zero; BitmapLoader also reports failure as -1, which is not one of these
     * codes.
     */
    public final static int SUCCESS = 0;

    public final static String EMPTY_MSG = "empty data";
    public final static int EMPTY = 2018;

    public final static String ERROR_MSG = "error parse";
    public final static int ERROR = -2018;

    /**
     * 创建列表。
     * <p></p>
     * @param size
     *      列表大小。
     * @return
     *      列表。
     */
    public final List<T> createList(final int size)
    {
        // size is an initial capacity, not a length, and the list starts empty.
        return new ArrayList<T>(size);
    }

    /**
     * 回调函数。
     *
     * @param list
     *      列表。
     * @param resultCode
     *      结果。
     * @param msg
     *      消息。
     */
    public abstract void callback(List<T> list, final int resultCode, String msg);
}
