package net.valvarex.app.entity

import java.io.Serializable

/**
 * 登录历史记录
 */
data class LoginHistoryItem(
    val id: Int = 0,
    val deviceVersion: String = "",
    val channelType: String = "",
    var loginTime: String = "",
    var systemVersion: String = "",
    var date: String = "",
    var time: String = ""
) : Serializable
