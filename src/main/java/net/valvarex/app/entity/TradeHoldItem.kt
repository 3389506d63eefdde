/*
 * Holds one position's prices, quantities and profit figures, with the JSON key "tradeMarket" read
 * into marketId, and lets callers match two holdings by stock.
 */
package net.valvarex.app.entity

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/**
 *
 * Description: 持仓信息数据实体类
 */
data class TradeHoldItem(
    val bigMarket: Int = 0,
    val costPrice: Double = 0.0,
    val currentQty: Int = 0,
    val enableQty: Int = 0,
    val floatingPL: Double = 0.0,
    val floatingPLPercent: String? = "",
    val holdRatio: String? = "",
    val lastPrice: Double = 0.0,
    @SerializedName("tradeMarket")
    val marketId: String = "",
    val marketValue: Double = 0.0,
    val mf: String = "",
    val preClosePrice: Double = 0.0,
    val smallMarket: Int = 0,
    val stockCode: String = "",
    val stockName: String = "",
    val totalPL: Double = 0.0,
    val totalPLPercent: String? = ""
) {
    /**
     * Returns false whenever this stockCode is empty, even against another empty one; otherwise
     * both code and name must match, while market and quantities are ignored.
     */
    fun isSameAs(item: TradeHoldItem): Boolean =
        !TextUtils.isEmpty(stockCode) && item.stockCode == stockCode && item.stockName == stockName
}
