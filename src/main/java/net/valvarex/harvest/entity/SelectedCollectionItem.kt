/*
 * Wraps one optional CollectionInfoItem as an element of the self-study list.
 */
package net.valvarex.harvest.entity

data class SelectedCollectionItem(
    val info: CollectionInfoItem? = null
)
