/*
 * Offers static helpers that format objects, arrays and lists into single lines on the DEBUG
 * logger, plus one helper that appends text to a dated file. The two loggers are fetched by tag
 * through JLogger.create when the class loads, with debug and file writing enabled, so they share
 * the cached instance with any other create call for those tags.
 */
package net.valvarex.toolkit.log;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.FileUtils;

/**
 * 日志工具类
 *
 */
public class LogUtils {

    public static final ILog ERROR = JLogger.create("ERROR", true, true);
    public static final ILog DEBUG = JLogger.create("DEBUG", true, true);
    public static boolean CAN_PRINT_HTTP_REQ_RESP = true;


    /**
     * 打印一个对象的信息
     *
     * @param item
     */
    public static <T> void printItem(int i, T item) {
        printItem("", i, item);
    }

    public static <T> void printItem(String header,
                                     int i, T item) {
        // Shows the index plus one, so the array helpers' -1 prints as 0; for example, header "h",
        // i 2 and item x give "print() h>>3>>x<<".
        DEBUG.i("print() " + header + ">>" +
                (i + 1) + ">>" + item + "<<");
    }

    /**
     * 打印一个数组的信息
     *
     * @param items
     */
    public static <T> void printArray(T[] items) {
        // Null and empty arrays both log the same error line through printNull instead.
        if (items == null || items.length == 0) {
            printNull();
            return;
        }
        // Arrays.toString gives a form such as "[1, 2]", logged at index -1.
        printItem(-1, Arrays.toString(items));
    }

    /**
     * 打印一个数组的信息
     *
     * @param items
     */
    public static void printIntArray(int[] items) {
        if (items == null || items.length == 0) {
            printNull();
            return;
        }
        printItem(-1, Arrays.toString(items));
    }

    /**
     * 打印一个数组的信息
     *
     * @param items
     */
    public static void printDoubleArray(double[] items) {
        if (items == null || items.length == 0) {
            printNull();
            return;
        }
        printItem(-1, Arrays.toString(items));
    }

    /**
     * 打印一个数组的信息
     *
     * @param items
     */
    public static void printFloatArray(float[] items) {
        if (items == null || items.length == 0) {
            printNull();
            return;
        }
        printItem(-1, Arrays.toString(items));
    }

    public static void printLongArray(long[] items) {
        if (items == null || items.length == 0) {
            printNull();
            return;
        }
        printItem(-1, Arrays.toString(items));
    }

    public static void printNull() {
        DEBUG.e("print() items is null or length=0");
    }

    /**
     * 打印一个列表的信息
     *
     * @param items
     */
    public static <T> void printList(String header, List<T> items) {

        // An empty list is treated like null and logs the printNull error.
        if (items == null || items.size() == 0) {
            printNull();
            return;
        }

        int total = items.size();
        StringBuilder buff = new StringBuilder("print() ");
        buff.append(">>").append(header);
        // Example: header "h" with [a, b] builds "print() >>h>>{a,b}<<"; the braces are added at
        // the first and last index, so a one-element list gets both on its single item.
        for (int i = 0; i < total; i++) {
            //外层控制
            if (i == 0) {
                buff.append(">>{");
            }//end of if
            //输出内容
            buff.append(items.get(i));
            //对象结束范围提醒
            buff.append((i == (total - 1) ? "}<<" : ","));
        }//end of for

        DEBUG.i(buff.toString());
    }


    /**
     * 工具写入本地指定目录
     *
     * @param context 当前上下文
     * @param info    输出日志
     */
    public static void write(Context context, String info) {

        // One file per day: the name is Log plus yyyyMMdd plus .log, and each call appends info
        // followed by CRLF in GBK encoding.
        File file = FileUtils.getFileDir(context
                , "Log" + DateTimeUtils.getTimeBy("yyyyMMdd")
                        + ".log");
        FileUtils.writeFileGBK(file.getAbsolutePath(), info + "\r\n",
                true);

    }
}
