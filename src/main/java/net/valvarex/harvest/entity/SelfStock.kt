/*
 * Holds one stock entry of a SelfGroup, keyed by market and stock code.
 */
package net.valvarex.harvest.entity

data class SelfStock(
    val expireStatus: Int = 0,
    val id: Int = 0,
    val marketCode: String? = "",
    val stockCode: String? = "",
    val type: String? = ""
)
