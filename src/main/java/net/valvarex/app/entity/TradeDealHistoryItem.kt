/*
 * Carries one deal history record as read-only values.
 */
package net.valvarex.app.entity

/**
 * Every field has a default, so absent values become empty strings, zeros, or -1 for both market
 * numbers; only tradeMarket may be null.
 */
data class TradeDealHistoryItem(
    val bs: String = "",
    val dealTime: String = "",
    val orderPrice: Double = 0.0,
    val orderNo: String = "",
    val orderQty: Int = 0,
    val price: Double = 0.0,
    val qty: Int = 0,
    val stockCode: String = "",
    val stockName: String = "",
    val smallMarket: Int = -1,
    val bigMarket: Int = -1,
    val tradeMarket: String? = "",
)
