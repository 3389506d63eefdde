package net.valvarex.navigation

/**
 * One menu config
 */
data class Menu(
    //attributes
    var attrs: MenuAttrs,
    //mark attributes
    var markAttrs: MarkAttrs,
    //selected state, default is false
    var isSelected: Boolean = false,
    //custom tag
    var menuTag: String? = "",
    //custom click callback
    var clickAction: Runnable? = null
)
