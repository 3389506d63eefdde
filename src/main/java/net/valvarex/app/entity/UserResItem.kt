/*
 * Holds a user profile read by Gson, each field bound to its JSON key, and gives the mobile number
 * masked for display.
 */
package net.valvarex.app.entity

import com.google.gson.annotations.SerializedName
import net.valvarex.common.inMask

data class UserResItem (
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("areaCode")
    val areaCode: String = "",
    @SerializedName("cusNo")
    val cusNo: Int = 0,
    @SerializedName("nickname")
    val nickname: String = "",
    @SerializedName("mobile")
    val mobile: String = "",
    @SerializedName("email")
    val email: String? = null ,
    @SerializedName("avatar")
    val avatar: String? = "",
    @SerializedName("bindTrade")
    val bindTrade: Boolean? = false,//是否已绑定交易资产
    @SerializedName("tradeAccounts")
    val tradeAccounts: List<String>? = arrayListOf(),//交易资产列表
    @SerializedName("tradeClient")
    val tradeClient: TradeClient? = null

    ){

    fun getMobileInMask():String{
        // Applies inMask only when the number has no '*', so a number that already has a '*', such
        // as one the server masked, comes back unchanged and is not masked twice.
        return if(!mobile.contains("*"))  mobile.inMask() else mobile
    }


}
