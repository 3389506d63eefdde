package net.valvarex.common.ext

/**
 * 功能概述: //---  #.翻页模式类型 CHART-翻图表 TAB-切换标签 ---#
 */
enum class PagerMode {
    /**
     * Entries carry no code value, so reordering them changes their ordinals.
     */
    CHART,
    TAB
}
