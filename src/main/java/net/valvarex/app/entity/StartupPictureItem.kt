package net.valvarex.app.entity

/**
 * 功能：启动页组件实体类
 */
data class StartupPictureItem(
    val id: Int = 0,
    val name: String = "",
    val switchMode: Int = 0,
    val residenceTime: Int = 0,
    val startTime: String = "",
    val endTime: String = "",
    val status: Int = 0,
    val operator: String = "",
    val operatorId: Int = 0,
    val enableMode: Int = 0,
    val isDelete: Int = 0,
    val createTime: String = "",
    val updateTime: String = "",
    val modules: MutableList<StartupModule>? = mutableListOf()
)
