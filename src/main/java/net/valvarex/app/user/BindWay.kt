/*
 * Exactly two constants; any when over it needs only these cases.
 */
package net.valvarex.app.user

/**
 * 绑定方式：手机号或邮箱
 */
enum class BindWay {
    MOBILE,
    EMAIL
}
