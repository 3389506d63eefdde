/*
 * String checks built on whole-string regex matches, plus a null-or-empty fallback. Every pattern
 * uses *, so an empty string passes each check.
 */
package net.valvarex.common

import android.text.TextUtils
import java.util.regex.Pattern

/**
 * 是否是字母
 */
fun String.isAlphabetWord(): Boolean {
    return Pattern.matches("^[a-zA-Z]*\$", this)
}

/**
 * 是否是中文字符
 */
fun String.isChineseWord(): Boolean {
    return Pattern.matches("^[\u4e00-\u9fa5]*\$", this)
}

/**
 *
 * 判断是否是空字符串(全是空白字符)
 *
 */
fun String.isEmptyWord(): Boolean {
    return Pattern.matches("^[\\s]*\$", this)
}

/**
 *
 * 判断是否是数字
 *
 */
fun String.isNumberWord(): Boolean {
    return Pattern.matches("^[0-9]*\$", this)
}

/**
 *
 * 设置一个空字符串的默认值
 *
 * @param defValue 默认值
 * @return 字符串或默认值
 */
fun String?.withDefault(defValue: String): String {
    // Only null or zero-length strings get the default; a whitespace-only string is returned as
    // is.
    if (this == null || TextUtils.isEmpty(this)) {
        return defValue
    }
    return this
}
