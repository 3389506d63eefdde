/*
 * Supplies a log root directory under the app's files and forwards only level 'e' messages to
 * Android's Log, dropping every other level. The root path is fixed per instance, but the suffix
 * in outputPath is static and shared by all instances.
 */
package net.valvarex.toolkit.log;

import android.content.Context;
import android.util.Log;

import net.valvarex.toolkit.FileUtils;
import net.valvarex.toolkit.common.AppContext;

/**
 * android日志输出到文件的实现子类。
 */
public class AndroidOutput implements Output {

    /**
     * 日志根目录
     */
    public final String rootFilePath;

    /**
     * 文件输出的后缀路径，拼接在日志根目录之后。
     */
    public static String outputPath = "";


    /**
     * 构造函数，使用系统的配置自动构造路径，用路径/log。
     */
    public AndroidOutput() {
        this(AppContext.getInstance().getContext());
    }

    /**
     * 输入根目录
     *
     * @param context 上下文
     */
    public AndroidOutput(Context context) {
        // With a null context the root is an empty string, so getRootFilePath returns just the
        // suffix.
        rootFilePath = null == context ? "" :
                FileUtils.getFileDir(context, "/log").getPath();

    }

    public static String getOutputPath() {
        return outputPath;
    }

    public static void setOutputPath(String outputPath) {
        AndroidOutput.outputPath = outputPath;
    }

    /**
     * 获取日志的根文件目录
     *
     * @return 日志的根文件目录
     */
    @Override
    public String getRootFilePath() {
        // The suffix is read on each call, so a later setOutputPath changes the path of every
        // existing instance.
        return rootFilePath + getOutputPath();
    }

    /**
     * 日志输出封装函数，只输出ERROR级别。
     *
     * @param tag       日志所属模块的标签
     * @param msg       日志内容
     * @param throwable 异常信息
     * @param level     日志级别
     */
    @Override
    public void log(String tag, String msg, Throwable throwable,
                    char level) {
        // Both branches log only level 'e'; the throwable only decides which Log.e overload is
        // used.
        if (null == throwable) {
            switch (level) {
                case 'e':
                    Log.e(tag, msg);
                    break;

                default:
            }
        } else { // none null throwable message
            switch (level) {
                case 'e':
                    Log.e(tag, msg, throwable);
                    break;

                default:
            }
        }

    }
}
