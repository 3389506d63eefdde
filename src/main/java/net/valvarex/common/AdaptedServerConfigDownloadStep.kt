/*
 * Downloads the server configuration JSON from ServerManager's URL with the short-timeout client
 * and parses it with Gson into IpEntity.
 */
package net.valvarex.common

import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import net.valvarex.app.entity.IpEntity
import net.valvarex.common.manager.ServerManager
import net.valvarex.toolkit.log.LogUtils
import okhttp3.Request

/**
 * 下载服务器配置，失败返回null
 */
internal class AdaptedServerConfigDownloadStep : suspend (CoroutineScope) -> IpEntity? {

    override suspend fun invoke(scope: CoroutineScope): IpEntity? {
        val url = ServerManager.serverConfigDownloadUrl
        try {
            val request = Request.Builder().url(url).build()
            // use closes the response on every path, including the return from inside it.
            IpConfigManager.httpClient().newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    return Gson().fromJson(response.body?.string(), IpEntity::class.java)
                }
            }
        } catch (e: Exception) {
            // Errors are logged and, like non-success responses, end in null.
            LogUtils.DEBUG.e("IpConfigManager", "url=$url=>>>${e.message}")
        }
        return null
    }
}
