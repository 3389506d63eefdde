/*
 * Extension functions turn doubles and strings into display text: a sign-based color, percent and
 * price strings, thousands-grouped numbers and URL-encoded text. inCommon relies on inDouble to
 * strip percent signs and commas before formatting.
 */
package net.valvarex.harvest

import android.graphics.Color
import android.text.TextUtils

import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URLEncoder
import java.text.DecimalFormat

/**
 * Negative values map to green and positive to red, and zero gives null.
 */
fun Double.inColor(): Int? =
    when (compareTo(0.0)) {
        in -1..-1 ->
            Color.parseColor("#1CAA3C")
        in 1..1 ->
            Color.parseColor("#E74B30")
        else ->
            null
    }

fun Double.inPercent(): String =
    BigDecimal.valueOf(this).setScale(2, RoundingMode.HALF_UP).toString() + "%"

fun Double.inPrice(decimal: Int = 3): String =
    BigDecimal.valueOf(this).setScale(decimal, RoundingMode.HALF_UP).toString()

/**
 * 去除 % 与千分位后按数值格式化：数值不小于 1000 时使用千分位表达，否则四舍五入到指定小数位
 */
fun String.inCommon(decimal: Int = 2): String {
    val num = inDouble()
    // Values below 1000 skip grouping, so "12.345" with decimal 2 becomes "12.35".
    if (num < 1000) {
        return BigDecimal.valueOf(num).setScale(decimal, RoundingMode.HALF_UP).toString()
    }
    // With decimal 2 the pattern is "###,###.00", so 1234.5 formats as "1,234.50".
    val format = StringBuilder().apply {
        append("###,###.")
        for (i in 0 until decimal) {
            append("0")
        }
    }.toString()
    return DecimalFormat(format).format(num)
}

fun String.inDouble(): Double =
    if (TextUtils.isEmpty(this)) {
        0.0
    } else {
        // Unparseable text prints its stack trace and yields 0.0.
        try {
            replace("%", "").replace(",", "").toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
    }

/**
 * URLEncoder turns spaces into "+", so they are rewritten as "%20".
 */
fun String.encodeForUrl(): String =
    URLEncoder.encode(this, "UTF-8").replace("+", "%20")
