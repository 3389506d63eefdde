/*
 * Wraps the IP-to-region lookup as a suspend function of a coroutine scope so it can be passed to
 * async; the scope itself is unused.
 */
package net.valvarex.common

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * 获得IP所在地
 * @param ip IP地址
 * @return 查询结果，查询不到返回null
 */
internal class IpLocationTask(
    private val ip: String,
    private val context: Context
) : suspend (CoroutineScope) -> Ip2RegionResult? {

    override suspend fun invoke(scope: CoroutineScope): Ip2RegionResult? {
        return Ip2RegionUtils.search(ip, context)
    }
}
