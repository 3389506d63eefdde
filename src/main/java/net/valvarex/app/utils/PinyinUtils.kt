/*
 * Turns Chinese text into lowercase pinyin without tones through pinyin4j, sharing one output
 * format, and takes an index letter from the result.
 */
package net.valvarex.app.utils

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/**
 * 汉字转拼音（地区列表按拼音排序、按首字母分组）
 */
object PinyinUtils {

    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
        vCharType = HanyuPinyinVCharType.WITH_V
    }

    /**
     * 汉字转为拼音，其他字符原样保留
     */
    fun getPingYin(src: String): String {
        val sb = StringBuilder()
        for (c in src) {
            // Characters with codes up to 128 are copied as they are; other characters use their
            // first pinyin reading, or stay unchanged when none exists.
            val pinyin = if (c.code > 128) PinyinHelper.toHanyuPinyinStringArray(c, format) else null
            if (!pinyin.isNullOrEmpty()) sb.append(pinyin[0]) else sb.append(c)
        }
        return sb.toString()
    }

    /**
     * 拼音首字母（大写），不是字母时返回 "#"
     */
    fun getAlpha(str: String): String {
        // Blank input, or a first character after conversion that is not a letter, such as a
        // digit, gives #.
        val first = getPingYin(str.trim()).firstOrNull()?.uppercaseChar() ?: return "#"
        return if (first in 'A'..'Z') first.toString() else "#"
    }
}
