/*
 * Pairs a display name with a CommandBean and a changeable integer interaction type.
 */
package net.valvarex.app.web.bean

import net.valvarex.toolkit.common.WrapData

/**
 * Equality and hashCode include interactType, so changing it after storing an instance in a hash
 * set or map breaks its lookup.
 */
data class WebMenuWrapData(
    val name: String = "",
    val bean: CommandBean,
    var interactType: Int = 0
) : WrapData()
