package net.valvarex.toolkit.log;

/**
 * <p>日志记录接口定义。默认的输出方式如下：</p>
 * <ul>
 * <li>内部方法输出到控制台/android平台的log</li>
 * <li>以log开头的方法，如logd，输出到日志文件内。</li>
 * <li>单字母的方法，如d，e输出到控制台/android平台的log</li>
 * </ul>
 * <p>
 * <p>日志文件相关的方法是logX为开头，如logd，logw，loge等，
 * 内部日志输出控制台的相关的方法是v，d，i，w，e等等</p>
 */
public interface ILog {
    /**
     * 是否可写入。
     *
     * @return true 表示可写入。
     */
    boolean isWritable();

    /**
     * DEBUG日志。
     *
     * @param logMessage 日志信息
     */
    void d(String logMessage);

    /**
     * DEBUG日志
     *
     * @param logMessage    日志信息
     * @param throwMessage 异常信息
     */
    void d(String logMessage, Throwable throwMessage);

    /**
     * DEBUG日志
     *
     * @param tag  模块的识别
     * @param logMessage 日志信息
     */
    void d(String tag, String logMessage);

    /**
     * DEBUG日志
     *
     * @param tag           模块的识别
     * @param logMessage    日志信息
     * @param throwMessage 异常信息
     */
    void d(String tag, String logMessage, Throwable throwMessage);

    /**
     * ERROR日志
     *
     * @param logMessage 日志信息
     */
    void e(String logMessage);

    /**
     * ERROR日志
     *
     * @param logMessage    日志信息
     * @param throwMessage 异常信息
     */
    void e(String logMessage, Throwable throwMessage);

    /**
     * ERROR日志
     *
     * @param tag  模块的识别
     * @param logMessage 日志信息
     */
    void e(String tag, String logMessage);

    /**
     * ERROR日志
     *
     * @param tag           模块的识别
     * @param logMessage    日志信息
     * @param throwMessage 异常信息
     */
    void e(String tag, String logMessage, Throwable throwMessage);

    /**
     * 获取模块的识别名字
     *
     * @return 模块的识别名字。
     */
    String getName();

    /**
     * 获取日志对象
     *
     * @return 日志对象
     * @see #setOutput(Output)
     */
    Output getOutput();

    /**
     * 父对象的资源释放
     */
    void release();

    /**
     * 设置输出日志对象
     *
     * @param output 输出日志对象
     * @see #getOutput()
     */
    void setOutput(Output output);

    /**
     * 是否是开启日志输出
     *
     * @return true 表示开启。
     */
    boolean isDebug();

    /**
     * 设置日志控制台输出
     *
     * @param debug 控制台日志输出
     */
    void setDebug(boolean debug);

    /**
     * 删除多少天前的日志
     *
     * @param daysAgo XX天之前的日志,设置为0删除所有的日志。
     */
    void delete(int daysAgo);


    /**
     * ERROR日志
     *
     * @param logMessage 日志信息
     */
    void loge(String logMessage);

    /**
     * ERROR日志
     *
     * @param logMessage    日志信息
     * @param throwMessage 异常信息
     */
    void loge(String logMessage, Throwable throwMessage);

    /**
     * WARN日志
     *
     * @param logMessage 日志信息
     */
    void logw(String logMessage);

    /**
     * WARN日志
     *
     * @param logMessage    日志信息
     * @param throwMessage 异常信息
     */
    void logw(String logMessage, Throwable throwMessage);

    /**
     * INFO日志
     *
     * @param logMessage 日志信息
     */
    void logi(String logMessage);

    /**
     * INFO日志
     *
     * @param logMessage    日志信息
     * @param throwMessage 异常信息
     */
    void logi(String logMessage, Throwable throwMessage);

    /**
     * DEBUG日志
     *
     * @param logMessage 日志信息
     */
    void logd(String logMessage);

    /**
     * DEBUG日志
     *
     * @param logMessage    日志信息
     * @param throwMessage 异常信息
     */
    void logd(String logMessage, Throwable throwMessage);


    /**
     * 打印详细信息到控制台
     *
     * @param msg 详细信息
     */
    void p(String msg);

    /**
     * 打印错误信息到控制台
     *
     * @param msg 详细信息
     */
    void pe(String msg);

    /**
     * 打印详细信息到控制台，行模式
     *
     * @param msg 详细信息
     */
    void pl(String msg);

    /**
     * 打印错误信息到控制台，行模式
     *
     * @param msg 详细信息
     */
    void pel(String msg);

    /**
     * 开发内部日志记录，VERBOSE级别
     *
     * @param logMessage 日志信息
     */
    void v(String logMessage);

    /**
     * 提供开发内部日志记录，VERBOSE级别
     *
     * @param logMessage    日志信息
     * @param throwMessage 异常信息
     */
    void v(String logMessage, Throwable throwMessage);

    /**
     * 提供开发内部日志记录，VERBOSE级别
     *
     * @param tag  模块的自定义标识
     * @param logMessage 日志信息
     */
    void v(String tag, String logMessage);

    /**
     * 提供开发内部日志记录，VERBOSE级别
     *
     * @param tag           模块的自定义标识
     * @param logMessage    日志信息
     * @param throwMessage 异常信息
     */
    void v(String tag, String logMessage, Throwable throwMessage);

    /**
     * 提供开发内部日志记录，INFO级别
     *
     * @param logMessage 日志信息
     */
    void i(String logMessage);

    /**
     * 提供开发内部日志记录，INFO级别
     *
     * @param logMessage    日志信息
     * @param throwMessage 异常信息
     */
    void i(String logMessage, Throwable throwMessage);

    /**
     * 提供开发内部日志记录，INFO级别
     *
     * @param tag  模块的自定义标识
     * @param logMessage 日志信息
     */
    void i(String tag, String logMessage);

    /**
     * 提供开发内部日志记录，INFO级别
     *
     * @param tag           模块的自定义标识
     * @param logMessage    日志信息
     * @param throwMessage 异常信息
     */
    void i(String tag, String logMessage, Throwable throwMessage);

    /**
     * 警告内部日志记录，WARN级别
     *
     * @param logMessage 日志信息
     */

    void w(String logMessage);

    /**
     * 警告内部日志记录，WARN级别
     *
     * @param logMessage    日志信息
     * @param throwMessage 异常信息
     */
    void w(String logMessage, Throwable throwMessage);

    /**
     * 警告内部日志记录，WARN级别
     *
     * @param tag  模块的自定义标识
     * @param logMessage 日志信息
     */
    void w(String tag, String logMessage);

    /**
     * 警告内部日志记录，WARN级别
     *
     * @param tag           模块的自定义标识
     * @param logMessage    日志信息
     * @param throwMessage 异常信息
     */
    void w(String tag, String logMessage, Throwable throwMessage);

}
