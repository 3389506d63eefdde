/*
 * Describes one fund in a ranking list by its identifiers, name, offering type and currency.
 */
package net.valvarex.harvest.entity

data class FundRankingItem(
    val isin: String? = null,
    val realIsin: String? = null,
    val fundName: String? = "",
    val offeringType: String? = "",
    val currency: String? = ""
)
