/*
 * Server addresses, each an empty string when not supplied.
 */
package net.valvarex.app.web.bean

data class JsServerInfoBean(
    val commonServer: String = "",
    val singleStockServer: String = "",
    val websocketServer: String = "",
    val infoNodeServer: String = ""
)
