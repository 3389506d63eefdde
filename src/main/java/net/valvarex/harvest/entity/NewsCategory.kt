/*
 * Holds one news category's id, name, locale and collection_name, each defaulting to zero or empty
 * text.
 */
package net.valvarex.harvest.entity

data class NewsCategory(
        val id: Int = 0,
        val name: String = "",
        val locale: String = "",
        val collection_name: String = ""
)
