package net.valvarex.toolkit.log;

/**
 * 输出到控制台的实现子类。
 */
public class ConsoleOutput implements Output {

    /**
     * 获取日志的根文件目录
     *
     * @return 日志的根文件目录
     */
    @Override
    public String getRootFilePath() {
        // This is a fixed Windows path, whatever platform runs it.
        return "D:\\dz\\log\\";
    }

    /**
     * 日志输出封装函数。
     *
     * @param tag       日志所属模块的标签
     * @param msg       日志内容
     * @param throwable 异常信息
     * @param level     日志级别
     */
    @Override
    public void log(String tag, String msg, Throwable throwable, char level) {
        String throwableMessage = Utils.getThrowableMessage(throwable);
        // An empty throwable message adds nothing. Otherwise it follows the message after a CRLF
        // line break.
        System.out.println(tag + "(" + level + ")：" + msg + ("".equals(throwableMessage) ? "" : "\r\n" + throwableMessage));
    }
}
