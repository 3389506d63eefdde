package net.valvarex.app.entity

/**
 * 模块图片数据模型
 */
data class ModuleImage(
    /**
     * 图片 id，默认为 0
     */
    val id: Int = 0,

    /**
     * 创建时间，默认为空字符串
     */
    val createTime: String = "",

    /**
     * 图片路径，默认为空字符串
     */
    val imageUrl: String = "",

    /**
     * 设备，默认为空字符串
     */
    val equipment: String = "",

    /**
     * 放大倍数，默认为 0
     */
    val magnification: Int = 0,

    /**
     * SdmId 记录 Id，默认为 0
     */
    val sdmId: Int = 0
)
