/*
 * Immutable request description that defaults to a POST with no headers and an empty body.
 */
package net.valvarex.http.entity

data class ApiRequest(
    val type: String,
    val url: String,
    val headers: Map<String, String> = mutableMapOf(),
    val body: String = "",
    val isPost: Boolean = true )
