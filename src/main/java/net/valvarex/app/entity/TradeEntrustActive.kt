/*
 * Pairs an order number with a result code and message; message has no default, so it must always
 * be passed.
 */
package net.valvarex.app.entity

data class TradeEntrustActive(
    val orderNo: String? = "",
    var code: Int? = 0,
    var message: String?
)
