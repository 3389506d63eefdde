/*
 * Holds quote display settings, which Gson maps by the given field names.
 */
package net.valvarex.app.entity

import com.google.gson.annotations.SerializedName

data class QuoteSettingItem(
    @SerializedName("upDownColor")
    var upDownColor: String = "red",
    @SerializedName("priceTwinkle")
    var priceTwinkle: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        // Compares both fields; any other type falls back to Any.equals, which compares
        // references.
        return if (other is QuoteSettingItem) {
            upDownColor == other.upDownColor && priceTwinkle == other.priceTwinkle
        } else super.equals(other)

    }
}
