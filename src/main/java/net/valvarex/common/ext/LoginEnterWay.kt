package net.valvarex.common.ext

/**
 * 功能概述: //---  #.登录入口  ---#
 */
enum class LoginEnterWay(val type: Int) {
    /**
     * The type values run 0 to 5 in declaration order, the same as the ordinals.
     */
    LAUNCH(0),//启动页登录
    VISITOR_TO_TRADE(1),//访客模式进入交易
    VISITOR_TO_SERVICE(2),//访客模式进入服务页面
    TRADE(3),//交易页面
    LOGOUT(4),//主动登出
    OPEN_ACCOUNT(5)//开户
}
