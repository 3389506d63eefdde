package net.valvarex.app.entity

/**
 * 汇付方式
 */
data class FAWayItem(
    var isDefault: Boolean = false,// 是否默认
    var isSend: Boolean = false,//是否当前选择
    val sendType: String = "S", // 汇付方式
    val sendWay: String = "",//汇付名称
    val remains: String = ""//汇付消耗余额
)
