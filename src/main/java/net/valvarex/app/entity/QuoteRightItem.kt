/*
 * Carries gateways, products and a tip text; lists default to empty but accept null.
 */
package net.valvarex.app.entity

data class QuoteRightItem(
    var gateways: List<GateWay>? = ArrayList(),
    var products: List<Products>? = ArrayList(),
    val tips: String = ""
)
