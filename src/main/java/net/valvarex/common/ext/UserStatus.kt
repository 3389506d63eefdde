package net.valvarex.common.ext

/**
 * 功能概述: //---  #.用户状态 ---#
 */
enum class UserStatus(val type: String) {
    /**
     * The type is not unique: both NOT_LOGIN entries carry "not_login".
     */
    TRADE_SESSION_EXPIRED("sessioncode_expired"),//交易 下线
    TRADE_NOT_LOGIN("not_login"),//交易 没登录
    SERVICE_SESSION_EXPIRED("kick_off"),//服务 下线
    SERVICE_NOT_LOGIN("not_login"),//服务 没登录
}
