package net.valvarex.app.entity

/**
 * 检验密码结果
 */
data class CheckPwdItem(
    val success: Boolean = false,
)
