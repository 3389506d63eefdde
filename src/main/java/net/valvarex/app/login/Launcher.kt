/*
 * Five fixed constants, with ordinals following declaration order from WELCOME.
 */
package net.valvarex.app.login

enum class Launcher {
    WELCOME,
    CODE_LOGIN,
    PWD_LOGIN,
    ACCOUNT_LOGIN,
    TRADE_LOGIN
}
