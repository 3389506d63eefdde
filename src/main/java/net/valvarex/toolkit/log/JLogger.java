/*
 * Provides a tagged logger and keeps one cached instance per upper-cased tag in the shared map, so
 * create hands back the same object for the same name. Calls to v, d, i, w and e that take a tag,
 * message and throwable all go into outputLog, which forwards them to an Output; AndroidOutput is
 * used when none is given. The logd, logi, logw and loge calls go through writeLog instead, which
 * either appends formatted lines to a per-day file under the Output's root directory or passes the
 * text to d. Output through outputLog, writeLog and the p methods is gated by the mutable debug
 * flag. strCurrentDay and strPathSplit are shared state: writeLog refreshes the day before the
 * file path is built, and ensureDirectory sets the separator before it is concatenated.
 */
package net.valvarex.toolkit.log;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import net.valvarex.toolkit.FileUtils;

/**
 * 客户端日志输出类
 *
 */
public class JLogger implements ILog {

    /**
     * Fallback tag that checkTag returns for null or blank tags, so all such loggers share the
     * cache key ILOG.
     */
    public static final String DEFAULT_LOG_NAME = "ILog";
    /**
     * 用于缓存共享的日志输出接口实例.</p>
     * 假如在全局范围内要求日志的输出都写入到一个文件时，那么这个缓存
     * 就应该确保真实只有一个实例被使用！
     */
    public static final HashMap<String, ILog> LOGGER_MAP =
            new HashMap<String, ILog>();


    /**
     * 日志的输出总开关.</p>
     * <ul> 用法:
     *  <li>日志输出总开关(true:打印,false:停止打印)</li>
     *  <li>用于控制是否打印日志的出开关</li>
     * </ul>
     */
    public boolean debug;

    /**
     * Passed through checkTag in the constructor, so it is never null or blank; it names this
     * logger's cache entry and its subdirectory under the log root.
     */
    public final String tag;

    /**
     * 判断文件路径使用的是分隔符。windows下是\\,Linux下是/
     */
    public String strPathSplit = "/";

    /**
     * Destination used by outputLog; the constructor replaces null with AndroidOutput and
     * setOutput ignores null, so it stays non-null unless this public field is assigned directly.
     */
    public Output mOutput = null;
    /**
     * Day string in the yyyy-MM-dd format of Utils.getSimpleDate; isNewDay refreshes it, and
     * getLogFilePath uses it for both the day directory and the file name.
     */
    public String strCurrentDay;
    /**
     * When true, writeLog appends to the day file; when false, it passes the formatted text to d
     * instead.
     */
    public boolean isWritable = false;

    /**
     * Returns the default name for null or whitespace-only tags, and otherwise returns the tag
     * unchanged, without trimming.
     */
    public static String checkTag(String tag) {
        if (tag == null || "".equals(tag.trim())) {
            return DEFAULT_LOG_NAME;
        }
        return tag;
    }

    public static ILog create(String tag, boolean isDebug) {
        return create(tag, isDebug, true, null);
    }

    public static ILog create(String tag, boolean isDebug, boolean writable) {
        return create(tag, isDebug, writable, null);
    }

    /**
     * Later calls with an already cached tag return that instance and ignore their debug, writable
     * and output arguments.
     */
    public static ILog create(String tag, boolean isDebug, boolean writable,
                              Output setOutput) {

        // Fast path without the outer lock; the second lookup inside the lock stops two threads
        // that both missed from each creating and storing an instance.
        ILog logger = getExistsLog(tag);
        if (logger != null) {
            return logger;
        }//end of if
        synchronized (LOGGER_MAP) {
            //这里必须加上同步锁，否则为可能被多次实例化
            logger = getExistsLog(tag);
            if (logger == null) {
                logger = new JLogger(tag, isDebug, writable, setOutput);
                // The key comes from getName, which is the checked tag, upper-cased with the same
                // locale as getExistsLog, so "error" and "ERROR" map to one logger.
                LOGGER_MAP.put(logger.getName().toUpperCase(Locale.CHINA),
                        logger);
            }//end of if
        }//end of sync

        return logger;//取得缓存的共享实例
    }


    public static boolean exists(String tag) {

        return getExistsLog(tag) != null;
    }

    public static ILog getExistsLog(String tag) {
        // Uses the same normalisation as the put in create, so a null tag looks up the default
        // name's entry.
        String key = checkTag(tag).toUpperCase(Locale.CHINA);
        synchronized (LOGGER_MAP) {
            return LOGGER_MAP.get(key);
        }
    }

    public JLogger(String tag, boolean debug, boolean writable,
                    Output setOutput) {
        this.debug = debug;
        this.tag = checkTag(tag);
        this.mOutput = setOutput;
        // Records the starting day so isNewDay can detect a change of day later.
        strCurrentDay = Utils.getSimpleDate();
        isWritable = writable;
        if (mOutput == null) {
            initDefaultOutput();
        }
        //end of if
    }


    /**
     * Synchronized on the logger, so calls on one instance reach the Output one at a time.
     */
    protected synchronized void outputLog(String tag, String msg,
                                          Throwable tr,
                                          char outputFlag) {

        if (debug) {

            // A blank per-call tag falls back to this logger's tag, and a blank message becomes
            // empty, so the Output never receives null for either.
            if (tag == null || "".equals(tag.trim())) {
                tag = this.tag;
            }
            if (msg == null || "".equals(msg.trim())) {
                msg = "";
            }

            mOutput.log(tag, msg, tr, outputFlag);
        }

    }


    /**
     * 输出字符长度过长时，需要按长度进行截断
     */
    public static void sd(String tag, String msg) {

        // Returns at once for a null or empty tag or message.
        if (tag == null || tag.length() == 0 || msg == null ||
                msg.length() == 0) {

            return;
        }//end of if

        long maxLen = 3072;
        if (msg.length() > maxLen) {
            // Each pass takes the first 3072 characters and removes every occurrence of that
            // substring, until 3072 or fewer remain; for example, 7000 distinct characters shrink
            // to 3928 and then to 856.
            while (msg.length() > maxLen) {
                String sub = msg.substring(0, (int) maxLen);
                msg = msg.replace(sub, "");
            }
        }
    }


    /**
     * 文件操作时，创建日志根目录，并确保路径以分隔符结尾。</p>
     *  路径为空或不含分隔符时，返回默认的根目录“/”。
     */
    private String ensureDirectory(String path) {

        // Null, blank or separator-free paths fall back to "/", and no directory is created for
        // them.
        if (path == null || "".equals(path.trim()) ||
                (path.contains("\\") == false &&
                        path.contains("/") == false)) {

            path = "/";//返回默认的根目录
        } else {
            //确定使用的日志文件目录的分隔符
            String strSplit = "";
            // A backslash anywhere selects the Windows separator; the choice is stored in
            // strPathSplit, which getLogFilePath appends after calling this method.
            if (path.contains("\\")) {
                strSplit = "\\";//windows下的写法格式
                strPathSplit = strSplit;
                path.replace('/', '\\');
            } else {
                strSplit = "/";
                strPathSplit = strSplit;
            }//end of if-else

            //分隔符情况：最后字符是否为“/”或”\\“
            String strLastChar = path.substring(path.length() - 1);
            // Guarantees a trailing separator so callers can append names directly; for example,
            // "logs/app" becomes "logs/app/".
            if(strSplit.equals(strLastChar) == false) {
                path = path + strSplit;//自动添加
            }//end of if

            //创建文件路径
            File fileDir = new File(path);
            // mkdirs also creates any missing parent directories; its result is not checked.
            if (fileDir.exists() == false) {
                //新建文件夹
                fileDir.mkdirs();
            }//end of if

        }//end of if-else

        return path;
    }

    private String getRootFilePath() {

        return mOutput.getRootFilePath();
    }

    /**
     * 取得日志文件路径<br/>
     */
    private String getLogFilePath() {

        String strRoot = getRootFilePath();
        strRoot = ensureDirectory(strRoot);
        // Relies on strPathSplit having been set by ensureDirectory just above; for example, root
        // "/data/log" with tag ERROR yields "/data/log/ERROR/<day>/".
        strRoot += tag + strPathSplit + strCurrentDay + strPathSplit;

        File currentFile = new File(strRoot);
        currentFile.mkdirs();
        //输出路径
        String strFilePath = strRoot + strCurrentDay + ".txt";
        currentFile = new File(strFilePath);
        if (currentFile.exists() == false) {
            try {
                // A creation failure is only printed, and the path is still returned.
                currentFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }//end of try-catch
        }//end of if

        return strFilePath;
    }

    /**
     * 格式化日志信息
     *
     * @param logType 日志类型
     * @param message
     */
    private String formatLogMessage(String logType, String message,
                                    Throwable t) {

        // Returns an empty string when t is null, so the footer is then only a line break.
        String strErrorMsg = Utils.getThrowableMessage(t);
        //默认日志类型为I
        if(logType == null || "".equals(logType.trim())) {
            logType = "I";
        }//end of if
        //输出日志类型
        String header = Utils.getSimpleTime() + " " + logType + "：";
        //修正message属性
        if(message == null || "".equals(message.trim())) {
            message = "";
        }//end of if
        //输出消息内容
        String content = message;
        //追加异常信息
        String footer = "\r\n" + strErrorMsg;

        // Example result: "12:00:05 INFO：disk full" followed by CRLF and any stack trace.
        return header + content + footer;//返回日志信息
    }

    /**
     * 写入日志内容
     *
     * @param message
     */
    private synchronized void writeLog(String logType, String message,
                                       Throwable t) {
        // With debug off, this skips both file and console output, and the day check does not run
        // either.
        if (debug) {
            //一天一个日志文件
            //跨天了，重新查找日志文件路径
            if (isNewDay()) {
               // isNewDay has already stored the new day, so this message shows it, and the
               // getLogFilePath call that follows builds the new day's directory.
               d("日志跨天了，新的日期是：" + strCurrentDay);
            }//end of if
            // Read on every call, so changing the public field switches between writing the file
            // and passing the text to d at runtime.
            if (isWritable()) {
                //调用工具写入文件
                FileUtils.writeFile(getLogFilePath(),
                        formatLogMessage(logType, message, t), true);
            } else {
                d(formatLogMessage(logType, message, t));
            }//end of if-else
        }//end of if
    }

    @Override
    public void logd(String msg) {
        // The four level methods and their Throwable overloads differ only in the level label they
        // pass to writeLog.
        writeLog("DEBUG", msg, null);
    }

    @Override
    public void logi(String msg) {
        writeLog("INFO", msg, null);
    }

    @Override
    public void logw(String msg) {
        writeLog("WARN", msg, null);
    }

    @Override
    public void loge(String msg) {
        writeLog("ERROR", msg, null);
    }

    @Override
    public void logd(String msg, Throwable t) {
        writeLog("DEBUG", msg, t);
    }

    @Override
    public void logi(String msg, Throwable t) {
        writeLog("INFO", msg, t);
    }

    @Override
    public void logw(String msg, Throwable t) {
        writeLog("WARN", msg, t);
    }

    @Override
    public void loge(String msg, Throwable t) {
        writeLog("ERROR", msg, t);
    }

    /**
     * 判断当前时间是否新的一天
     */
    private boolean isNewDay() {
        try {
            // A null day, or a day that differs from today's, counts as a new day; the stored day
            // is replaced before returning true.
            if (strCurrentDay == null ||
                    strCurrentDay.equals(Utils.getSimpleDate()) == false) {
                //就当前的日期
                strCurrentDay = Utils.getSimpleDate();
                return true;
            }//end of if
        } catch (Exception e) {
            // Failures are reported through e, which routes through outputLog, and the method then
            // returns false.
            e(Utils.getThrowableMessage(e));
        }//end of try-catch
        return false;
    }

    @Override
    public final void v(String tag, String message) {

        v(tag, message, null);
    }

    @Override
    public final void d(String tag, String message) {

        d(tag, message, null);
    }

    @Override
    public final void i(String tag, String message) {

        i(tag, message, null);
    }

    @Override
    public final void w(String tag, String message) {

        w(tag, message, null);
    }

    @Override
    public final void e(String tag, String message) {

        e(tag, message, null);
    }

    @Override
    public final void v(String tag, String message, Throwable tr) {
        // The character flag tells the Output which level this is; every overload of v, d, i, w
        // and e that takes a tag ends in one of these five calls.
        outputLog(tag, message, tr, 'v');
    }

    @Override
    public final void d(String tag, String message, Throwable tr) {
        outputLog(tag, message, tr, 'd');
    }

    @Override
    public final void i(String tag, String message, Throwable tr) {
        outputLog(tag, message, tr, 'i');
    }

    @Override
    public final void w(String tag, String message, Throwable tr) {
        outputLog(tag, message, tr, 'w');
    }

    @Override
    public final void e(String tag, String message, Throwable tr) {
        outputLog(tag, message, tr, 'e');
    }


    @Override
    public final void v(String message) {
        v(tag, message);
    }


    @Override
    public final void d(String message) {
        // Unlike the other one-argument shortcuts, this one calls sd rather than outputLog, so
        // neither the debug flag nor the Output is consulted here.
        sd(tag, message);
    }


    @Override
    public final void i(String message) {
        i(tag, message, null);
    }


    @Override
    public final void w(String message) {
        w(tag, message, null);
    }


    @Override
    public final void e(String message) {
        e(tag, message, null);
    }


    @Override
    public final void v(String message, Throwable tr) {
        v(tag, message, tr);
    }


    @Override
    public final void d(String message, Throwable tr) {
        d(tag, message, tr);
    }


    @Override
    public final void i(String message, Throwable tr) {
        i(tag, message, tr);
    }


    @Override
    public final void w(String message, Throwable tr) {
        w(tag, message, tr);
    }


    @Override
    public final void e(String message, Throwable tr) {
        e(tag, message, tr);
    }

    /**
     * 等同于System.out.print(msg)
     * 注意：添加的是全局打印日志开关控制
     *
     * @param msg
     */
    @Override
    public final void p(String msg) {
        // p, pl, pe and pel print straight to standard output or standard error, bypassing the
        // Output but still honouring debug.
        if (debug) {
            System.out.print(msg);
        }//end of if
    }

    /**
     * 等同于System.out.println(msg)
     * 注意：添加的是全局打印日志开关控制
     *
     * @param msg
     */
    @Override
    public final void pl(String msg) {
        if (debug) {
            System.out.println(msg);
        }//end of if
    }

    @Override
    public void pe(String msg) {
        if (this.debug) {
            System.err.print(msg);
        }//end of if
    }

    @Override
    public void pel(String msg) {
        if (this.debug) {
            System.err.println(msg);
        }//end of if
    }


    /**
     * 是否是调试模式
     */
    @Override
    public boolean isDebug() {
        return debug;
    }


    /**
     * 取得输出器的实例
     */
    @Override
    public Output getOutput() {
        return mOutput;
    }


    /**
     * 设置输出器的实例，为空时不做修改
     */
    @Override
    public void setOutput(Output mOutput) {
        // Null is ignored, so the previous Output stays in place.
        if (mOutput == null) {
            return;
        }
        this.mOutput = mOutput;
    }


    private void initDefaultOutput() {
        mOutput = new AndroidOutput();//默认使用Android输出
    }


    /**
     * 设置是否允许终端打印日志
     *
     * @param debug true:打印,false:停止打印
     */
    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }


    @Override
    public String getName() {
        return tag;
    }


    @Override
    public boolean isWritable() {
        return isWritable;
    }


    /**
     * 删除路径下已经过期的日志
     *
     * @param historyDays
     */
    @Override
    public void delete(int historyDays) {
        try {
            //日志目录的路径
            String rootFile = getRootFilePath();
            // Builds root, separator and tag, the same tag directory that getLogFilePath writes
            // under, so its children are the day directories that DeleteHistoryLog checks.
            rootFile = ensureDirectory(rootFile) + getName();
            //删除N天前的日志
            DeleteHistoryLog deleteLog
                    = new DeleteHistoryLog(rootFile, historyDays);
            deleteLog.delete();
        } catch (Exception e) {
            // Failures are logged through logd, which writes only when debug is on.
            logd("删除" + historyDays + "天前的日志失败。", e);
        }//end of if
    }


    /**
     * 释放资源
     */
    @Override
    public void release() {

    }


    /**
     * 删除历史日志文件的内部类实现
     *
     */
    public static class DeleteHistoryLog {

        public final File mRootFile;
        public final long mDays;


        /**
         * 需要完整的名字
         *
         * @param rootPagh
         */
        public DeleteHistoryLog(String rootPagh, int days) {
            super();
            this.mRootFile = new File(rootPagh);
            // Values below one become one day; for example, 7 gives 7 × 86,400,000 = 604,800,000
            // ms.
            this.mDays =
                (days <= 0 ? 1 : days) * 24 * 60 * 60 * 1000L;
        }


        private long parseDateMillis(String strDate) {
            long lRet = 0;
            DateFormat current = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.CHINA);
            try {
                Date date = current.parse(strDate);
                if (date == null) {
                    date = new Date();//默认是当前时间
                }
                lRet = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparsable name yields the current time, so in deleteEntry the computed age
                // is negative and that directory is kept.
                lRet = (new Date()).getTime();
            }

            return lRet;
        }


        private String getToday() {

            SimpleDateFormat current = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.CHINA);
            Date date = new Date();
            return current.format(date);
        }


        private void deleteEntry(File entry, String dateStr) {

            // Only directories are checked for age; plain files reaching this point are deleted
            // directly, including files inside an expired directory during recursion.
            if(entry.isDirectory()) {
                // Both values are midnight parses in the same format, so the age is counted in
                // calendar days; for example, a directory 3 days old with a 7-day limit is kept.
                long entryDate = parseDateMillis(dateStr);
                long logDate = parseDateMillis(entry.getName());
                if((entryDate - logDate) < mDays) {
                    return;
                }//end of if
                File[] files = entry.listFiles();
                if (files != null && files.length > 0) {
                    for (File subfile : files) {
                        // Children are removed first because File.delete fails on a non-empty
                        // directory.
                        deleteEntry(subfile, dateStr);//递归删除
                    }//end of for
                }//end of if
                //删除目录
                if(entry.delete() == false) {
                    return;
                }//end of if
            } else {
                if(entry.delete() == false) {
                    return;
                }//end of if
            }//end of if

            // Reached only when the delete succeeded.
            System.out.println("文件删除成功");
        }


        public void delete() {
            if(mRootFile.exists() == false
                || mRootFile.isDirectory() == false) {
                return;
            }//end of if
            // Only direct children of the root are examined, and today's date is computed once so
            // every entry is compared against the same day.
            File[] files = mRootFile.listFiles();
            if(files != null && files.length > 0) {
                String dateStr = getToday();
                //删除N天前的日志
                for (File file : files) {
                    this.deleteEntry(file, dateStr);
                }//end of for
            }//end of if
        }
    }//end of class DeleteHistoryLog

}
