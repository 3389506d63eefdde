/*
 * Mutable share entry held in NewStockItem.shares; every field defaults to empty or zero.
 */
package net.valvarex.app.entity

data class NewShares(
    var name:String="",
    var code:String="",
    var market:Int = 0,
    var fee:String="",
)
