package net.valvarex.toolkit.common

/**
 * @Description: Quote right item
 */
data class QuoteRightItem(var gateways: MutableList<GateWay>? = ArrayList(),
                          var products: MutableList<Products>? = ArrayList(),
                          val tips: String = "")
