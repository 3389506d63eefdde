/*
 * One news entry with optional related stocks; isLastItem is the only mutable field, so it can be
 * set after construction.
 */
package net.valvarex.harvest.entity

data class SelectedNewsItem(
    val id: Int = 0,
    val link: String = "",
    val title: String = "",
    val img: String = "",
    val source: String = "",
    val time: String = "",
    val stocks: List<NewsRelativeStock>? = null,
    var isLastItem: Boolean = false
)
