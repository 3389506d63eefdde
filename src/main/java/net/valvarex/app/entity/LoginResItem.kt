package net.valvarex.app.entity

import com.google.gson.annotations.SerializedName

/**
 * 登录返回数据模型
 */
data class LoginResItem(
    @SerializedName("code")
    val code: String = "",

    @SerializedName("type")
    val type: String = "",

    var reserveNo: Int = -1
)
