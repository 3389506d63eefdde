package net.valvarex.http.entity

import javax.net.ssl.SSLContext

/**
 * host config entity
 */
data class HttpServiceConfig(
    var name: String,
    var connectTimeOut: Long = 10,
    var readTimeOut: Long = 10,
    var writeTimeOut: Long = 10,
    var baseUrl: String = "",
    var isLog: Boolean = false,
    val headerMap: MutableMap<String, String> = mutableMapOf(),
    var language: String = "",
    //set if open http request param enc
    var isEncEnable: Boolean = false,
    var encKey: String = "_enc",
    var sslConfig: DzSSLConfig? = null,
    var ssl: SSLContext? = null
)
