/*
 * Holds one fund search hit with identifiers and fund, manager and company names; realIsin
 * defaults to null and the other fields to empty strings.
 */
package net.valvarex.harvest.entity

data class FundSearchItem(
    val isin: String? = "",
    val realIsin: String? = null,
    val fundName: String? = "",
    val managerName: String? = "",
    val companyName: String? = "",
    val offeringType: String? = ""
)
