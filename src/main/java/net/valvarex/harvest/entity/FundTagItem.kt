/*
 * Pairs a fund tag with its tag path, both defaulting to empty strings.
 */
package net.valvarex.harvest.entity

data class FundTagItem(
    val tag: String? = "",
    val tagPath: String? = ""
)
