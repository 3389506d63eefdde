package net.valvarex.app.entity

/**
 * 消息类型未读数
 */
data class UnreadMsgItem(
    val code: String? = null,
    val name: String? = null,
    val unreadNum: Int = 0
)
