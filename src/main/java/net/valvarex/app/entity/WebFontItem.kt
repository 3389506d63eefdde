/*
 * Pairs a page name with a text size, which defaults to 2.
 */
package net.valvarex.app.entity

data class WebFontItem (
    val page: String = "",
    var  textSize: Int = 2
)
