package net.valvarex.app.entity

/**
 * 注销账号的验证方式（按 ordinal 传递）：0-无需验证，1-服务密码，2-交易密码
 */
enum class UnregisterVerify {
    /**
     * The ordinal is the value passed on, so reordering these constants changes their meaning.
     */
    NONE,
    SERVICE,
    TRADE
}
