/*
 * Holds four integer counts, each defaulting to -1 when not supplied.
 */
package net.valvarex.app.entity

data class SubscribeStockItem(
    val subscribe: Int = -1,
    val await: Int = -1,
    val ballot: Int = -1,
    val market: Int = -1
)
