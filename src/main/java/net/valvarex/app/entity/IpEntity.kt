/*
 * Carries gateway and page URLs plus default and per-province configs; every field may be null.
 */
package net.valvarex.app.entity

data class IpEntity(
    val gateway: String?,
    val h5: String?,
    val defaultConfig: IpInfo?,
    val companyPageUrl: String?,
    val provinceConfigList: List<ProvinceConfig>?
)
