/*
 * Set as the default uncaught-exception handler by init. It writes the throwable's message and
 * full stack trace, framed by start and end markers and prefixed with the time, to a
 * date-time-named .txt file from FileUtils. It then kills the process from a ThreadUtils task.
 */
package net.valvarex.toolkit.common;

import android.os.Process;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.FileUtils;
import net.valvarex.toolkit.ThreadUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	//单例
	public static final CrashHandler INSTANCE = new CrashHandler();

	public void init() {
		Thread.setDefaultUncaughtExceptionHandler(this);
	}


	@Override
	public void uncaughtException(@NonNull Thread t, Throwable e) {
		String crashLog = "\n--------------Crash start--------------\n"
				+ e.getMessage()
				+ "\n"
				+ getThrowableMessage(e)
				+ "\n--------------Crash end--------------";
		writeCrashLog(DateTimeUtils.getDateTime() + " " + crashLog);
		ThreadUtils.getService().execute(() -> {
			Process.killProcess(Process.myPid());
			System.exit(0);
		});
	}

	private void writeCrashLog(String crashLog) {
		// getDateTime() is called again here, so the file name may differ from the time written
		// inside the log.
		String fileName = DateTimeUtils.getDateTime() + ".txt";
		File file = FileUtils.getFileDir(SimpleApplication.getApp(), fileName);
		FileUtils.writeFileGBK(file.getAbsolutePath(), crashLog, true);
	}

	public static String getThrowableMessage(Throwable e) {
		if (e == null) {
			return "";
		}
		try {
			StringWriter str = new StringWriter();
			PrintWriter printWriter = new PrintWriter(str);
			e.printStackTrace(printWriter);
			return str.toString();
		} catch (Exception e1) {
			// Fallback if printing the trace throws: e.toString() plus one stack element per line,
			// joined with \r\n and with no trailing separator.
			StringBuilder errorInfo;
			StackTraceElement[] traceElements = e.getStackTrace();
			int i = traceElements.length;
			errorInfo = new StringBuilder(e.toString());
			errorInfo.append("\r\n");
			for (int x = 0; x < i; x++) {
				errorInfo.append(traceElements[x].toString());
				if (x != (i - 1)) {
					errorInfo.append("\r\n");
				}
			}
			return errorInfo.toString();
		}
	}
}
