/*
 * Creates Retrofit services whose OkHttp clients take their timeouts, TLS setup, headers, payload
 * encryption and logging from a per-service HttpServiceConfig, with the global HttpConfig as
 * fallback. getSSLContext loads a certificate store from assets and caches both the SSLContext and
 * its trust manager. createClient installs a custom socket factory only when such a trust manager
 * is cached, so getSSLContext must run before the service is created. Decryption keys arrive
 * separately through updateDecParams, keyed by service name. Interceptors run in the order header,
 * encryption, log.
 */
package net.valvarex.http

import android.content.Context
import android.util.Log
import net.valvarex.http.entity.DzSSLConfig
import net.valvarex.http.entity.HttpServiceConfig
import net.valvarex.toolkit.EncryptUtil
import net.valvarex.toolkit.SSL
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.KeyStore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * 网络请求构建: Retrofit(Gson) + OkHttp, 按 HttpConfig / HttpServiceConfig 配置
 */
object DZHttpBuilder {
    private const val TAG = "DZHttpBuilder"

    /** 各服务的解密参数: 服务名 -> (aesKey, iv) */
    private val decParams = ConcurrentHashMap<String, Pair<String, String>>()

    /** 证书对应的 TrustManager, OkHttp 的 sslSocketFactory 需要 */
    private val trustManagers = ConcurrentHashMap<SSLContext, X509TrustManager>()
    /**
     * Entries are added only when getSSLContext succeeds, which lets createClient find a context
     * through config.sslConfig.
     */
    private val sslContexts = ConcurrentHashMap<DzSSLConfig, SSLContext>()

    fun <T> create(service: Class<T>, config: HttpServiceConfig? = null): T {
        // An empty service baseUrl counts as missing. Each call builds a new Retrofit and a new
        // OkHttpClient, and nothing is cached between calls.
        val url = config?.baseUrl?.takeIf { it.isNotEmpty() } ?: HttpConfig.baseUrl
        return createRetrofit(url, config).create(service)
    }

    fun createRetrofit(url: String, config: HttpServiceConfig? = null): Retrofit {
        // 只用 @Url 全路径的接口也需要一个合法的 baseUrl
        val baseUrl = url.ifEmpty { "http://localhost/" }.let { if (it.endsWith("/")) it else "$it/" }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(createClient(config))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun updateDecParams(name: String, pair: Pair<String, String>) {
        decParams[name] = pair
    }

    /**
     * With no pfx name this returns null without touching assets. Any exception, such as a missing
     * asset, a bad key or an rs1 shorter than 16 characters, is printed and yields null, and
     * nothing is cached.
     */
    fun getSSLContext(config: DzSSLConfig, context: Context): SSLContext? {
        if (config.pfxName.isEmpty()) {
            return null
        }
        return try {
            val type = config.keyStoreType.ifEmpty { "PKCS12" }
            val ssl = SSL.createSSLContext(type, context.assets.open(config.pfxName), config.rs1, config.rs2,
                config.protocol, config.sslParamLen) ?: return null
            // 同一证书库作为信任库
            val keyStore = KeyStore.getInstance(type)
            // The keystore password is derived in three steps. rs1 is base64-decoded, and its
            // first 16 characters become the AES key and its last 16 the IV. These decrypt the
            // base64-decoded rs2. The result is then cut to sslParamLen characters when it is
            // longer.
            val rsSrc = EncryptUtil.base64ToString(config.rs1)
            val pwd = EncryptUtil.decryptByAes(EncryptUtil.base64ToString(config.rs2), rsSrc.substring(0, 16),
                rsSrc.substring(rsSrc.length - 16))
            val password = (if (pwd.length >= config.sslParamLen) pwd.substring(0, config.sslParamLen) else pwd).toCharArray()
            // The asset is opened again with a new stream to load the same store, which is then
            // used to build the trust manager.
            keyStore.load(context.assets.open(config.pfxName), password)
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(keyStore)
            // Only the first X509TrustManager is kept. If the factory offers none, the context is
            // still cached, but createClient will not install it.
            tmf.trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()?.let { trustManagers[ssl] = it }
            sslContexts[config] = ssl
            ssl
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun createClient(config: HttpServiceConfig?): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(config?.connectTimeOut ?: HttpConfig.connectTimeOut, TimeUnit.SECONDS)
            .readTimeout(config?.readTimeOut ?: HttpConfig.readTimeOut, TimeUnit.SECONDS)
            .writeTimeout(config?.writeTimeOut ?: HttpConfig.writeTimeOut, TimeUnit.SECONDS)
        // The SSLContext is chosen in this order: config.ssl, then the context cached for
        // config.sslConfig, then the global HttpConfig.ssl.
        val ssl = config?.ssl
            ?: config?.sslConfig?.let { sslContexts[it] }
            ?: HttpConfig.ssl
        // The socket factory is replaced only when a trust manager is cached for this exact
        // context. Otherwise the client keeps OkHttp's default TLS setup.
        ssl?.let { s ->
            trustManagers[s]?.let { builder.sslSocketFactory(s.socketFactory, it) }
        }
        builder.addInterceptor(headerInterceptor(config))
        // Encryption needs both a service name, which keys decParams, and isEncEnable.
        config?.name?.let { name ->
            if (config.isEncEnable) {
                builder.addInterceptor(encInterceptor(name, config.encKey))
            }
        }
        // The service's isLog decides when a config exists, and the global flag decides otherwise.
        if (config?.isLog ?: HttpConfig.isLog) {
            builder.addInterceptor(logInterceptor())
        }
        return builder.build()
    }

    private fun headerInterceptor(config: HttpServiceConfig?) = Interceptor { chain ->
        val request = chain.request().newBuilder()
        // header() replaces existing values, so a service header overrides a global one with the
        // same name. The language header, set last, overrides any "language" entry in either map.
        HttpConfig.headerMap.forEach { (k, v) -> request.header(k, v) }
        config?.headerMap?.forEach { (k, v) -> request.header(k, v) }
        // An empty service language falls back to the global one. When both are empty, no language
        // header is sent.
        val language = config?.language?.takeIf { it.isNotEmpty() } ?: HttpConfig.language
        if (language.isNotEmpty()) {
            request.header("language", language)
        }
        chain.proceed(request.build())
    }

    /**
     * 加密通信: 有该服务的密钥时, 请求体 AES 加密并以 encKey 头带上 sToken; 带 encKey 头的返回体解密
     */
    private fun encInterceptor(name: String, encKey: String) = Interceptor { chain ->
        val pair = decParams[name]
        val original = chain.request()
        val body = original.body
        // Without keys for this service or without a token, the request goes out with no encKey
        // header and an untouched body.
        if (pair == null || DZHttpService.sToken.isEmpty()) {
            return@Interceptor chain.proceed(original)
        }
        // Only bodies whose subtype is json are encrypted; "application/json; charset=utf-8"
        // qualifies, while form and multipart bodies do not. The encrypted text is sent as
        // text/plain. Every other request still carries the token under the header named by
        // encKey.
        val request = if (body != null && body.contentType()?.subtype == "json") {
            val buffer = Buffer()
            body.writeTo(buffer)
            val enc = EncryptUtil.encryptByAes(buffer.readUtf8(), pair.first, pair.second)
            original.newBuilder().header(encKey, DZHttpService.sToken)
                .method(original.method, enc.toRequestBody("text/plain".toMediaTypeOrNull())).build()
        } else {
            original.newBuilder().header(encKey, DZHttpService.sToken).build()
        }
        val response = chain.proceed(request)
        val responseBody = response.body
        // Only responses that carry the encKey header are decrypted. Others, and responses without
        // a body, are returned as they are.
        if (response.header(encKey) == null || responseBody == null) {
            return@Interceptor response
        }
        // string() consumes the original body, so a new body is built. Trailing NUL characters are
        // stripped. A null decryption result yields an empty body typed application/json.
        val plain = EncryptUtil.decryptByAes(responseBody.string(), pair.first, pair.second)?.trimEnd('\u0000') ?: ""
        response.newBuilder().body(plain.toResponseBody("application/json".toMediaTypeOrNull())).build()
    }

    private fun logInterceptor() = Interceptor { chain ->
        val request = chain.request()
        val url = request.url.toString()
        // A URL that contains any filterReq entry is neither logged nor timed.
        if (HttpConfig.filterReq.any { url.contains(it) }) {
            return@Interceptor chain.proceed(request)
        }
        Log.d(TAG, "--> ${request.method} $url")
        // The log interceptor is added after the encryption one, so it sees the request after
        // encryption and the response before decryption. The measured time covers the network
        // exchange.
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        Log.d(TAG, "<-- ${response.code} $url (${ms}ms)")
        if (HttpConfig.isCustomLog) {
            // peekBody copies at most 64 * 1024 = 65536 bytes without consuming the body, so
            // downstream readers still get the full response.
            Log.d(TAG, response.peekBody(64 * 1024L).string())
        }
        response
    }
}
