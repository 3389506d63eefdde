/*
 * Holds an email, a mobile number and a remaining count; every field has a default.
 */
package net.valvarex.app.entity

data class TradeFAResItem(
        val email: String = "", val mobile: String = "",
        val remainTimes: Int = 0
)
