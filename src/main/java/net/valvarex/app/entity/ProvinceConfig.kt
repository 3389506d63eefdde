/*
 * Groups a default province entry with its city list; either may be null.
 */
package net.valvarex.app.entity

data class ProvinceConfig(
    val provinceDefault: IpInfo?,
    val cityList: List<IpInfo>?
)
