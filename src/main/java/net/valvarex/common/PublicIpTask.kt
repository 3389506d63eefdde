/*
 * Finds the device's public IP by querying several IP echo services at once and returning the
 * first non-null answer through IpConfigManager.awaitFirstMatching. Each source is fetched by
 * fetchIpFromUrl, which turns any failure into null, so one bad source cannot fail the task.
 */
package net.valvarex.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import net.valvarex.toolkit.log.LogUtils
import okhttp3.Request

/**
 * 并发多源公网 IP 查询。
 * - 同时请求多个源，取第一个非空的 IP；
 * - 单源失败不影响其他源，失败的源结果为null。
 */
internal class PublicIpTask : suspend (CoroutineScope) -> String? {

    /**
     * Every request is launched in the caller's scope before any result is awaited, so all sources
     * run concurrently.
     */
    override suspend fun invoke(scope: CoroutineScope): String? {
        // 公网 IP 服务端列表
        val urlList: List<String> = listOf(
            "http://checkip.amazonaws.com/",
            "https://ipv4.icanhazip.com/",
            "http://bot.whatismyipaddress.com/",
            "https://ipinfo.io/ip",
            "https://api.ipify.org?format=text",
            "https://ifconfig.me/ip",
            "https://icanhazip.com"
        )
        //通过Deferred并发执行所有请求
        val deferredList = urlList.map { url ->
            scope.async { fetchIpFromUrl(url) }
        }
        // 取出第一个非空的结果
        return IpConfigManager.awaitFirstMatching(deferredList) { it != null }
    }
}

/**
 * 请求单个源，返回IP或null
 */
private fun fetchIpFromUrl(url: String): String? {
    try {
        val request = Request.Builder()
            .url(url)
            .build()
        LogUtils.DEBUG.e("IpConfigManager", "getPublicIp: send request=$url")
        // use closes the response on every path, including the early return of the body.
        IpConfigManager.httpClient().newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                val body = response.body?.string()?.trim()
                // The body is trimmed first, so a whitespace-only reply counts as empty and falls
                // through to null.
                if (!body.isNullOrEmpty()) {
                    LogUtils.DEBUG.e("IpConfigManager", "getPublicIp: ip=$body, url=$url")
                    return body
                }
            }
        }
    } catch (e: Exception) {
        LogUtils.DEBUG.e("IpConfigManager", "url=$url=>>>${e.message}")
    }
    return null
}
