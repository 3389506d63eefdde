/*
 * Serializable holder for an email, a mobile, a remainTimes string and a send flag.
 */
package net.valvarex.app.entity

import java.io.Serializable

data class TradeAuthInfo(
    val email: String = "",
    val mobile: String = "",
    val remainTimes: String = "",
    val sendFlag: Boolean = false
) : Serializable
