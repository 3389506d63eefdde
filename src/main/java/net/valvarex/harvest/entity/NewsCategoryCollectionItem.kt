/*
 * Wraps one NewsCategory under info, as an element of NewsCategoryCollection's list; null when
 * missing.
 */
package net.valvarex.harvest.entity

data class NewsCategoryCollectionItem(
    val info: NewsCategory? = null
)
