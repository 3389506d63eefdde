package net.valvarex.app.entity

/**
 * 消息类型
 */
enum class MsgType(val code: String) {
    /**
     * 待办通知
     */
    TODO_NOTICE("WDDB"),

    /**
     * 成交通知
     */
    TRADE_NOTICE("CJTX"),

    /**
     * 资金通知
     */
    FUND_NOTICE("ZJTX"),

    /**
     * 开户通知
     */
    OPEN_ACCOUNT_NOTICE("KHTX"),

    /**
     * 新闻资讯通知
     */
    NEWS_NOTICE("XWZX");
}
