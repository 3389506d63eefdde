/*
 * Wraps a list of FundItem records; records defaults to an empty mutable list but may be null.
 */
package net.valvarex.harvest.entity

data class FundResItem(
    val records: MutableList<FundItem>? = mutableListOf()
)
