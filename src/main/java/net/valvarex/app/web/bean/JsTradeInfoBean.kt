/*
 * Trade login details: a token is required, and the other fields default to empty.
 */
package net.valvarex.app.web.bean

data class JsTradeInfoBean(
    var token: String,
    var account: String = "",
    var mobile: String = "",
    var email: String = ""
)
