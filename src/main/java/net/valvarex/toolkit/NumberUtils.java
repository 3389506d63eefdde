/*
 * Converts text to numbers and formats numbers for display, all through stateless static methods.
 * String overloads parse their input and then delegate to the double overloads, so a parse failure
 * becomes a default value, an empty string or "--", depending on the method. The sign, percent,
 * rounding and unit formatters all funnel into format or format2. format keeps a fixed count of
 * fraction digits, while format2 strips trailing zeros, and the prefix flag picks HALF_UP rounding
 * over FLOOR. The unit formatters divide by the largest matching power and return the number and
 * its unit as a pair, while the remaining helpers clamp index ranges, replace NaN, find extremes
 * and compute a gcd.
 */
package net.valvarex.toolkit;

import android.util.Pair;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * @Description Number 工具类
 */

@SuppressWarnings ("TryFinallyCanBeTryWithResources")
public class NumberUtils {

    /**
     * 转换为整型
     *
     * @param val 值
     */
    public static int toInt (String val) {
        // Unparsable or null text gives 0.
        return toInt(val, 0);
    }

    /**
     * 转换为整型
     *
     * @param val    值
     * @param valDef 默认值
     */
    public static int toInt (String val, int valDef) {
        int result;
        try {
            // Integer.parseInt neither trims nor accepts decimals, so " 5" or "5.0" fall back to
            // valDef; catching Exception also covers null.
            result = Integer.parseInt(val);
        } catch (Exception e) {
            result = valDef;
        }

        return result;
    }

    /**
     * 转换为长整型
     *
     * @param val 值
     */
    public static long toLong (String val) {
        return toLong(val, 0);
    }

    /**
     * 转换为长整型
     *
     * @param val    值
     * @param valDef 默认值
     */
    public static long toLong (String val, long valDef) {
        try {
            // BigDecimal accepts decimals and exponents after the trim, and longValue drops the
            // fraction: " 12.9 " gives 12 and "1e3" gives 1000.
            return new BigDecimal(val.trim()).longValue();
        } catch (Exception ignored) {
        }

        return valDef;
    }

    /**
     * 转换为双精度浮点型
     *
     * @param val 值
     */
    public static double toDouble (String val) {
        return toDouble(val, 0);
    }

    public static double toDouble (String val, double valDef) {
        try {
            // Double.parseDouble ignores surrounding whitespace and also accepts "NaN" and
            // "Infinity"; null or bad text returns valDef.
            return Double.parseDouble(val);
        } catch (Exception ignored) {
        }
        return valDef;
    }

    public static Float toFloat (String val) {
        return toFloat(val, 0);
    }

    public static Float toFloat (String val, float valDef) {
        // The result is boxed but never null, because any parse error falls back to valDef.
        try {
            return Float.parseFloat(val);
        } catch (Exception ignored) {
        }

        return valDef;
    }

    /**
     * 按 scale 位小数四舍五入
     */
    public static double formatDouble (double value, int scale) {
        // valueOf goes through Double.toString, so 2.675 is rounded as the decimal 2.675 and gives
        // 2.68 at scale 2; NaN or an infinite value makes it throw NumberFormatException.
        BigDecimal decimal = BigDecimal.valueOf(value);
        return decimal.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 格式化，prefix 为 true 时四舍五入，否则向下取整。比如 3.5666 保留两位四舍五入后，得到 3.57
     *
     * @param value         数
     * @param decimalLength 保留小数位数
     */
    @SuppressWarnings ("all")
    public static String format (double value, int decimalLength, boolean prefix) {
        DecimalFormat decimalFormat = new DecimalFormat();
        // A negative length is treated as 0, so the result has no fraction part.
        if (decimalLength < 0) {
            decimalLength = 0;
        }
        decimalFormat.setMaximumFractionDigits(decimalLength);
        // Equal minimum and maximum keep trailing zeros, so 3.5 with 2 gives "3.50"; new
        // DecimalFormat() takes the default locale's symbols, so the separator may be a comma.
        decimalFormat.setMinimumFractionDigits(decimalLength);
        decimalFormat.setGroupingUsed(false);
        if (prefix) {
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        } else {
            // FLOOR rounds toward negative infinity, not toward zero: 3.5666 gives "3.56" but
            // -3.5666 gives "-3.57".
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        }
        // Zero is built by hand; the test also matches -0.0, so either gives "0.00" for length 2,
        // unsigned and always with a '.' separator.
        if (value == 0) {
            String ret = "0";
            if (decimalLength > 0) {
                StringBuilder sb = new StringBuilder("0.");
                for (int i = 0; i < decimalLength; i++) {
                    sb.append("0");
                }
                ret = sb.toString();
            }
            return ret;
        }
        return decimalFormat.format(value);
    }

    public static String format (String value, int decimalLength, boolean prefix) {
        double result;
        try {
            // Unparsable or null text logs a stack trace and returns an empty string.
            result = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return NumberUtils.format(result, decimalLength, prefix);
    }

    /**
     * 格式化并去掉小数末尾多余的 0，prefix 为 true 时四舍五入，否则向下取整
     *
     * @param value         数
     * @param decimalLength 最多保留小数位数
     */
    public static String format2 (double value, int decimalLength, boolean prefix) {
        // The prefix is chosen before decimalLength is clamped, so a zero or negative length gives
        // the pattern "0" and 2 gives "0.00"; the fixed digits are trimmed below.
        final String zeroSB = decimalLength > 0 ? "0." : "0";
        decimalLength = Math.max(decimalLength, 0);
        StringBuilder zeroSBDec = new StringBuilder(zeroSB);
        for (int i = 0; i < decimalLength; i++) {
            zeroSBDec.append("0");
        }
        DecimalFormat decimalFormat = new DecimalFormat(zeroSBDec.toString());
        decimalFormat.setGroupingUsed(false);
        if (prefix) {
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        } else {
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        }
        String ret = decimalFormat.format(value);
        // Zeros are stripped only when a '.' is present, so an integer result such as "100" stays
        // intact.
        if (ret.indexOf('.') != -1) {
            int index;
            while ((index = ret.length() - 1) >= 0 && ret.charAt(index) == '0') {
                ret = ret.substring(0, index);
            }
            // After the loop, index points at the last remaining character, so a bare trailing '.'
            // is removed too: "3.50" becomes "3.5" and "3.00" becomes "3".
            if (ret.charAt(index) == '.') {
                ret = ret.substring(0, index);
            }
        }
        return ret;
    }

    public static String format2 (String value, int decimalLength, boolean prefix) {
        double result;
        try {
            // Failure returns "--" rather than the empty string of format(String, ...);
            // formatToChinese(String) passes that "--" through unchanged.
            result = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "--";
        }
        return NumberUtils.format2(result, decimalLength, prefix);
    }

    public static String add2Commas (String num) {
        // The threshold uses the absolute value, so -1234.5 is grouped as "-1,234.50" while
        // smaller magnitudes come back as the original text; unparsable text counts as 0 and is
        // also returned as is.
        double value = Math.abs(toDouble(num));
        if (value < 1000) {
            return String.valueOf(num);
        } else {
            // The pattern groups by thousands and always shows two fraction digits, with
            // DecimalFormat's default HALF_EVEN rounding: 1234.5 gives "1,234.50".
            DecimalFormat df = new DecimalFormat("###,###.00");
            return df.format(toDouble(num));
        }
    }

    public static String addCommas (String num) {
        double value = toDouble(num);
        // The threshold uses the signed value, so every negative input is returned as its original
        // text.
        if (value < 1000) {
            return String.valueOf(num);
        } else {
            DecimalFormat df = new DecimalFormat("###,###.00");
            return df.format(toDouble(num));
        }
    }

    public static String addCommas (int num) {
        if (num < 1000) {
            return String.valueOf(num);
        } else {
            // No fraction part: 1234567 gives "1,234,567".
            DecimalFormat df = new DecimalFormat("###,###");
            return df.format(num);
        }
    }

    public static String addCommas (double num) {
        if (num < 1000) {
            // Below 1000 the result comes from Double.toString, so 5 shows as "5.0" rather than
            // with two decimals.
            return String.valueOf(num);
        } else {
            DecimalFormat df = new DecimalFormat("###,###.00");
            return df.format(num);
        }
    }

    public static String percentFormat (double v) {
        // The % suffix makes DecimalFormat multiply by 100, and the optional fraction digits drop
        // trailing zeros: 0.5 gives "50%" and 0.1234 gives "12.34%".
        return new DecimalFormat("##.##%").format(v);
    }

    public static double toDouble (double result, int decimalLength, boolean prefix) {
        return toDouble(result, decimalLength, prefix, 0d);
    }

    public static double toDouble (double result, int decimalLength, boolean prefix, double def) {
        try {
            // Rounds by formatting with format2 and parsing the text back; the comma replacement
            // covers locales that use a comma as decimal separator. Example: 3.14159, 2, true
            // gives "3.14" and then 3.14; any failure returns def.
            double value = Double.parseDouble(format2(result, decimalLength, prefix).replace(',', '.'));
            return value;
        } catch (Exception e) {
        }
        return def;
    }

    public static String formatWithSign (String data) {
        double result;
        try {
            // Only NumberFormatException is caught, and Double.parseDouble throws
            // NullPointerException for null, so data must not be null.
            result = Double.parseDouble(data);
        } catch (NumberFormatException e) {
            return "";
        }
        return NumberUtils.formatWithSign(result);
    }

    public static String formatWithSign (double result) {
        return formatWithSign(result, 2);
    }

    public static String formatWithSign (double result, int decimalLength) {
        // Only strictly positive values get "+", negatives already carry "-" from format, and zero
        // stays unsigned: 1.234 gives "+1.23".
        return (result > 0 ? "+" : "") + format(result, decimalLength, true);
    }

    public static String formatPercentWithSign (String data) {
        double result;
        try {
            result = Double.parseDouble(data);
        } catch (NumberFormatException e) {
            return "";
        }
        return NumberUtils.formatPercentWithSign(result);
    }

    public static String formatPercentWithSign (double result) {
        return NumberUtils.formatPercentWithSign(result, 2);
    }

    /**
     * @param result        原始值
     * @param decimalLength 小数点后保留的位数
     */
    public static String formatPercentWithSign (double result, int decimalLength) {
        // Example: 0.05 with 2 digits gives "+5.00%".
        return (result > 0 ? "+" : "") + formatPercent(result, decimalLength, true);
    }

    /**
     * 百分数相关格式化
     */
    public static String formatPercent (double result, int decimalLength, boolean prefix) {
        // The fraction is scaled by 100 before formatting, so 0.0123 with 2 digits gives "1.23%".
        return format(result * 100, decimalLength, prefix) + "%";
    }

    public static String formatPercentWithoutSign (double result, int decimalLength) {
        return formatPercent(result, decimalLength, true);
    }


    /**
     * 格式化金额（保留两位小数）
     */
    public static String formatAsset (String asset) {
        double result = 0;
        try {
            result = toDouble(asset);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return formatAsset(result);
    }

    /**
     * 格式化金额（保留两位小数）
     */
    public static String formatAsset (double result) {
        // Always two fraction digits and no grouping: 1234.5 gives "1234.50".
        DecimalFormat fmt = new DecimalFormat("0.00");
        return fmt.format(result);
    }

    /**
     * 判断是否为数字
     *
     * @param str 字符串
     * @return 数字返回 true
     */
    public static boolean isNumeric (String str) {
        // Only characters that pass Character.isDigit are accepted, so signs, points and spaces
        // fail; an empty string returns true because the loop never runs.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 超过 10000 转化成 万、亿、万亿
     */
    public static String formatToChinese (String result, int decimalLength, boolean prefix) {
        // The "--" placeholder is returned unchanged; result must be non-null, since equals is
        // called on it.
        if (result.equals("--")) {
            return result;
        }
        double value = 0;
        try {
            value = Double.parseDouble(result);
        } catch (NumberFormatException e) {
            // Unparsable text logs a stack trace and is then formatted as 0.
            e.printStackTrace();
        }

        return formatToChinese(value, decimalLength, prefix);
    }

    /**
     * 超过 10000 转化成 万、亿、万亿
     */
    public static String formatToChinese (double result, int decimalLength, boolean prefix) {
        // Uses the fixed-digit variant, so 15000 with 2 digits gives "1.50万".
        return format2ChineseKeepZero(result, decimalLength, prefix, UNIT);
    }

    // Indexes 0, 1 and 2 hold the units for 10^4, 10^8 and 10^12, the order format2Chinese reads
    // them in.
    public static final String[] UNIT = {"万", "亿", "万亿"};

    public static String format2Chinese (double result, int decimalLength, boolean prefix, String[] units) {
        Pair<String, String> data = format2Chinese(result, decimalLength, prefix, units, false);
        return data.first + data.second;
    }

    public static String format2ChineseKeepZero (double result, int decimalLength, boolean prefix, String[] units) {
        Pair<String, String> data = format2Chinese(result, decimalLength, prefix, units, true);
        return data.first + data.second;
    }

    public static Pair<String, String> formatWithChinaUnit (double result, int decimalLength, boolean prefix, String[] units, boolean keepZero) {
        return format2Chinese(result, decimalLength, prefix, units, keepZero);
    }

    public static Pair<String, String> format2Chinese (double result, int decimalLength, boolean prefix, String[] units, boolean keepZero) {
        String unit = "";
        String value;
        double d = 0;
        // An array with fewer than three entries is replaced by UNIT, because index 2 is read.
        if ((units == null) || (units.length <= 2)) {
            units = UNIT;
        }
        try {
            // Divisors are tried from largest to smallest on the absolute value, so negatives get
            // units too, and d keeps the quotient of the matching branch. Example: 123456789 with
            // 2 digits and HALF_UP gives 1.23 and unit index 1.
            if (Math.abs(d = result / 1000000000000L) >= 1) {
                // keepZero picks format, which keeps trailing zeros, over format2, which strips
                // them: 15000 gives "1.50" or "1.5".
                value = keepZero ? format(d, decimalLength, prefix) : format2(d, decimalLength, prefix);
                unit = units[2];
            } else if (Math.abs(d = result / 100000000) >= 1) {
                value = keepZero ? format(d, decimalLength, prefix) : format2(d, decimalLength, prefix);
                unit = units[1];
            } else if (Math.abs(d = result / 10000) >= 1) {
                value = keepZero ? format(d, decimalLength, prefix) : format2(d, decimalLength, prefix);
                unit = units[0];
            } else {
                // Magnitudes below 10000 are formatted unscaled with an empty unit.
                value = keepZero ? format(result, decimalLength, prefix) : format2(result, decimalLength, prefix);
            }
        } catch (NumberFormatException e) {
            value = "";
        }
        // The formatted number comes first and the unit second; the String variants just join
        // them.
        return new Pair<>(value, unit);
    }

    /**
     * 香港单位 千、百万、十亿 (K/M/B)
     */
    public static String format2ChinaHK (double result, int decimalLength, boolean prefix) {
        Pair<String, String> data = format2ChinaHK(result, decimalLength, prefix, false);
        return data.first + data.second;
    }

    public static String format2ChinaHKKeepZero (double result, int decimalLength, boolean prefix) {
        Pair<String, String> data = format2ChinaHK(result, decimalLength, prefix, true);
        return data.first + data.second;
    }

    public static Pair<String, String> formatWithKMBUnit (double result, int decimalLength, boolean prefix, boolean keepZero) {
        return format2ChinaHK(result, decimalLength, prefix, keepZero);
    }

    public static Pair<String, String> format2ChinaHK (double result, int decimalLength, boolean prefix, boolean keepZero) {
        String unit = "";
        String value;
        double d = 0;
        // Indexes 0, 1 and 2 match the divisors 10^3, 10^6 and 10^9; unlike format2Chinese these
        // units are fixed.
        String[] units = {"K", "M", "B"};
        try {
            // 1000 * 1000000 is int arithmetic, but 10^9 fits in an int. The same largest-first
            // test applies: 2500000 with 1 digit and keepZero false gives "2.5" and "M".
            if (Math.abs(d = result / (1000 * 1000000)) >= 1) {
                value = keepZero ? format(d, decimalLength, prefix) : format2(d, decimalLength, prefix);
                unit = units[2];
            } else if (Math.abs(d = result / 1000000) >= 1) {
                value = keepZero ? format(d, decimalLength, prefix) : format2(d, decimalLength, prefix);
                unit = units[1];
            } else if (Math.abs(d = result / 1000) >= 1) {
                value = keepZero ? format(d, decimalLength, prefix) : format2(d, decimalLength, prefix);
                unit = units[0];
            } else {
                value = keepZero ? format(result, decimalLength, prefix) : format2(result, decimalLength, prefix);
            }
        } catch (NumberFormatException e) {
            value = "";
        }
        return new Pair<>(value, unit);
    }

    /**
     * 计算最大公约数
     */
    public static int gcd (int m, int n) {
        // Euclid's algorithm: gcd(12, 18) goes to gcd(18, 12), gcd(12, 6), gcd(6, 0) and returns
        // 6. Java's % keeps the dividend's sign, so gcd(4, -6) returns -2, and gcd(0, 0) is 0.
        return n == 0 ? m : gcd(n, m % n);
    }

    /**
     * 判断是否为非法值（NaN、0 或 -999999.99）
     */
    public static boolean illegalValue (double value) {
        // value == 0 also matches -0.0, and the last test is an exact double equality.
        return Double.isNaN(value) || value == 0 || value == -999999.99;
    }

    public static int[] toIntArray (List<Integer> integers) {
        // Null gives an empty array; a null element throws NullPointerException when it is
        // unboxed.
        if (integers == null) {
            return new int[0];
        }
        int[] results = new int[integers.size()];
        for (int i = 0; i < integers.size(); i++) {
            results[i] = integers.get(i);
        }
        return results;
    }

    /**
     * 检查 index是否在[0，count]之间
     * 不是，返回[0,count]
     *
     * @param startIndex 起始下标
     * @param paddingDis 获取长度
     * @param count      数据个数
     * @return int[]  0 begin 1 end
     */
    public static int[] checkBeginEndIndex (int startIndex, int paddingDis, int count) {
        // No data yields the empty range [0, 0].
        if (count <= 0) {
            return new int[]{0, 0};
        }
        // A start outside [0, count) restarts at 0.
        startIndex = (startIndex < 0 || startIndex >= count) ? 0 : startIndex;
        int endIndex = startIndex + paddingDis;
        // The end is clamped to count. A non-positive paddingDis, or an int overflow of startIndex
        // + paddingDis, makes end <= start and also selects count. Example: 5, 10, 12 gives [5,
        // 12], and 3, 4, 12 gives [3, 7].
        endIndex = (endIndex >= count || endIndex <= startIndex) ? count : endIndex;
        return new int[]{startIndex, endIndex};
    }

    public static double checkNaN (double value, double defValue) {
        // NaN falls back to defValue, or to 0 when defValue is NaN too; infinities pass through
        // unchanged.
        if (Double.isNaN(value)) {
            if (Double.isNaN(defValue)) {
                return 0;
            }
            return defValue;
        }
        return value;
    }

    public static float max (float... values) {
        // Null or empty input throws NullPointerException.
        if (values == null || values.length <= 0) {
            throw new NullPointerException("values参数为空");
        }
        float result = values[0];
        for (float value : values) {
            // values[0] is compared with itself on the first pass; Math.max returns NaN if any
            // element is NaN.
            result = Math.max(result, value);
        }
        return result;
    }

    public static float min (float... values) {
        if (values == null || values.length <= 0) {
            throw new NullPointerException("values参数为空");
        }
        float result = values[0];
        for (float value : values) {
            // Math.min likewise returns NaN if any element is NaN.
            result = Math.min(result, value);
        }
        return result;
    }

    public static String format2Double (String num, int decimalLength, boolean prefix) {
        // Unparsable text becomes 0, which format2 trims to "0".
        double number = NumberUtils.toDouble(num);
        return format2(number, decimalLength, prefix);
    }

    public static Integer formatDecimalStringToInt (String s) {
        // Bad or null text throws, since nothing is caught. The cast truncates toward zero, so
        // "-3.9" gives -3, and values beyond int range clamp to Integer.MIN_VALUE or
        // Integer.MAX_VALUE.
        double d = Double.parseDouble(s);
        return (int) d;
    }
}
