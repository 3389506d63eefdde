/*
 * Picks the server, trade route and company page. The task getters each run in their own
 * coroutineScope, awaitFirstMatching takes the first qualifying result from several deferreds, and
 * matchServerConfig turns a location and a downloaded IpEntity into URLs.
 */
package net.valvarex.common

import android.content.Context
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import net.valvarex.app.R
import net.valvarex.app.entity.IpEntity
import net.valvarex.app.entity.IpInfo
import net.valvarex.common.manager.ServerManager
import okhttp3.OkHttpClient

/**
 * 按公网 IP 所在地选择服务器和交易线路
 */
object IpConfigManager {

    /**
     * Built on first use and then shared; the 5 s call timeout bounds the whole request beyond the
     * per-step limits.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .callTimeout(5, TimeUnit.SECONDS)
            .build()
    }

    /** 短超时的请求客户端 */
    fun httpClient(): OkHttpClient = client

    /**
     * 获得最适合的服务器、交易线路和公司主页
     * @return Triple(服务器, 线路, 公司主页)；失败返回null
     */
    suspend fun getAdaptedServerConfig(context: Context): Triple<String, String, String>? =
        coroutineScope(AdaptedServerConfigTask(context))

    /**
     * coroutineScope returns only after every coroutine the task starts has finished.
     */
    suspend fun getIpLocation(ip: String, context: Context): Ip2RegionResult? =
        coroutineScope(IpLocationTask(ip, context))

    suspend fun getPublicIp(): String? = coroutineScope(PublicIpTask())

    /**
     * 返回最先完成且满足条件的结果，并取消其余任务；都不满足返回null
     */
    suspend fun <T> awaitFirstMatching(deferredList: List<Deferred<T>>, predicate: (T) -> Boolean): T? {
        val pending = deferredList.toMutableList()
        while (pending.isNotEmpty()) {
            // Picks whichever pending deferred completes first; if that deferred failed, select
            // rethrows its exception.
            val (done, value) = select<Pair<Deferred<T>, T>> {
                pending.forEach { d -> d.onAwait { d to it } }
            }
            // E.g. with A, B and C, where B finishes first with a rejected value, the next round
            // waits on A and C only.
            pending.remove(done)
            if (predicate(value)) {
                pending.forEach { it.cancel() }
                return value
            }
        }
        return null
    }

    /**
     * 按城市、省份、默认的顺序匹配服务器配置；没有配置时用应用设置的服务器
     */
    fun matchServerConfig(ipInfo: Ip2RegionResult?, ipConfig: IpEntity?, context: Context): Triple<String, String, String> {
        val companyPages = context.resources.getStringArray(R.array.company_home_page)
        if (ipConfig == null) {
            return Triple(
                context.getString(R.string.release_base_server),
                context.getString(R.string.trade_route),
                if (companyPages.isNotEmpty()) companyPages[0] else ""
            )
        }
        // Side effect: a non-empty h5 value replaces ServerManager.h5URL.
        ipConfig.h5?.takeIf { it.isNotEmpty() }?.let { ServerManager.h5URL = it }
        val provinces = ipConfig.provinceConfigList ?: emptyList()
        // Order: the first matching city in any province, then the province whose default entry
        // has the IP's province name, then the global default.
        val info: IpInfo? = provinces.firstNotNullOfOrNull { p -> p.cityList?.firstOrNull { it.name == ipInfo?.city } }
            ?: provinces.firstOrNull { it.provinceDefault?.name == ipInfo?.province }?.provinceDefault
            ?: ipConfig.defaultConfig
        val server = joinUrl(info?.ip ?: context.getString(R.string.release_base_server), ipConfig.gateway ?: "")
        // A suffix starting with http is used as a full URL; other suffixes join onto the server,
        // and no suffix means the bundled route.
        val route = info?.suffix?.let { if (it.startsWith("http")) it else joinUrl(server, it) }
            ?: context.getString(R.string.trade_route)
        val companyPage = ipConfig.companyPageUrl ?: if (companyPages.isNotEmpty()) companyPages[0] else ""
        return Triple(server, route, companyPage)
    }

    private fun joinUrl(base: String, path: String): String {
        val head = base.removeSuffix("/")
        val tail = path.removePrefix("/")
        // E.g. srv/ with /gw/ gives srv/gw/, srv/gw with gw gives srv/gw/, and an empty path gives
        // srv/.
        return if (tail.isEmpty() || head.endsWith(tail.removeSuffix("/"))) "$head/" else "$head/$tail"
    }
}
