/*
 * Static text helpers for Android UI: emptiness checks, comma and emoji stripping, newline
 * collapsing, random strings, phone masking and coloured SpannableStrings. One display width, in
 * which CJK-block characters count 2 and all others 1, is shared by length, isCorrectLength,
 * subString and getOmitString. getOmitString measures, decides and cuts in those width units.
 */
package net.valvarex.toolkit;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

  /**
   * 匹配表情字符的表达式
   */
  public final static Pattern EMOJI_PATTERN = Pattern.compile(
      "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]");

  public static boolean isEmpty(String str) {
    return TextUtils.isEmpty(str);
  }

  /**
   * 过滤emoji表情
   */
  public static CharSequence filterEmoji(CharSequence sequence) {
    // null and empty input both return "", never null.
    if (TextUtils.isEmpty(sequence)) {
      return "";
    }
    Matcher matcher = EMOJI_PATTERN.matcher(sequence);
    return matcher.replaceAll("");
  }

  /**
   * 去字符串中的逗号
   */
  public static String removeCommas(String str) {
    // null or empty input comes back as is; otherwise " 1,234 " becomes "1234".
    if (TextUtils.isEmpty(str)) {
      return str;
    }
    // 去逗号
    str = str.replace(",", "");
    // 去除头尾空格、回车等空白字符
    str = str.trim();
    return str;
  }

  /**
   * 去除头尾空白字符，并将连续的多个换行合并为一个
   *
   * @param str 字符串
   * @return 返回已清理字符串
   */
  public static String getTrimmedString(String str) {
    if (TextUtils.isEmpty(str)) {
      return str;
    }
    Pattern pattern = Pattern.compile("\n{2,}");
    // Trims first, then shrinks each run of two or more \n to one: "a\n\n\nb" gives "a\nb". \r\n
    // pairs are not matched.
    return pattern.matcher(str.trim()).replaceAll("\n");
  }

  /**
   * 获取长度 Cjk(中日韩)字符计为2，其他字符计为1
   */
  public static int length(CharSequence str) {
    if (TextUtils.isEmpty(str)) {
      return 0;
    }
    int ret = 0;
    // Works per UTF-16 unit, so a surrogate pair adds 1+1. Example: "ab中" gives 1+1+2 = 4.
    for (int i = 0; i < str.length(); i++) {
      char aChar = str.charAt(i);
      if (isCjkCharacter(aChar)) {
        ret += 2;
      } else {
        ret += 1;
      }
    }
    return ret;
  }

  /**
   * Also true for general punctuation and half/full-width forms, so "…" and full-width letters
   * count as width 2 as well.
   */
  public static boolean isCjkCharacter(char aChar) {
    Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(aChar);
    return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
        || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
        || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
        || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
        || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
        || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
  }

  /**
   * 判断字符串是否为空, 去除空格
   *
   * @param str 字符串
   * @return 如果字符串为空返回true, 否则返回false
   */
  public static boolean isEmptyAfterTrim(CharSequence str) {
    int trimmedLength = TextUtils.getTrimmedLength(str);
    return (trimmedLength == 0);
  }

  /**
   * 获取空串，null值相当于空串
   *
   * @param value 值
   * @return 获取非空串
   */
  public static String getNotNullStr(String value) {
    return value == null ? "" : value;
  }

  /**
   * 62 symbols: ten digits, then each letter in lower and upper case.
   */
  public static final String CHARTS = "0123456789aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ";

  /**
   * 返回固定长度的随机字符串
   *
   * @param strLength 随机数的长度
   * @return 随机字符串
   */
  public static String getRandomString(int strLength) {
    int rangeNum = CHARTS.length();
    if (strLength <= 0) {
      strLength = 64;
    }
    Random random = new Random();
    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < strLength; i++) {
      stringBuilder.append(CHARTS.charAt(random.nextInt(rangeNum)));
    }
    return stringBuilder.toString();
  }

  public static String getRandomStringLength64() {
    return getRandomString(64);
  }


  /**
   * Lowercases charStr with the default locale before matching, so regex must target lower case.
   * Returns one map per match, in order, with "start" and an exclusive "end", or an empty list if
   * nothing matches.
   */
  public static ArrayList<Map<String, Integer>> getStartAndEnd(String charStr, Pattern regex) {
    ArrayList<Map<String, Integer>> list = new ArrayList<Map<String, Integer>>(0);
    Map<String, Integer> map;
    // 转为小写后再匹配
    charStr = charStr.toLowerCase();
    Pattern pattern = regex;
    Matcher matcher = pattern.matcher(charStr);

    while (matcher.find()) {
      map = new HashMap<String, Integer>(0);
      // 匹配内容的起始位置
      int zz = matcher.start();
      map.put("start", zz);
      // 匹配内容的结束位置（不含）
      int end = matcher.end();
      map.put("end", end);
      list.add(map);
    }
    return list;
  }

  public static SpannableString highLightText(String text, String type, int highLightColor) {
    if (TextUtils.isEmpty(text)) {
      return null;
    }
    SpannableString span;
    span = new SpannableString(text);
    // Quoting makes type literal, and lowercasing both sides ignores case: "Hello hello" with
    // "HEL" gives spans [0,3) and [6,9).
    Pattern regex = Pattern.compile(Pattern.quote(type.toLowerCase()));
    ArrayList<Map<String, Integer>> hashTagLinkList = StringUtils.getStartAndEnd(text, regex);
    for (Map<String, Integer> map : hashTagLinkList) {
      // EXCLUSIVE_INCLUSIVE extends the colour over text later inserted right after a match.
      span.setSpan(new ForegroundColorSpan(highLightColor), map.get("start"), map.get("end"),
          Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return span;
  }


  public enum OmitPos {
    HEAD,
    MIDDLE,
    END
  }

  /**
   * 获取省略号的字符串，逗号和空格都按照一个字符计算
   *
   * @param value           要处理的内容
   * @param correctMaxLength 正常显示的字符串最长长度
   * @param omitPos         省略位置
   * @return 传入的字符串长度如果在需要显示的长度范围内, 则直接显示, 否则按省略位置显示省略后的字符串
   */
  public static String getOmitString(String value, int correctMaxLength, OmitPos omitPos) {
    // null skips trimming and every cut, since isCorrectLength is false for it.
    if (value != null) {
      value = value.trim();
    }

    switch (omitPos) {
      case HEAD:
        //显示结尾部分
        if (isCorrectLength(value, correctMaxLength)) {
          // Keeps the last correctMaxLength width units: "abcdef" with 4 gives "…cdef".
          value = "…" + subString(value, StringUtils.length(value) - correctMaxLength, StringUtils.length(value));
        }
        break;
      case MIDDLE:
        //显示开头和结尾部分
        if (isCorrectLength(value, correctMaxLength)) {
          // Each side gets half the maximum, rounded down: "abcdefg" with 5 keeps 2+2 and gives
          // "ab…fg".
          int length = correctMaxLength / 2;
          value = subString(value, 0, length)
              + "…"
              + subString(value, StringUtils.length(value) - length, StringUtils.length(value));
        }
        break;
      case END:
        //显示开头部分
        if (isCorrectLength(value, correctMaxLength)) {
          // "abcdef" with 4 gives "abcd…". The added ellipsis is not counted against the maximum.
          value = subString(value, 0, correctMaxLength) + "…";
        }
        break;
    }
    return value;

  }

  public static boolean isCorrectLength(String value, int correctMaxLength) {
    return value != null && length(value) > correctMaxLength;
  }


  /**
   * Builds width slots that match length(): a non-CJK char fills one slot, and a CJK char fills
   * two, the first "" and the second the char. It then joins the non-empty slots whose index is in
   * [fromIndex, endIndex). A CJK char therefore appears only if its second slot is in range. For
   * "a中b" the slots are a, "", 中, b, so (0,2) yields "a" and (0,3) yields "a中". value must be
   * non-null.
   */
  public static String subString(String value, int fromIndex, int endIndex) {
    String temp = "";
    StringBuilder stringBuilder = new StringBuilder();
    List<String> subStrings = new ArrayList<>();
    for (int i = 0; i < value.length(); ) {
      String[] arr = new String[2];
      char c = value.charAt(i);
      if (isCjkCharacter(c) || i == value.length() - 1) {
          arr[0] = isCjkCharacter(c) ? "" : null;
          arr[1] = temp + c;
      } else {
        if (i + 1 < value.length()) {
          char c2 = value.charAt(i + 1);
          if (isCjkCharacter(c2)) {
            arr[0] = null;
            arr[1] = temp + c;
          } else {
              arr[0] = temp + c;
              arr[1] = temp + c2;
              i++;
          }
        }
      }
      if (arr[0] != null) {
        subStrings.add(arr[0]);
      }
      subStrings.add(arr[1]);
      i++;
    }

    for (int p = 0; p < subStrings.size(); p++) {
      if (p >= fromIndex && p < endIndex) {
        String m = subStrings.get(p);
        if (!"".equalsIgnoreCase(m)) {
          stringBuilder.append(m);
        }
      }
    }
    return stringBuilder.toString();
  }

  /**
   * A size or colour of -1 skips that span. Because Color.WHITE is -1 as an int, white cannot be
   * set here. Sizes are in pixels. Returns null if either part is null or empty.
   */
  public static SpannableString spanString(String value1, String value2, int color1, int color2, int sizeFirst, int sizeSecond) {
    if (!TextUtils.isEmpty(value1) && !TextUtils.isEmpty(value2)) {
      String value = value1 + value2;
      SpannableString spannableString = new SpannableString(value);
      int begin = value1.length();
      int end = spannableString.length();
      if (sizeFirst != -1) {
        spannableString.setSpan(new AbsoluteSizeSpan(sizeFirst), 0, begin, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
      }
      if (color1 != -1) {
        spannableString.setSpan(new ForegroundColorSpan(color1), 0, begin, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体颜色
      }
      if (sizeSecond != -1) {
        spannableString.setSpan(new AbsoluteSizeSpan(sizeSecond), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      if (color2 != -1) {
        spannableString.setSpan(new ForegroundColorSpan(color2), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      return spannableString;
    } else {
      return null;
    }
  }

  /**
   * Needs at least 11 chars, else returns "". Keeps indexes 0-2 and 7-10, masks 3-6 and drops the
   * rest: "12345678901" gives "123****8901".
   */
  public static String getSecretMobile(String mobile) {
      if (mobile == null) {
        return "";
      }
      if (mobile.length() < 11) {
        return "";
      }
      return mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
   }
}
