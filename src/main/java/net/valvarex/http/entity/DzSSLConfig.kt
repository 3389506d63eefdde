/*
 * Groups the SSL settings that HttpConfig.init passes to DZHttpBuilder.getSSLContext to build its
 * context.
 */
package net.valvarex.http.entity

data class DzSSLConfig (
    val pfxName: String = "",
    val keyStoreType: String = "",
    val rs1: String = "",
    val rs2: String = "",
    val protocol: String = "TLSv1.2",
    val sslParamLen: Int = 8)
