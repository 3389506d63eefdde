/*
 * Region record whose alpha and pinyin fields are derived from its name.
 */
package net.valvarex.app.entity

import net.valvarex.app.utils.PinyinUtils

data class RegionItem(
    val id: Int = 0,
    var name: String = "",
    val code: String = "",
    var alpha: String = "",
    var pinyin: String = ""
) {
    /**
     * Rerun after changing name, since nothing else refreshes alpha and pinyin.
     */
    fun convert() {
        alpha = PinyinUtils.getAlpha(name)
        pinyin = PinyinUtils.getPingYin(name)
    }
}
