/*
 * Immutable record of gateway fields, each defaulting to empty or zero.
 */
package net.valvarex.toolkit.common

data class GateWay(val code: String = "",
                   val linkCount: Int = 0,
                   val regionType: Int = 0,
                   val remark: String = "",
                   val updateTime: String = "",
                   val url: String = "")
