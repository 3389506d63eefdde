/*
 * Holds one stock's name, code and percentage as strings; offeringType and stockPctColor stay null
 * unless set.
 */
package net.valvarex.harvest.entity

data class NewsRelativeStock(
    val stockName: String = "",
    val stockCode: String = "",
    val stockPct: String = "",
    val offeringType: String? = null,
    val stockPctColor: Int? = null
)
