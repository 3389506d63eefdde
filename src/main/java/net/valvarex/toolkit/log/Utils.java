/*
 * Supplies the date and time strings and the stack-trace text that JLogger uses for day
 * directories, log line headers and error footers.
 */
package net.valvarex.toolkit.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 
 * 日志辅助工具类
 * 
 */
public class Utils {

	/**
	 * 返回一个简短的日期截止，精确到天
	 */
	public static String getSimpleDate() {
		// Uses the default time zone, unlike getSimpleTime, so the day and the time in one log
		// line can come from different zones.
		SimpleDateFormat current = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		Date date = new Date();
		return current.format(date);
	}

	/**
	 * 返回简短时间，精确到秒
	 */
	public static String getSimpleTime() {
		// Fixed to GMT+8 regardless of the device's time zone.
		SimpleDateFormat current = new SimpleDateFormat("HH:mm:ss",
				Locale.CHINA);
		// 设置时区是中国，即多了8小时
		current.setTimeZone(TimeZone
				.getTimeZone("GMT+8:00"));

		Date date = new Date();
		return current.format(date);
	}

	/**
	 * 将异常的堆栈内容转换为字符串
	 * 
	 * @param t
	 */
	public static String getThrowableMessage(Throwable t) {
		if (t == null) {
			return "";
		}//end of if

		// If printing the trace throws, the fallback rebuilds the text from toString and the stack
		// frames, joined with CRLF and no trailing break.
		try {
			// 把内容转换为字符串
			StringWriter writer = new StringWriter();
			t.printStackTrace(new PrintWriter(writer));
			return writer.toString();
		} catch (Exception e) {
			// 依然获取异常的内容
			StackTraceElement[] sets = t.getStackTrace();
			StringBuilder result = new StringBuilder(t.toString());
			result.append("\r\n");
			for (int i = 0, size = sets.length; i < size; i++) {
				result.append(sets[i].toString());
				if (i != size - 1) {
					result.append("\r\n");
				}//end of if
			}//end of for
			return result.toString();
		}//end of try-catch
	}

	public Utils() {

	}

	public static void main(String[] args) {
	}

}
