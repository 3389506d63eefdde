package net.valvarex.app.login

/**
 * Targets for navigate, each mapped there to one navigation id.
 */
enum class Page {
    Welcome,     // 入口
    CodeLogin,   // 免密码登录
    PwdLogin,    // 密码登录
    TradeLogin,  // 交易登录
    OpenAccount  // 开户中心
}
