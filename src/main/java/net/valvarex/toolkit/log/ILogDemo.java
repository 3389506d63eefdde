/*
 * Exercises ILog instances made by JLogger and prints what it observes to the console. test runs
 * three checks in order on a new instance: same-tag reuse and the debug switch, swapping the
 * Output for MyOutput, and creating same-named loggers from two threads at once. testNextDay is
 * run separately and writes a line every 30 seconds for ten rounds. The printed messages state the
 * expected outcome of each check, such as equal tags giving one instance.
 */
package net.valvarex.toolkit.log;

import java.util.ArrayList;

/**
 * ILog接口的测试。
 * <p>
 * import net.valvarex.toolkit.log.ILogDemo;
 *
 * ...
 *
 * // ILog接口使用测试，可以看出ILog的具体用法，ILogDemo的测试是看demo的测试思路，熟悉此日志接口。
 * ILogDemo iLogDemo = new ILogDemo();
 * iLogDemo.test();
 *
 * </P>
 */
public class ILogDemo {
    /**
     * 更加清晰的展示日志的实体。
     *
     */
    public static class MyOutput implements Output {
        /**
         * 获取日志的根文件目录
         *
         * @return 日志的根文件目录
         */
        @Override
        public String getRootFilePath() {
            return "d:\\log\\myoutput\\";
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

            // Prints to standard error with the class name as prefix, so its lines stand apart
            // from ConsoleOutput's standard output; the throwable is appended with toString, not
            // as a stack trace.
            if (null != throwable) {
                System.err.println(MyOutput.class.getName() +
                        "/" + tag + "(" + level + ") " + msg + "[" + throwable.toString() + "]");
            } else {
                System.err.println(MyOutput.class.getName() +
                        "/" + tag + "(" + level + ") " + msg);
            }

        }
    }

    /**
     * 讨论多线程创建同名tag逻辑的测试用例引用变量
     */
    public ArrayList<ILog> logs1 = null;
    /**
     * 讨论多线程创建同名tag逻辑的测试用例引用变量
     */
    public ArrayList<ILog> logs2 = null;

    /**
     * 创建日志实例，每创建一个sleep 100毫秒。
     *
     * @param number 创建的个数，不大于0时为10
     * @return 创建的日志实例列表
     */
    private ArrayList createLoggers(int number) {

        ArrayList<ILog> loggers = new ArrayList<>();
        // Zero or negative counts fall back to 10, so createLoggers(0) makes loggers named "0" to
        // "9".
        number = number > 0 ? number : 10;

        for (int i = 0; i < number; i++) {
            // Names are the loop index, so two threads running this at once request the same tags
            // "0" to "9" side by side.
            ILog log = JLogger.create(String.valueOf(i), true);
            loggers.add(log);

            // mock业务处理替代
            log.logd(Thread.currentThread().getName());
            try {
                // The 100 ms pause per logger makes ten loggers take about a second, so both
                // threads overlap in time.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        return loggers;
    }

    public void test() throws InterruptedException {

        ILogDemo demo = new ILogDemo();
        demo.testILog();
        demo.testOutput();
        demo.testConcurrentCreatation();

    }

    /**
     * 生成asciii字符串。
     * <p>32-122之间的可视字符</p>
     *
     * @return asciii拼成的字符串。
     */
    private String buildAsciiString() {
        // 生成排列的所有字符的字符串
        StringBuffer sb = new StringBuffer();

        // Appends the 91 characters from code 32 to 122 inclusive.
        for (char c = 32; c <= 122; c++) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * 输出日志样例
     *
     * @param log 日志的实例对象
     */
    private void logSamples(ILog log) {
        // 内部日志记录，开发调试用，输出到控制台
        log.v("日志输出。");
        log.w("日志输出。");
        log.d("日志输出。");
        log.i("日志输出。");
        log.e("日志输出。");
        // 输出日志内容到日志文件中

        log.logw("日志输出至文件。tag=" + log.getName());
        log.logd("日志输出至文件。tag=" + log.getName());
        log.logi("日志输出至文件。tag=" + log.getName());
        log.loge("日志输出至文件。tag=" + log.getName());

        // 输出到控制台，仅用来调试。
        log.p("日志输出至控制台。tag=" + log.getName());
        log.pl("日志输出至控制台。tag=" + log.getName());
    }

    /**
     * 讨论并发情况下创建相同tag的结果
     */
    public void testConcurrentCreatation() throws InterruptedException {
        System.out.println("\r\n多线程创建同一个tag的测试：");
        new Thread() {

            @Override
            public void run() {

                logs1 = createLoggers(10);
            }
        }.start();

        new Thread() {

            @Override
            public void run() {

                logs2 = createLoggers(10);
            }
        }.start();

        // Polls every 2 seconds until both worker threads have assigned their lists.
        while (true) {
            if (null != logs1 && null != logs2) {
                // Compares only up to the shorter list; index i of each list holds the logger for
                // tag i, so == shows whether concurrent creation gave one shared instance.
                int count = Math.min(logs1.size(), logs2.size());
                for (int i = 0; i < count; i++) {
                    ILog l1 = logs1.get(i);
                    ILog l2 = logs2.get(i);
                    System.out.println(i + (l1 == l2 ? "相等[" : "不相等[") + l1.getName() + "," + l2.getName() + "]");

                }
                break;
            } else {
                Thread.sleep(2000);
            }

        }

    }

    public void testILog() {
        System.out.println("\r\n正常创建，同名tag的测试：");
        StringBuffer sb = new StringBuffer();

        // Builds ten lines of the 91-character run plus a line break, 930 characters in all, used
        // as a long log body.
        for (int i = 0; i < 10; i++) {
            sb.append(buildAsciiString());
            sb.append("\r\n");
        }
        // 内部ILog创建的子实例区分依据TAG的名字。
        System.out.println("创建一个默认的日志对象。正确的话，tag值会是ILog");
        ILog log1 = JLogger.create(null, true);
        log1.logd(sb.toString());
        logSamples(log1);
        System.out.println("创建一个相同的tag值的两个实例，正确的情况下，结果会是同一个实例。");
        ILog log2 = JLogger.create("log2", true);
        ILog log3 = JLogger.create("log2", true);
        // 对象相等，对象的hashcode相等。
        if (log2 == log3) {
            log2.loge("两个日志对象是相等的。" + "[log2]");
            log2.loge(sb.toString());
            log3.logd("两个日志对象是相等的。" + "[log3]");
            log3.logd(sb.toString());
        } else {
            log2.loge("两个日志对象必须是相等的，执行到这里表示不符合要求。" + "[log2]");
            log3.loge("两个日志对象必须是相等的，执行到这里表示不符合要求。" + "[log3]");
            System.out.println("错误的执行到这里。");
        }

        logSamples(log2);
        logSamples(log3);

        System.out.println("创建一个日志实例，设置是否可以DEBUG状态判断输出。不可以DEBUG时，无法输出任何日志信息到任何平台。");
        // Created with debug off; per the printed messages, logSamples should then emit nothing
        // until setDebug(true).
        ILog log4 = JLogger.create("log4", false);
        System.out.println("是否允许DEBUG:" + log4.isDebug());
        System.out.println("不会输出任何信息，因为不可以DEBUG。");
        logSamples(log4);
        System.out.println("设置" + log4.getName() + "允许日志输出。");
        log4.setDebug(true);
        System.out.println(log4.getName() + "日志输出。");

        logSamples(log4);

        System.out.println("循环创建10个日志，每个日志实例输出10遍ASCII字符。");
        // Tags 10 to 19 avoid clashing with the "0" to "9" tags used later by createLoggers.
        for (int i = 10; i < 20; i++) {
            JLogger.create(String.valueOf(i), true).logi(sb.toString());
        }

    }

    public void testNextDay() throws InterruptedException {

        System.out.println("\r\n跨天的测试：");
        ILog log5 = JLogger.create("NextDay", true);
        int count = 0;

        while (true) {
            log5.logi(buildAsciiString());
            count++;
            // Sleeps only after the first nine writes, so the ten lines span about 4.5 minutes.
            if (count < 10) {
                Thread.sleep(30 * 1000);
            } else {
                break;
            }
        }
    }

    public void testOutput() {
        System.out.println("\r\n测试改变Output接口对象测试：");
        ILog log6 = JLogger.create("log5", true);
        System.out.println("改变前：");
        logSamples(log6);
        log6.setOutput(new MyOutput());
        System.out.println("改变后：");
        logSamples(log6);

        System.out.println("重新置成MyOutput：");
        // Assigns a second MyOutput to show how replacing an Output with another of the same class
        // behaves.
        log6.setOutput(new MyOutput());
        logSamples(log6);
    }
}
