package net.valvarex.app.entity

/**
 * 功能：启动页组件实体类（单个组件）
 */
data class StartupModule(
    val id: Int = 0,
    val sdId: Int = 0,
    val addressLink: String = "",
    val sort: Int = 0,
    val images: MutableList<ModuleImage>? = mutableListOf()
)
