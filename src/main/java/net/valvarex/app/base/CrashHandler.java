/*
 * Catches uncaught exceptions for the whole process. It writes the exception message and stack
 * trace to the error log between crash start and crash end markers, then ends the process. The
 * single INSTANCE takes over only after init is called; until then the thread default handler
 * stays as it was. The kill runs as a task on the executor returned by ThreadUtils.getService(),
 * after the log call has returned.
 */
package net.valvarex.app.base;

import androidx.annotation.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;

import net.valvarex.toolkit.ThreadUtils;
import net.valvarex.toolkit.log.LogUtils;

/**
 * 未捕获异常处理器。
 *
 * <p>拦截所有未处理异常，将堆栈信息记录到错误日志后结束进程。</p>
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 进程级单例。
     */
    public static final CrashHandler INSTANCE = new CrashHandler();

    /**
     * Private so INSTANCE is the only instance the code creates.
     */
    private CrashHandler() {
        // 禁止外部 new
    }

    /**
     * 安装为默认异常处理器。
     */
    public void init() {
        // Applies to every thread that has no handler of its own; calling init again installs the
        // same instance again.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 将异常堆栈转为字符串。
     */
    private static String stackTraceToString(Throwable ex) {
        // A null throwable gives an empty string rather than a NullPointerException.
        if (ex == null) return "";
        try {
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            return sw.toString();
        } catch (Exception e) {
            // 回退：手动构建堆栈字符串
            StackTraceElement[] elements = ex.getStackTrace();
            // Fallback joins toString() and each frame with CRLF and adds no trailing separator,
            // so a throwable with two frames gives three lines.
            int size = elements.length;
            StringBuilder builder = new StringBuilder(ex.toString());
            builder.append("\r\n");
            for (int i = 0; i < size; i++) {
                builder.append(elements[i].toString());
                if (i != size - 1) {
                    builder.append("\r\n");
                }
            }
            return builder.toString();
        }
    }

    @Override
    public void uncaughtException(@NonNull Thread t, Throwable e) {
        StringBuilder logInfo = new StringBuilder();
        logInfo.append("\n");
        logInfo.append("--------------Crash start--------------");
        logInfo.append("\n");
        // getMessage() can be null, and StringBuilder then appends the text "null".
        logInfo.append(e.getMessage());
        logInfo.append("\n");
        logInfo.append(stackTraceToString(e));
        logInfo.append("\n");
        logInfo.append("--------------Crash end--------------");
        LogUtils.ERROR.loge(logInfo.toString());
        // The kill is submitted to the executor rather than run inline, and System.exit(0) follows
        // killProcess in the same task.
        ThreadUtils.getService().execute(() -> {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        });
    }
}
