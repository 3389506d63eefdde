/*
 * Groups the app's general, login, quote, message and trade settings into one holder; each section
 * stays null until it is assigned.
 */
package net.valvarex.app.entity

data class GlobalSettingItem (
    /** 應用程式一般設定 */
    var appSetting: GeneralSettingItem? = null,
    /** 應用程式登入設定 */
    var loginSetting: LoginSettingItem? = null,
    /** 應用程式報價設定 */
    var quoteSetting: QuoteSettingItem? = null,
    /** 應用程式訊息設定 */
    var msgSetting: MessageSettingItem? = null,
    /** 應用程式交易設定 */
    var tradeSetting: TradeSettingItem? = null
)
