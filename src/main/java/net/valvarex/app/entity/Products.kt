/*
 * Holds a product code, its market type, and enable window strings.
 */
package net.valvarex.app.entity

data class Products(
    val enableEnd: String = "",
    val enableStart: String = "",
    val marketType: Int = 0,
    val code: String = ""
)
