/*
 * Holds process-wide HTTP settings in one singleton that init fills from its arguments. Until init
 * runs, readers see the field defaults, such as 10L timeouts and a null ssl. init copies the URL,
 * language, headers and the log and encryption flags, and it overrides timeouts and the filter
 * list only when those arguments are non-null. It then builds an SSLContext through DZHttpBuilder
 * from a DzSSLConfig.
 */
package net.valvarex.http

import android.content.Context
import android.util.Log
import javax.net.ssl.SSLContext
import net.valvarex.http.entity.DzSSLConfig

object HttpConfig {
    var ssl: SSLContext? = null
        private set
    var isEncEnable: Boolean = false
        private set
    var isLog: Boolean = false
    var isCustomLog: Boolean = false
        private set
    var connectTimeOut: Long = 10L
        private set
    var readTimeOut: Long = 10L
        private set
    var writeTimeOut: Long = 10L
        private set
    var baseUrl = ""
    val headerMap = mutableMapOf<String, String>()
    var language = ""
        private set
    var encKey: String = "_enc"
        private set
    val filterReq = mutableListOf<String>()

    fun init(context: Context, url: String, lan: String = "zh-CN", isPrintLog: Boolean = false,
             headers: Map<String, String> = mutableMapOf(), isEnc: Boolean = false,
             pfxName: String = "", keyStoreType: String = "", rs1: String = "", rs2: String = "", sslParamLen: Int = 8,
             cTimeout: Int? = null, rTimeout: Int? = null, wTimeout: Int? = null,
             isPrintCustomLog: Boolean? = null, noPrintApiList: List<String>? = null, protocol: String = "TLSv1.2"
    ) {
        this.baseUrl = url
        this.isLog = isPrintLog
        this.language = lan
        // Merges rather than replaces, so a repeated init keeps earlier keys and overwrites only
        // duplicate names.
        this.headerMap.putAll(headers)
        this.isEncEnable = isEnc
        // A null argument keeps the current value: passing 30 sets 30L, while passing nothing
        // leaves 10L.
        cTimeout?.let { connectTimeOut = (it).toLong() }
        rTimeout?.let { readTimeOut = (it).toLong() }
        wTimeout?.let { writeTimeOut = (it).toLong() }
        isPrintCustomLog?.let { isCustomLog = it }
        // A non-null list replaces the whole filter, and null leaves it unchanged.
        noPrintApiList?.let {
            filterReq.clear()
            filterReq.addAll(it)
        }

        val config = DzSSLConfig(pfxName, keyStoreType, rs1, rs2, protocol, sslParamLen)
        ssl = DZHttpBuilder.getSSLContext(config, context)
        Log.e("HttpConfig", "ssl=$ssl")
    }
}
