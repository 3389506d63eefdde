/*
 * Wraps the nullable cover image URL nested in a collection item.
 */
package net.valvarex.harvest.entity

data class CoverItem(
    val url: String? = "",
)
