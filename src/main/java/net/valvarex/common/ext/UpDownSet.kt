package net.valvarex.common.ext

/**
 * 功能概述: //---  #.涨跌颜色 RED- 上涨红/下跌绿 GREEN- 上涨绿/下跌红  ---#
 */
enum class UpDownSet(val type: String) {
    /**
     * The entry names the rise colour, and a fall shows the other one.
     */
    RED("red"),
    GREEN("green")
}
