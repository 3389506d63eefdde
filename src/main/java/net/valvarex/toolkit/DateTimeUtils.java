/*
 * Converts between date-time strings, epoch milliseconds and wall-clock values for China, UTC and
 * US Eastern time, and tells whether the current moment falls in weekday hours or a US trading
 * session. Most parsers return a fallback (0, the current time or the input string) instead of
 * throwing. Several formatters are static and shared, and every use of formatFullWithSecond is
 * entered under the syncObj lock. US Eastern offsets depend on isDaylightSavings, which uses
 * java.time on newer API levels and otherwise the window table from getDays. getUSTradeState
 * builds its session windows from that same flag.
 */
package net.valvarex.toolkit;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * 时间处理工具类
 *
 */
public class DateTimeUtils {

  public final static String P_YMDHMS = "yyyy-MM-dd HH:mm:ss";
  public final static String P_YMDHMS2 = "yyyy-MM-dd H:m:s";
  public final static String P_YMDHMS3 = "yyyy-MM-dd H:m:s.SSSSSS";
  public final static String P_YMD = "yyyy-MM-dd";
  public final static String P_HM = "HH:mm";

  /**
   * Lock held around every use of formatFullWithSecond and around the per-call formatters in
   * getTime(String, String) and getTime(long, String, Locale), so calls through these methods run
   * one at a time.
   */
  public final static Object syncObj=new Object();

  public final static Locale DEFAULT_LOCALE=Locale.CHINA;

  public final static SimpleDateFormat formatImOnlyTime=new SimpleDateFormat("HH:mm", DEFAULT_LOCALE);

  public final static SimpleDateFormat formatImWithoutYear=new SimpleDateFormat("M-d HH:mm", DEFAULT_LOCALE);
  public final static SimpleDateFormat formatMD_HM_WEEK=new SimpleDateFormat("MM-dd HH:mm E", DEFAULT_LOCALE);
  public final static SimpleDateFormat formatYMDHMS=new SimpleDateFormat("yyyyMMddHHmmss", DEFAULT_LOCALE);
  public final static SimpleDateFormat formatYMDHMSS=new SimpleDateFormat("yyyyMMddHHmmssSSS", DEFAULT_LOCALE);
  /**
   * Single-letter fields let this formatter parse both padded and unpadded values such as 9:5:0,
   * which is why getDayByServerTime can append " 0:0:0".
   */
  public final static SimpleDateFormat formatFullWithSecond=new SimpleDateFormat("yyyy-M-d H:m:s", DEFAULT_LOCALE);
  public final static SimpleDateFormat formatSimpleFullDate=new SimpleDateFormat("yyyy-MM-dd", DEFAULT_LOCALE);
  public final static SimpleDateFormat formatSimpleFullDateTrade=new SimpleDateFormat("yyyyMMdd", DEFAULT_LOCALE);

  public final static SimpleDateFormat formatMD=new SimpleDateFormat("MM-dd", DEFAULT_LOCALE);

  /**
   * The long literal makes the product long, because both month and year exceed the int range (a
   * 30-day month is 2,592,000,000 ms). Month and year are fixed 30- and 365-day spans.
   */
  public final static long YEAR=365l * 24 * 60 * 60 * 1000;
  public final static long MONTH=30l * 24 * 60 * 60 * 1000;
  public final static long WEEK=7l * 24 * 60 * 60 * 1000;
  public final static int DAY=24 * 60 * 60 * 1000;
  public final static int HOUR=60 * 60 * 1000;
  public final static int MINUTE=60 * 1000;
  public final static int SECOND=1000;

  public final static int CN_TIME_ZONE=8;//中国时区

  /**
   * Reads the weekday in the device default zone through Calendar.getInstance and maps it to a
   * Chinese name. The empty string is returned only if no case matched.
   */
  public static String getWeek(Date date) {
    Calendar calendar=Calendar.getInstance();
    calendar.setTime(date);
    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
      case Calendar.SUNDAY:
        return "星期天";
      case Calendar.MONDAY:
        return "星期一";
      case Calendar.TUESDAY:
        return "星期二";
      case Calendar.WEDNESDAY:
        return "星期三";
      case Calendar.THURSDAY:
        return "星期四";
      case Calendar.FRIDAY:
        return "星期五";
      case Calendar.SATURDAY:
        return "星期六";
    }
    return "";
  }

  /**
   * Formats the instant as a default-zone date and parses it back with 00:00:01, so the result is
   * one second after local midnight. Any exception yields 0.
   */
  public static long getZeroTime(long time) {
    try {
      SimpleDateFormat fmt=new SimpleDateFormat(P_YMD, Locale.getDefault());
      SimpleDateFormat sdf=new SimpleDateFormat(P_YMDHMS, Locale.getDefault());
      String date=fmt.format(new Date(time));
      return sdf.parse(date + " 00:00:01").getTime();
    } catch (Exception err) {
      return 0l;
    }
  }

  /**
   * Uses the same date round trip as the long overload, but lands on 00:00:00 exactly. Any
   * exception is printed and yields 0.
   */
  public static long getZeroTime(Date date) {
    try {
      SimpleDateFormat fmt=new SimpleDateFormat(P_YMD, Locale.getDefault());
      SimpleDateFormat sdf=new SimpleDateFormat(P_YMDHMS, Locale.getDefault());
      String str=fmt.format(date);
      return sdf.parse(str + " 00:00:00").getTime();
    } catch (Exception err) {
      err.printStackTrace();
      return 0l;
    }
  }


  /**
   * Parses in the default zone. On a ParseException it returns the current time, so a bad input
   * cannot be told apart from now.
   */
  public static long convert2Time(String time,String format){
    try {
      SimpleDateFormat dateFormat=new SimpleDateFormat(format, Locale.getDefault());
      return dateFormat.parse(time).getTime();
    } catch (ParseException e) {
      e.printStackTrace();
      return System.currentTimeMillis();
    }

  }

  public static String getDateTime() {
    return formatSimpleFullDate.format(new Date());
  }

  /**
   * Replaces everything after the first space with " 0:0:0", giving the start of that day in the
   * unpadded form that getTime(String) parses. Without a space, substring(0, -1) throws and the
   * input comes back unchanged.
   */
  public static String getDayByServerTime(String serverTime) {
    try {
      StringBuilder sb=new StringBuilder()
          .append(serverTime.substring(0, serverTime.indexOf(" ")))
          .append(" 0:0:0");
      return sb.toString();
    } catch (Exception err) {
      Log.e("DateTimeUtils", "serverTime>>" + serverTime);
      err.printStackTrace();
      return serverTime;
    }
  }

  /**
   * Returns the text before the first space, or the whole string when there is none.
   */
  public static String getDayOnly(String serverTime) {
    int index=serverTime.indexOf(" ");
    if (index != -1) {
      return serverTime.substring(0, index);
    } else {
      return serverTime;
    }
  }

  /**
   * Minutes from midnight to serverTime, both parsed by getTime(String). For example, a time part
   * of 09:30:15 gives 34,215,000 ms / 60000 = 570, with the seconds dropped by integer division.
   */
  public static long getMinute(String serverTime) {

    long day=getTime(getDayByServerTime(serverTime));
    long time=getTime(serverTime);

    return (time - day) / 60000;
  }

  /**
   * 尝试转成UNIX时间戳
   * */
  public static long getUnixTime(String value, String pattern) {
    // Parses in the default zone, and any exception gives 0.
    try {
      SimpleDateFormat sdf=new SimpleDateFormat(pattern, Locale.getDefault());
      return sdf.parse(value).getTime();
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * 尝试转成UNIX时间戳, 如果单位是 1000 则获取秒
   * */
  public static long getUnixTime(String value, String pattern, long unit) {
    // Divides only when unit equals one of the seven listed constants. For example, unit 1000
    // turns 1,700,000,000,123 ms into 1,700,000,000 s. Any other unit returns milliseconds
    // unchanged.
    long unixTime=getUnixTime(value, pattern);
    if (unit == 1000 || unit == MINUTE || unit == HOUR || unit == DAY ||
            unit == WEEK || unit == MONTH || unit == YEAR) {
      return unixTime / unit;
    }
    return unixTime;
  }

  public static String formatDate(String oldTimeStr, String oldTimePattern,String newTimePattern){
    try {
      SimpleDateFormat oldSdf = new SimpleDateFormat(oldTimePattern, Locale.getDefault());
      SimpleDateFormat newSdf = new SimpleDateFormat(newTimePattern, Locale.getDefault());
      // requireNonNull turns a null parse result into an exception that falls to the catch, after
      // which the original string is returned.
      return newSdf.format(Objects.requireNonNull(oldSdf.parse(oldTimeStr)));
    } catch (ParseException | NullPointerException e) {
      e.printStackTrace();
    }
    return oldTimeStr;
  }
  
  public static String convertToDate(long mills, String pattern) {
    SimpleDateFormat sdf=new SimpleDateFormat(pattern, Locale.getDefault());
    return sdf.format(new Date(mills));
  }

  /**
   * Returns str1 minus str2 in whole minutes, truncated toward zero, so the result is negative
   * when str1 is earlier. A parse failure leaves 0.
   */
  public static long getDistanceTimes(String str1, String str2) {
    Date one;
    Date two;
    long min=0;
    try {
      DateFormat df=new SimpleDateFormat(P_YMDHMS, Locale.getDefault());
      one=df.parse(str1);
      two=df.parse(str2);
      long time1=one.getTime();
      long time2=two.getTime();
      long diff=time1 - time2;
      min=diff / (1000 * 60);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return min;
  }

  /**
   * Parses in the default zone and adds CN_TIME_ZONE hours, that is 8 × 3,600,000 ms.
   */
  public static long getCNTime(String fromTime, String pattern) {
    return getTimeByTimeZone(fromTime, pattern, CN_TIME_ZONE);
  }

  /**
   * Parses in the default zone, then shifts by −4 or −5 hours taken from getUSEastTimeZone.
   */
  public static long getUSEastTime(String fromTime, String pattern) {
    return getTime(fromTime, pattern) + getUSEastTimeZone() * HOUR;
  }

  /**
   * Hour offset for US Eastern time: −4 while isDaylightSavings reports true, else −5.
   */
  public static int getUSEastTimeZone() {
    if (isDaylightSavings()) {
      return -4;
    }
    return -5;//纽约
  }

  /**
   * With increaseDay true it returns the US Eastern offset, otherwise the device hour offset from
   * getTimeZone()[0].
   */
  public static int getTimeZone(boolean increaseDay) {
    if (increaseDay) {
      return getUSEastTimeZone();
    }
    return getTimeZone()[0];
  }

  /**
   * 获取当前UTC时间戳，格式 yyyy-M-d H:m:s.SSSSSS
   */
  public static long getLongUTCTime() {
    return getLongUTCTime("yyyy-M-d H:m:s.SSSSSS");
  }

  /**
   * 获取当前UTC时间，默认格式 yyyy-M-d H:m:s.SSSSSS
   */
  public static String getUTCTime() {
    return getUTCTime("yyyy-M-d H:m:s.SSSSSS");
  }

  /**
   * 获取当前UTC时间戳，按指定格式的默认时区计算偏移
   */
  public static long getLongUTCTime(String pattern) {
    long date=new Date().getTime();
    SimpleDateFormat sdf=new SimpleDateFormat(pattern, Locale.getDefault());
    // Subtracting the default zone's offset at this instant yields a value that, formatted in the
    // default zone, shows UTC wall-clock time; in UTC+8 this is now − 28,800,000. The pattern only
    // builds the formatter, whose zone is the default.
    return date - sdf.getTimeZone().getOffset(date);
  }

  /**
   * 获取偏移时间, yyyy MM dd H:m:s .SSSSSS, 默认时区
   */
  public static long getOffsetTime2UTC() {
    long date=new Date().getTime();
    return getOffsetTime2UTC(date);
  }

  /**
   * 获取偏移时间, yyyy MM dd H:m:s .SSSSSS, 默认时区
   */
  public static long getOffsetTime2UTC(long time) {
    SimpleDateFormat sdf=new SimpleDateFormat(P_YMDHMS3, Locale.getDefault());
    // Offset of the default zone from UTC at the given instant in milliseconds, including daylight
    // saving where the zone observes it.
    return sdf.getTimeZone().getOffset(time);
  }

  /**
   * 北京时区相对UTC的偏移（毫秒）
   */
  public static long getOffsetTimeBeijing() {
    // Eight hours: 8 × 3,600,000.
    return 28800000L;
  }

  /**
   * 按时区偏移获取指定时间, 按时区
   */
  public static long getTimeByTimeZone(String from, String pattern, int offset) {
    long date=getTime(from, pattern);
    return date + offset * 60 * 60 * 1000;
  }

  /**
   * 目前 美东时间 from format 格式相同，转成另一种时间格式 （时间转换中不包括时区信息）
   */
  public static String getUSEastTime(String from, String fromPattern, String toPattern) {

    // Formats in the default zone, so the output shows the shifted wall clock with no zone marker.
    long date=getUSEastTime(from, fromPattern);

    SimpleDateFormat sdf=new SimpleDateFormat(toPattern, Locale.getDefault());
    return sdf.format(new Date(date));
  }

  /**
   * 目前 中国时区时间 from format 格式相同，转成另一种时间格式 （时间转换中不包括时区信息）
   */
  public static String getCNTime(String fromTime, String pattern, String toPattern) {
    // Adds eight hours via getCNTime(String, String), then formats with toPattern in the default
    // zone.
    return getTime(getCNTime(fromTime, pattern), toPattern);
  }

  /**
   * 获取 yyyyMMdd 格式的当前日期
   */
  public static String getTimeWithYMD() {
    return formatSimpleFullDateTrade.format(new Date());
  }

  /**
   * Formats the default zone's offset as "Z" text (for example +0530) and splits it into {hours,
   * minutes}, both negative for western zones, so −0430 gives {−4, −30}. The formatter uses the
   * default zone, so the GMT calendar supplies only the instant. The initial {8, 0} is returned
   * when the text is empty or parsing throws.
   */
  public static int[] getTimeZone() {
    int[] timeZone=new int[]{
            8,
            0};
    try {
      Locale locale=Locale.getDefault();
      TimeZone timeZoneB=TimeZone.getTimeZone("GMT");
      Calendar calendar=Calendar.getInstance(timeZoneB, locale);
      String time=new SimpleDateFormat("Z", locale).format(calendar.getTime());
      if (!TextUtils.isEmpty(time)) {
        time=time.toLowerCase(locale);//+0900(日本)
        int offset=time.indexOf("+");
        int offsetSub=time.indexOf("-");
        if (offset >= 0) {
          time=time.substring(offset + 1);
          if (time.length() >= 2) {
            timeZone[0]=Integer.parseInt(time.substring(0, 2));
          }
          if (time.length() >= 4) {
            // A form with a colon takes the minutes after the colon up to index 5. The plain form
            // takes characters 2 to 4.
            int half=time.indexOf(":");
            if (half >= 0) {
              timeZone[1]=Integer.parseInt(time.substring(half + 1, 5));
            } else {
              timeZone[1]=Integer.parseInt(time.substring(2, 4));
            }
          }
        } else if (offsetSub >= 0) {
          time=time.substring(offsetSub + 1);
          if (time.length() >= 2) {
            timeZone[0]=Integer.parseInt(time.substring(0, 2)) * -1;
          }
          if (time.length() >= 4) {
            timeZone[1]=Integer.parseInt(time.substring(2, 4)) * -1;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return timeZone;
  }

  /**
   * 获取当前UTC时间，按指定格式输出
   */
  public static String getUTCTime(String pattern) {
    // Formats now − offset in the default zone, so the text shows UTC wall-clock time; in UTC+8 at
    // local 16:00 it prints 08:00.
    long now=new Date().getTime();
    SimpleDateFormat sdf=new SimpleDateFormat(pattern, Locale.getDefault());
    long offset=sdf.getTimeZone().getOffset(now);
    return sdf.format(new Date(now - offset));
  }

  /**
   * 根据北京时间返回美股时段：0 盘前，1 盘中，2 盘后，-1 其他
   * utcTime 为空时取当前UTC时间，格式 yyyy-MM-dd HH:mm:ss
   */
  public static int getUSTradeState(String utcTime) {
    boolean daylightSavings=isDaylightSavings();

    String fixTime;
    if (!TextUtils.isEmpty(utcTime)) {
      fixTime=utcTime;
    } else {
      fixTime=getUTCTime(P_YMDHMS);
    }
    // nd is the UTC text parsed in the default zone plus 8 hours, so it is compared against the
    // windows below as Beijing wall-clock time.
    long nd=getTime(fixTime, P_YMDHMS) + 28800000L;//北京时间
    // The windows use the UTC date part d. Text without a space makes this substring throw.
    String d=fixTime.substring(0, fixTime.indexOf(" "));

    // Daylight saving moves every window one hour earlier: pre-market runs from 16:00 to 21:30:02
    // instead of 17:00 to 22:30:02.
    String preStart=d + " " + (daylightSavings ? "16:00:00" : "17:00:00");
    String preEnd=d + " " + (daylightSavings ? "21:30:02" : "22:30:02");
    String open=d + " " + (daylightSavings ? "21:30:00" : "22:30:00");

    long preStartTime=getTime(preStart, P_YMDHMS);
    long preEndTime=getTime(preEnd, P_YMDHMS);
    long openTime=getTime(open, P_YMDHMS);
    long openEnd=23460000L + openTime;//开盘后 6小时31分
    long afterStart=23400000L + openTime;//开盘后 6小时30分
    long afterEnd=37860000L + openTime;//开盘后 10小时31分

    // Checks run in order, so overlapping windows resolve to the earlier state. At exactly the
    // open time, pre-market (0) wins, and in the minute after afterStart the regular session (1)
    // wins. For example, during daylight saving a UTC time of 14:00:00 gives nd at 22:00, which is
    // past preEnd but inside the open window, so 1.
    if (nd >= preStartTime && nd <= preEndTime) {
      return 0;
    }
    if (nd >= openTime && nd <= openEnd) {
      return 1;
    }
    if (nd >= afterStart && nd <= afterEnd) {
      return 2;
    }
    return -1;
  }

  /**
   * 按指定格式获得当前时间
   */
  public static String getTimeBy(String format) {
    SimpleDateFormat d=new SimpleDateFormat(format, Locale.getDefault());
    return d.format(new Date());
  }

  /**
   * 判断是否是夏令时
   */
  public static boolean isDaylightSavings() {

    // On API 26 and above the current local wall-clock time is placed in the America/New_York
    // zone, and that zone's rules give the answer.
    if (UIUtils.isAPILevelUp26()) {
      //java 8
      ZoneId zoneId=ZoneId.of("America/New_York");
      ZonedDateTime now=LocalDateTime.now().atZone(zoneId);
      return zoneId.getRules().isDaylightSavings(now.toInstant());
    }

    //兼容低版本，判断夏令时
    long d=getLongUTCTime(P_YMDHMS);
    for (Pair<String, String> v : getDays()) {
      long st=getTime(v.first, P_YMDHMS);
      long end=getTime(v.second, P_YMDHMS);
      if (d >= st && d <= end) {
        return true;
      }
    }
    return false;
  }

  /**
   * Twelve yearly start/end pairs in yyyy-MM-dd HH:mm:ss text. In this class only
   * isDaylightSavings reads them, treating each pair as an inclusive window.
   */
  public static List<Pair<String, String>> getDays() {
    List<Pair<String, String>> days=new ArrayList<>(12);
    days.add(new Pair("2020-03-08 02:00:00", "2020-11-01 02:00:00"));
    days.add(new Pair("2021-03-14 02:00:00", "2021-11-07 02:00:00"));
    days.add(new Pair("2022-03-13 02:00:00", "2022-11-06 02:00:00"));
    days.add(new Pair("2023-03-12 02:00:00", "2023-11-05 02:00:00"));
    days.add(new Pair("2024-03-10 02:00:00", "2024-11-03 02:00:00"));
    days.add(new Pair("2025-03-09 02:00:00", "2025-11-02 02:00:00"));
    days.add(new Pair("2026-03-08 02:00:00", "2026-11-01 02:00:00"));
    days.add(new Pair("2027-03-14 02:00:00", "2027-11-07 02:00:00"));
    days.add(new Pair("2028-03-12 02:00:00", "2028-11-05 02:00:00"));
    days.add(new Pair("2029-03-11 02:00:00", "2029-11-04 02:00:00"));
    days.add(new Pair("2030-03-10 02:00:00", "2030-11-03 02:00:00"));
    days.add(new Pair("2031-03-09 03:00:00", "2031-11-02 01:00:00"));
    return days;
  }

  /**
   * Combines today's default-zone date with the given clock fields. P_YMDHMS2 accepts unpadded
   * numbers, so 9, 5, 0 becomes "… 9:5:0". A parse failure is thrown to the caller.
   */
  public static long getCurrentDayTime(int hourOfDay, int minute, int second)
          throws ParseException {
    SimpleDateFormat dateFormat=new SimpleDateFormat(P_YMD, Locale.CHINA);
    String dateString=dateFormat.format(new Date());
    SimpleDateFormat sdf=new SimpleDateFormat(P_YMDHMS2, Locale.CHINA);
    return sdf.parse(dateString + " " + hourOfDay + ":" + minute + ":"
            + second).getTime();
  }

  /**
   * Falls back to the current date on any exception. The caller's formatter is used as given.
   */
  public static Date getDate(SimpleDateFormat dateFormat, String from) {
    try {
      return dateFormat.parse(from);
    } catch (Exception err) {
      return new Date();
    }
  }

  /**
   * Creates a new formatter per call under syncObj. Any failure prints the trace and returns 0.
   */
  public static long getTime(String from, String pattern) {
    synchronized (syncObj) {
      try {
        SimpleDateFormat sdf=new SimpleDateFormat(pattern, Locale.getDefault());
        Date d=sdf.parse(from);

        return d.getTime();

      } catch (Exception err) {
        err.printStackTrace();
      }
    }
    return 0;
  }

  public static long getCurrentTime() {
    return new Date().getTime();
  }

  /**
   * Returns the empty string if formatting throws.
   */
  public static String getCurrentTimeString() {
    try {
      synchronized (syncObj) {
        return  formatFullWithSecond.format(new Date());
      }
    } catch (Exception err) {

    }
    return "";
  }

  public static long getTime(String strDate) {
    return getTimeBy(strDate, 0L);
  }

  /**
   * A def of 0 means no default, so a failed parse then returns the current time. Any other def is
   * returned as is.
   */
  public static long getTimeBy(String time, long def) {

    try {
      synchronized (syncObj) {
        Date d=formatFullWithSecond.parse(time);

        Objects.requireNonNull(d);
        return d.getTime();
      }
    } catch (Exception e) {
      Log.e("DateTimeUtils", "time>>" + time, e);

      return def == 0 ? getCurrentTime() : def;
    }
  }

  /**
   * Failures return the current date.
   */
  public static Date getDate2(String time) {
    try {
      synchronized (syncObj) {
        return formatFullWithSecond.parse(time);
      }
    } catch (Exception e) {
      Log.e("DateTimeUtils", "time>>" + time, e);

      return new Date();
    }
  }

  /**
   * Adds offset to the parsed value. On failure it returns the current time without the offset.
   */
  public static long getTime(String strDate, long offset) {

    try {
      synchronized (syncObj) {
        return formatFullWithSecond.parse(strDate).getTime() + offset;
      }
    } catch (Exception e) {
      Log.e("DateTimeUtils", "time>>" + strDate);

      return getCurrentTime();
    }
  }

  /**
   * Parses in the default zone, and failures return the current time.
   */
  public static long getDate(String strDate, String formatType) {
    try {
      SimpleDateFormat format=new SimpleDateFormat(formatType, Locale.getDefault());
      return format.parse(strDate).getTime();
    } catch (Exception e) {
      Log.e("DateTimeUtils", "day>>" + strDate);

      return getCurrentTime();
    }
  }

  /**
   * Uses the shared yyyy-MM-dd formatter, and failures return the current time.
   */
  public static long getDate(String strDate) {
    try {
      return formatSimpleFullDate.parse(strDate).getTime();
    } catch (Exception e) {
      Log.e("DateTimeUtils", "day>>" + strDate);

      return getCurrentTime();
    }
  }

  /**
   * Prints unpadded fields, so a time of 09:05:07 appears as 9:5:7.
   */
  public static String getTime(long mill) {
    synchronized (syncObj) {
      return formatFullWithSecond.format(new Date(mill));
    }
  }

  public static String getTime(long mill, String formatType) {
    return getTime(mill, formatType, Locale.getDefault());
  }

  /**
   * The lock is held around a new formatter, so calls to this overload run one at a time with the
   * shared-formatter methods.
   */
  public static String getTime(long mill, String formatType, Locale locale) {
    synchronized (syncObj) {
      return new SimpleDateFormat(formatType, locale).format(new Date(mill));
    }
  }

  public static String getLocalTime() {
    SimpleDateFormat sdf=new SimpleDateFormat(P_YMDHMS, Locale.getDefault());
    return sdf.format(new Date());
  }

  /**
   * Checks Monday to Friday, 9:00 to 16:30 inclusive, in the device default zone.
   */
  public static boolean isWorkDay() {
    Pair<Integer, Integer> weeks=new Pair<>(Calendar.MONDAY, Calendar.FRIDAY);
    Pair<Integer, Integer> startTime=new Pair<>(9, 0);
    Pair<Integer, Integer> endTime=new Pair<>(16, 30);
    return isWorkDay(weeks, startTime, endTime);
  }

  /**
   * 判断是否是工作日\\周末
   * 根据配置的工作日规则
   *
   * @param weeks     周 Pair<Int,Int> 第一个数代表开始周期,第二个数代表结束周期 周一：Calendar.MONDAY 周五：Calendar.FRIDAY
   * @param startTime 开始时间  Pair<Int,Int> 第一个数是 hour 第二个数是分钟
   * @param endTime   结束时间  Pair<Int,Int> 第一个数是 hour 第二个数是分钟
   */
  public static boolean isWorkDay(Pair<Integer, Integer> weeks, Pair<Integer, Integer> startTime, Pair<Integer, Integer> endTime) {
    Calendar calendar=Calendar.getInstance();
    Date date=new Date();
    calendar.setTime(date);
    int currentDay=calendar.get(Calendar.DAY_OF_WEEK);
    int currentHour=calendar.get(Calendar.HOUR_OF_DAY);
    int currentMinute=calendar.get(Calendar.MINUTE);

    // DAY_OF_WEEK numbers Sunday as 1, so MONDAY..FRIDAY is 2..6. A range whose first value is
    // greater than its second never matches.
    boolean inWeekRange=currentDay >= weeks.first && currentDay <= weeks.second;
    // Any hour after the start hour passes, and within the start hour only minutes at or after the
    // start minute pass.
    boolean inDayStart=currentHour >= startTime.first + 1 || (currentHour == startTime.first && currentMinute >= startTime.second);
    // The end minute itself is included: with an end of 16:30, 16:30 passes and 16:31 fails.
    boolean inDayEnd=currentHour < endTime.first || (currentHour == endTime.first && currentMinute <= endTime.second);

    return inWeekRange && inDayStart && inDayEnd;
  }

  /**
   * Whole days from strDate to now, truncated. An unparsable strDate becomes the current time via
   * getTime(String), giving 0, and a future date gives a negative count.
   */
  public static int getDays(String strDate) {
    long sub=getTime(strDate);
    return (int) ((new Date().getTime() - sub) / (1000 * 60 * 60 * 24));
  }

  /**
   * Parses with formatType. An unparsable string falls back to the current date, so today's
   * weekday is returned.
   */
  public static String getWeek(String formatType, String strDate) {
    return getWeek(getDate(new SimpleDateFormat(formatType, Locale.getDefault()), strDate));
  }

  /**
   * month is zero-based as in Calendar. Day 0 of the following month rolls back to the last day of
   * month, so month 1 reads 29 in a leap year and 28 otherwise.
   */
  public static int getDaysOfMonth(int year, int month) {
    Calendar calendar=Calendar.getInstance();
    calendar.set(year, month + 1, 0);
    return calendar.get(Calendar.DAY_OF_MONTH);
  }

  public static String getTimeWithYMDHMS() {
    return formatYMDHMS.format(new Date());
  }

  /**
   * Current time as 17 digits, yyyyMMddHHmmssSSS, from the shared formatter.
   */
  public static String getTimeWithYMDHMSS() {
    return formatYMDHMSS.format(new Date());
  }
}
