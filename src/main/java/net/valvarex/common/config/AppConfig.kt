/*
 * Each getter returns a constant string with no lookup of its own.
 */
package net.valvarex.common.config

/**
 * 第三方服务的应用标识与密钥：一键登录、微信、阿里云推送
 * （正式密钥不在源码中，为空时对应服务不可用）
 */
object AppConfig {

    fun getOneKeySecret(): String = ""

    fun getWxAppId(): String = ""

    fun getPushAppId(): String = ""

    fun getPushSecretId(): String = ""
}
