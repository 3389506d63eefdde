package net.valvarex.app.entity

/**
 * 消息配置数据模型
 */
data class MsgConfigItem(
    val id: Int? = null,
    val name: String? = null,
    val code: String? = null,
    val nameTw: String? = null,
    val nameEn: String? = null,
    val subTypes: List<MsgConfigSubItem>? = null
)
