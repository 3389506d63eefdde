package net.valvarex.common.ext

/**
 * 功能概述: //---  #.主题类型 LIGHT- 浅色 DARK- 深色 ---#
 */
enum class ThemeSet(val type: String) {
    /**
     * The type is the lowercase form of each entry name.
     */
    LIGHT("light"),
    DARK("dark")
}
