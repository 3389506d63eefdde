/*
 * Picks a server and route by fetching the public IP and downloading server configuration
 * concurrently, resolving the IP to a location and matching it against the configuration. It then
 * stores the location, server and route on ServerManager. Any exception is logged and makes the
 * task return null.
 */
package net.valvarex.common

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import net.valvarex.common.manager.ServerManager
import net.valvarex.toolkit.log.LogUtils

/**
 * 获得最适合的服务器和线路
 * @return Triple：第一项为服务器，第二项为线路；失败返回null
 */
internal class AdaptedServerConfigTask(
    private val context: Context
) : suspend (CoroutineScope) -> Triple<String, String, String>? {

    override suspend fun invoke(scope: CoroutineScope): Triple<String, String, String>? {
        return try {
            // 并行启动异步任务
            val publicIpDeferred = scope.async(block = AdaptedServerPublicIpStep())
            val serverConfigDeferred = scope.async(block = AdaptedServerConfigDownloadStep())

            // 等待公网 IP 结果
            val publicIp = publicIpDeferred.await()
            LogUtils.DEBUG.d("IpConfigManager", "Public IP: $publicIp")

            // A missing IP still goes on: matchServerConfig gets a null location and must choose
            // without it.
            val ipInfo = if (publicIp == null) {
                LogUtils.DEBUG.w("IpConfigManager", "无法获取公网 IP，使用默认位置")
                null
            } else {
                IpConfigManager.getIpLocation(publicIp, context)
            }

            // 等待服务器配置信息并生成返回结果
            val ipConfig = serverConfigDeferred.await()
            val result = IpConfigManager.matchServerConfig(ipInfo, ipConfig, context)
            LogUtils.DEBUG.d("IpConfigManager", "匹配结果: 城市=${ipInfo?.city}, 省份=${ipInfo?.province}, 服务器=${result.first}")
            // 设置初始地区结果
            ServerManager.ipInfo = ipInfo
            ServerManager.ipInfo?.serverUrl=result.first
            ServerManager.ipInfo?.tradeRoute=result.second
            result
        } catch (e: Exception) {
            LogUtils.DEBUG.e("IpConfigManager", "获取服务器配置失败: ${e.message}")
            null
        }
    }
}
