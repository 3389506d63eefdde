/*
 * Looks up IP addresses in an ip2region xdb database held wholly in memory and turns the
 * pipe-separated answer into an Ip2RegionResult. init loads the asset once into the shared
 * searcher, search calls init lazily, and close releases the searcher so that a later search loads
 * it again.
 */
package net.valvarex.common

import android.content.Context
import net.valvarex.toolkit.log.LogUtils
import org.lionsoul.ip2region.xdb.Searcher

/**
 * IP2Region 查询工具类
 * 使用单例模式管理 Searcher 实例，确保资源只加载一次
 */
object Ip2RegionUtils {

    private var searcher: Searcher? = null

    /**
     * 初始化 Ip2Region
     * 只加载一次
     */
    fun init(context: Context) {
        if (searcher != null) return

        try {
            // 使用 Searcher.newWithBuffer 加载整个 xdb 文件到内存
            val inputStream = context.assets.open("ip2region_v4.xdb")
            // use closes the asset stream even if reading fails.
            val bytes = inputStream.use { it.readBytes() }

            searcher = Searcher.newWithBuffer(bytes)
            LogUtils.DEBUG.d("Ip2RegionUtils", "Ip2Region initialized successfully (memory mode)")
        } catch (e: Exception) {
            // On failure the searcher stays null, so the next search tries init again.
            LogUtils.DEBUG.e("Ip2RegionUtils", "Failed to initialize Ip2Region: ${e.message}")
        }
    }

    /**
     * 解析 IP 地址，返回结构化数据
     * @param ip 要解析的 IP 地址
     * @return Ip2RegionResult 或 null
     */
    fun search(ip: String, context: Context): Ip2RegionResult? {
        if (searcher == null) {
            init(context)
        }

        // If init failed, the null assertion throws inside this try, so the caller gets null
        // instead of an exception.
        return try {
            // 使用 searcher 对象的 search 方法
            val result = searcher!!.search(ip)
            parseResult(result, ip)
        } catch (e: Exception) {
            LogUtils.DEBUG.e("Ip2RegionUtils", "Search failed for IP: $ip, error: ${e.message}")
            null
        }
    }

    /**
     * 解析 Ip2Region 的结果字符串（以 "|" 分隔，"0" 表示无数据）
     */
    private fun parseResult(result: String, originalIp: String): Ip2RegionResult {
        val parts = result.split("|")

        // Fields equal to "0" or missing from the split become null; for example "A|B|0|D" gives
        // country A, province B, no city and isp D.
        return Ip2RegionResult(
            ip = originalIp,
            country = parts.getOrNull(0)?.takeIf { it != "0" },
            region = parts.getOrNull(3)?.takeIf { it != "0" },
            province = parts.getOrNull(1)?.takeIf { it != "0" },
            city = parts.getOrNull(2)?.takeIf { it != "0" },
            isp = parts.getOrNull(3)?.takeIf { it != "0" },
            rawResult = result
        )
    }

    /**
     * 关闭 Ip2Region
     */
    fun close() {
        try {
            searcher?.close()
            searcher = null
        } catch (e: Exception) {
            LogUtils.DEBUG.e("Ip2RegionUtils", "Error closing searcher: ${e.message}")
        }
    }
}
