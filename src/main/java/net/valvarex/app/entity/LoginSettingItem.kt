package net.valvarex.app.entity

import com.google.gson.annotations.SerializedName

/**
 * 登录设置数据模型
 */
data class LoginSettingItem(
    /**
     * 是否自动登录，默认为 true
     */
    @SerializedName("autoLogin")
    var autoLogin: Boolean = true
)
