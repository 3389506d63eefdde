package net.valvarex.common

import kotlinx.coroutines.CoroutineScope

/**
 * 查询公网 IP
 */
internal class IpConfigManagerGetAdaptedServerConfigPublicIpDeferredClosure2x1 : suspend (CoroutineScope) -> String? {

    override suspend fun invoke(scope: CoroutineScope): String? {
        return IpConfigManager.getPublicIp()
    }
}
