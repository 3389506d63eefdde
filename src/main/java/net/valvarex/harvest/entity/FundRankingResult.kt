/*
 * Wraps a ranking response; records defaults to an empty mutable list but may be null.
 */
package net.valvarex.harvest.entity

data class FundRankingResult(
    val records: MutableList<FundRankingItem>? = mutableListOf()
)
