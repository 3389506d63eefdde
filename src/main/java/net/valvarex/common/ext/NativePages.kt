/*
 * Each constant pairs a fixed page with its string key in type, and the keys do not follow the
 * names: TRADE_MAIN maps to tradeHome.
 */
package net.valvarex.common.ext

/**
 *  一些固定的页面逻辑；封装进枚举
 */
enum class NativePages(val type: String) {
    LOGIN("login"),//                //---  #.登录   ---#
    HOME("home"),//                    //---  #.首页；   ---#
    QUOTE_SEARCH("quote_search"),// //---  #.个股搜索；   ---#
    TRADE_LOGIN_FROM_OPEN("tradeLoginFromOpen"),// //---  #.从开户跳转的交易登录   ---#
    TRADE_LOGIN("tradeLogin"),//    //---  #.普通的交易登录   ---#
    TRADE_MAIN("tradeHome"),//      //---  #.交易主界面   ---#
}
