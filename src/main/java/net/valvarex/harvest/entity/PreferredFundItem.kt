/*
 * Holds one fund entry in mutable fields that all have defaults, so an empty instance can be built
 * and filled later; data-class equality and copy compare every field.
 */
package net.valvarex.harvest.entity

data class PreferredFundItem(
    var name: String? = null,
    var code: String? = null,
    var isin: String? = null,
    var type: String? = null,
    var isHot: Boolean = false,
    var isSelected: Boolean = false,
    var currency: String? = null,
    var status: String? = null,
    var level: String? = null,
    var netValue: String? = null,
    var netValueColor: Int? = null,
    var yieldOfYear: String? = null,
    var yieldColor: Int? = null,
    var minPurchaseAmount: String? = null,
    var selectedReason: String? = null,
    var isPi: Boolean? = false,
    var isPiPass: Boolean? = false,
    var isRiskPass: Boolean? = false,
    var tags: List<FundTagItem>? = null,
)
