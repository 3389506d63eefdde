/*
 * Holds a region's fixed id, name and code, plus mutable alpha and pinyin.
 */
package net.valvarex.widget.entity

data class DzRegion(
    val id: Int = 0,
    val name: String = "",
    val code: String = "",
    var alpha: String = "",
    var pinyin: String = ""
)
