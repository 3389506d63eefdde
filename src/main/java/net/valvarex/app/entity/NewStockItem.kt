/*
 * Describes a new stock with image data, a type number and a nullable list of NewShares.
 */
package net.valvarex.app.entity

data class NewStockItem(
    var name:String="",
    var code:String="",
    var market:Int = 0,
    var fee:String="",
    val images:List<String>?= ArrayList(),
    val image: String="",
    val shares:List<NewShares>? = ArrayList(),
    val type: Int = 0
)
