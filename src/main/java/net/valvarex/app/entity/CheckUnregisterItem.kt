/*
 * Holds an optional verification mode, which is null when the response omits it.
 */
package net.valvarex.app.entity

data class CheckUnregisterItem(var verifyMode: Int? = null)
