/*
 * Carries one stock's financing fields as plain strings, each defaulting to empty.
 */
package net.valvarex.app.entity

/**
 * Price, qty and marginRatio are text, so arithmetic on them needs parsing first.
 */
data class StockFinanceDetail(
    val currency: String = "",
    val eligibleCollateral: String = "",
    val lotSize: String = "",
    val marginRatio: String = "",
    val marketID: String = "",
    val price: String = "",
    val qty: String = "",
    val stockCode: String = "",
    val stockName: String = "",
    val subType: String = "",
    val type: String = ""
)
