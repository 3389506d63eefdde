package net.valvarex.common.ext

/**
 *
 * @desc :设置相关的key
 */
//  #.交易设置FID：TRADE
//  #.登录设置FID：AUTO_LOGIN
//  #.行情设置FID：QUOTATION
//  #.一般设置FID：APP
//  #.消息通知设置：MESSAGE_NOTIFY
enum class Setting(val code: String) {
    /**
     * The FID is the code, not the entry name; LOGIN and GENERAL differ.
     */
    TRADE("TRADE"),//交易设置FID：TRADE
    LOGIN("AUTO_LOGIN"),//登录设置FID：AUTO_LOGIN
    QUOTATION("QUOTATION"),//行情设置FID：QUOTATION
    GENERAL("APP"),//一般设置FID：APP
    MESSAGE("MESSAGE_NOTIFY"),//消息通知设置：MESSAGE_NOTIFY
}
