/*
 * Outer holder whose infos, when present, carries the self-study collection list.
 */
package net.valvarex.harvest.entity

data class SelectedInfoItem(
    val infos: SelectedInfoCollection? = null
)
