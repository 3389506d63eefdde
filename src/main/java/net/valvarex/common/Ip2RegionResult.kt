package net.valvarex.common

/**
 * IP2Region 解析结果
 * @param ip 原始 IP
 * @param country 国家
 * @param region 地区
 * @param province 省份
 * @param city 城市
 * @param isp 运营商
 * @param rawResult 原始结果字符串
 * @param serverUrl 服务器 URL
 * @param tradeRoute 路由信息
 */
data class Ip2RegionResult(
    val ip: String,
    val country: String?,
    val region: String?,
    val province: String?,
    val city: String?,
    val isp: String?,
    val rawResult: String,
    var serverUrl: String? = null,
    var tradeRoute: String? = null
) {
    /**
     * 获取完整的地址描述
     */
    fun getFullAddress(): String {
        // region is left out. For example, "China", null, "0", "Telecom" gives "China Telecom".
        return listOfNotNull(country, province, city, isp)
            .filter { it.isNotEmpty() && it != "0" }
            .joinToString(" ")
    }
}
