/*
 * Each constant carries a minute-suffixed duration string: 15, 30 or 60.
 */
package net.valvarex.common.ext

/**
 * 功能概述: //---  #.锁屏时长选择类型  ---#
 */
enum class LockDurationSet(val type: String) {
    MIN_15("15m"),
    MIN_30("30m"),
    MIN_60("60m")
}
