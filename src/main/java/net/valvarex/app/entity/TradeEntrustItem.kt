/*
 * Holds one trade order record as an immutable value: side, prices, fee, quantities, status and
 * stock fields.
 */
package net.valvarex.app.entity

/**
 * Every property has a default, so the class can be built with no arguments; smallMarket and
 * bigMarket default to -1, and only tradeMarket accepts null.
 */
data class TradeEntrustItem(
        val averagePrice: Double = 0.toDouble(), val bs: String = "",
        val feeAmt: Double = 0.toDouble(),
        val filledQty: Int = 0, val isCancel: String = "",
        val isActive: String = "", val orderNo: String = "",
        val orderPrice: Double = 0.toDouble(), val orderTime: String = "",
        val orderType: String = "", val orderTypeDescription: String = "",
        val qty: Int = 0, val status: Int = 0,
        val statusDescription: String = "", val stockCode: String = "",
        val stockName: String = "", val smallMarket: Int = -1, val bigMarket: Int = -1, val tradeMarket: String? = "")
