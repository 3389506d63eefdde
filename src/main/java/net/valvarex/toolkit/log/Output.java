package net.valvarex.toolkit.log;

/**
 * 日志的输出器的基本接口。</p>
 * 实现：
 *  <ul>
 *   <li>通过实现此接口中方法定义输出的规则</li>
 *  </ul>
 *
 */
public interface Output {

    /**
     * 日志的输出方法
     *
     * @param tag
     * @param msg
     * @param tr
     * @param outputFlag 日志级别标识
     */
    void log(String tag, String msg,
             Throwable tr, char outputFlag);


    /**
     * 自行定义日志输出器相关的存取日志的根目录
     */
    String getRootFilePath();

}//end of Output
