/*
 * Holds a date string and three integer lists, each defaulting to empty.
 */
package net.valvarex.app.entity

data class ReadBannerItem(
    var date: String = "",
    var dayList: List<Int> = ArrayList(),
    var launchList: List<Int> = ArrayList(),
    var neverList: List<Int> = ArrayList()
)
