package net.valvarex.common.ext

/**
 * 功能概述: //---  #.界面语言类型 SIMPLIFIED- 中文简体  TRADITIONAL 中文繁体 ---#
 */
enum class LanguageSet(val type: String) {
    /**
     * The type is the lowercase form of each entry name.
     */
    SIMPLIFIED("simplified"),
    TRADITIONAL("traditional")
}
