/*
 * Holds one fund's listing fields as a data class, so equality, hashing and copy cover every
 * field; all properties are nullable with defaults, so it can be built from any subset of fields.
 */
package net.valvarex.harvest.entity

import java.util.ArrayList

data class FundItem(
    val name: String? = "",
    val isin: String? = "",
    val realIsin: String? = null,
    val offeringType: String? = "",
    val currency: String? = "",
    val riskName: String? = "",
    val netValue: Any? = null,
    val netValueDate: String? = "",
    val chg: Any? = null,
    val lastNetValueDate: String? = "",
    val operationPeriodName: String? = "",
    val performanceName: String? = "",
    val performanceChg: String? = "",
    val subMinAmount: String? = null,
    val isOptimal: Boolean? = false,
    val optimalReason: List<String>? = null,
    val optimalReasonStr: String? = null,
    val isPiPass: Boolean? = false,
    val isPi: Boolean? = false,
    val isRisk: Boolean? = false,
    val tags: List<FundTagItem>? = ArrayList()
)
