/*
 * Lists four trade prompts, each carrying its own fixed string code from "1" to "4".
 */
package net.valvarex.harvest.entity

enum class TradePrompt(val code: String) {
    //必须修改密码
    NEED_CHANGE_PWD_FORCE("1"),

    // 提示修改密码
    NEED_CHANGE_PWD("2"),

    //可以签署投资者风险承担声明
    BCAN_SIGN_AGREEMENT("3"),

    //提醒更新身份证
    REMIND_UPDATE_CERTIFICATION("4");

}
