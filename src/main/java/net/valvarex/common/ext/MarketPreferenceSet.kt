package net.valvarex.common.ext

/**
 * 功能概述: //---  #.市场偏好类型 HK 香港证券交易所  US 美国证券交易所   SH 上海证券交易所 ---#
 */
enum class MarketPreferenceSet(val type: String) {
    NONE(""),
    /**
     * The type of each market entry equals its entry name.
     */
    HK("HK"),
    US("US"),
    SH("SH")
}
