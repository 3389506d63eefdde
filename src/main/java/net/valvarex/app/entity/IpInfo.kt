package net.valvarex.app.entity

/**
 * IP 信息
 */
data class IpInfo(
    val ip: String?,
    val suffix: String?,
    val name: String?
)
