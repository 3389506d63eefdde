/*
 * Holds one area code record whose fields map one-to-one onto JSON keys of the same names; it
 * carries data only, with no logic.
 */
package net.valvarex.app.entity

import com.google.gson.annotations.SerializedName

data class AreaCodeItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("areaCode")
    val areaCode: String,
    @SerializedName("codeIndex")
    val codeIndex: String,
    @SerializedName("codeOrder")
    val codeOrder: Int,
    @SerializedName("codeName")
    val codeName: String,
    @SerializedName("lang")
    val lang: String
)
