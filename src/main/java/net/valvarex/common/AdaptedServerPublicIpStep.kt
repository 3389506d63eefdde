/*
 * Exposes IpConfigManager.getPublicIp as a suspend function that takes a scope and returns its
 * result.
 */
package net.valvarex.common

import kotlinx.coroutines.CoroutineScope

/**
 * 查询公网 IP
 */
internal class AdaptedServerPublicIpStep : suspend (CoroutineScope) -> String? {

    override suspend fun invoke(scope: CoroutineScope): String? {
        return IpConfigManager.getPublicIp()
    }
}
