/*
 * Stands in for the broker's backend that the app reaches through net.valvarex.remote.HttpApi: the uniform user
 * centre (uc/...), platform config (platform/...), gateway security and auth, fund, favourites, message and push
 * services, the CMS news API (/cms/api/info/list), the trade gateway (/trade/gateway, function named in the
 * "function" header), the server-config file the launcher downloads (/web-config.json), and the H5 pages, PDF and
 * pictures the app opens. A plain JDK HTTP server on 127.0.0.1; state in memory, seeded from seed.json beside
 * this file. It is not part of the app.
 *
 * Start: StubServer.start() (tests; idempotent, returns the port) or main() (mvn exec:java, see README).
 * Test controls (also over HTTP, so they reach the running server from any class loader): /__stub/...
 */
package net.valvarex.stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.BindException
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.Executors

object StubServer {
    const val DEFAULT_PORT = 18080
    private const val PING = "stubserver"

    @Volatile
    private var server: HttpServer? = null
    @Volatile
    private var runningPort = 0

    val port: Int get() = if (runningPort != 0) runningPort else Integer.getInteger("stubserver.port", DEFAULT_PORT)
    val baseUrl: String get() = "http://127.0.0.1:$port"

    /** Starts the server once (later calls return the port); a server already answering on the port is reused. */
    @JvmStatic
    @Synchronized
    fun start(): Int {
        // a server started by another class loader (another Robolectric sandbox) may have been stopped since
        if (runningPort != 0 && (server != null || ping(runningPort))) return runningPort
        val wanted = port
        if (ping(wanted)) {
            runningPort = wanted
            return wanted
        }
        try {
            onDaemonThread { bind(wanted) }
        } catch (e: BindException) {
            if (!ping(wanted)) throw e
        }
        runningPort = wanted
        return wanted
    }

    @Volatile
    private var h5Server: HttpServer? = null

    /**
     * Also serves the H5 pages at the root of 127.0.0.1:[port] (the demo program, which loads no app config, looks
     * for them on the API host's default port). A port already taken is left to whoever holds it.
     */
    @JvmStatic
    @Synchronized
    fun serveH5(port: Int = 80) {
        if (h5Server != null) return
        try {
            onDaemonThread { h5Server = listen(port) { exchange -> send(exchange) { StubApi.h5Page(exchange.requestURI.path) } } }
            log("H5 pages on http://127.0.0.1:$port/")
        } catch (e: BindException) {
            log("port $port is taken: ${e.message}")
        }
    }

    /** Runs [block] on a daemon thread and waits for it, so that the servers' own threads don't keep a test JVM alive. */
    private fun onDaemonThread(block: () -> Unit) {
        var error: Exception? = null
        Thread {
            try {
                block()
            } catch (e: Exception) {
                error = e
            }
        }.apply { isDaemon = true; start(); join() }
        error?.let { throw it }
    }

    private fun listen(port: Int, handler: HttpHandler): HttpServer =
        HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/", handler)
            executor = Executors.newCachedThreadPool { r -> Thread(r, "stubserver").apply { isDaemon = true } }
            start()
        }

    private fun bind(port: Int) {
        val state = StubState(seedFile(), "http://127.0.0.1:$port")
        val api = StubApi(state, staticDir())
        server = listen(port) { exchange -> serve(exchange, api) }
        log("listening on http://127.0.0.1:$port/ (seed ${seedFile()})")
    }

    @JvmStatic
    fun stop() {
        server?.stop(0)
        server = null
        runningPort = 0
    }

    @JvmStatic
    fun main(args: Array<String>) {
        args.firstOrNull()?.toIntOrNull()?.let { System.setProperty("stubserver.port", it.toString()) }
        bind(port)
        runningPort = port
    }

    private fun serve(exchange: HttpExchange, api: StubApi) = send(exchange) {
        val query = parseQuery(exchange.requestURI.rawQuery)
        val req = StubRequest(
            exchange.requestMethod,
            exchange.requestURI.path.trimStart('/'),
            query,
            exchange.requestHeaders.mapKeys { it.key.lowercase() }.mapValues { it.value.firstOrNull() ?: "" },
            exchange.requestBody.readBytes()
        )
        api.handle(req)
    }

    private fun send(exchange: HttpExchange, answer: () -> Reply) {
        try {
            val reply = answer()
            exchange.responseHeaders.add("Content-Type", reply.contentType)
            exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
            if (reply.body.isNotEmpty()) exchange.responseBody.use { it.write(reply.body) }
        } catch (e: Exception) {
            log("error: ${e.message}")
            exchange.sendResponseHeaders(500, -1)
        } finally {
            exchange.close()
        }
    }

    // ---------------- test controls (over HTTP) ----------------

    /** Ends the sessions of this token: its next call answers 990151. */
    @JvmStatic
    fun revokeToken(token: String) = control("revoke?token=${enc(token)}")

    /** Ends every session of this account (service account, mobile or trade account). */
    @JvmStatic
    fun revokeAccount(account: String) = control("revoke?account=${enc(account)}")

    /** Expires every trade session: the next trade call answers 30231. */
    @JvmStatic
    fun expireTradeSessions() = control("expireTrade")

    /** The last SMS, e-mail or 2FA code the server issued to this target (e.g. "+852 51234567" or an e-mail). */
    @JvmStatic
    fun lastCode(target: String): String = control("code?target=${enc(target)}")

    /** The customer id the app last registered this push device id for ("" when it never told the server). */
    @JvmStatic
    fun pushDevice(deviceId: String): String = control("device?id=${enc(deviceId)}")

    /** What the trade gateway recorded of the functions it doesn't know ("function tradeAccount body", one a line). */
    @JvmStatic
    fun tradeSubmits(): String = control("tradeSubmits")

    /** Sets the version the server offers. */
    @JvmStatic
    fun setVersion(number: String, force: Int = 0) = control("version?number=${enc(number)}&force=$force")

    /** Lets every verification code issued so far expire. */
    @JvmStatic
    fun expireCodes() = control("expireCodes")

    /** Back to the seeded state. */
    @JvmStatic
    fun reset() = control("reset")

    private fun control(path: String): String {
        start()
        val conn = URL("$baseUrl/__stub/$path").openConnection() as HttpURLConnection
        return try {
            conn.inputStream.use { String(it.readBytes()) }
        } finally {
            conn.disconnect()
        }
    }

    private fun ping(port: Int): Boolean = try {
        val conn = URL("http://127.0.0.1:$port/__stub/ping").openConnection() as HttpURLConnection
        conn.connectTimeout = 500
        conn.readTimeout = 1000
        try {
            conn.inputStream.use { String(it.readBytes()) } == PING
        } finally {
            conn.disconnect()
        }
    } catch (e: Exception) {
        false
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    private fun parseQuery(raw: String?): Map<String, String> =
        raw?.split("&")?.filter { it.isNotEmpty() }?.associate {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
            else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        } ?: emptyMap()

    /** stubs/server beside the sources: -Dstubserver.dir, else searched upwards from the working directory. */
    private fun serverDir(): File {
        System.getProperty("stubserver.dir")?.let { return File(it) }
        var dir: File? = File("").absoluteFile
        while (dir != null) {
            val candidate = File(dir, "stubs/server")
            if (File(candidate, "seed.json").isFile) return candidate
            dir = dir.parentFile
        }
        throw IllegalStateException("stubs/server/seed.json not found (set -Dstubserver.dir)")
    }

    private fun seedFile() = File(serverDir(), "seed.json")
    private fun staticDir() = File(serverDir(), "static")

    internal const val PING_TEXT = PING

    internal fun log(msg: String) = println("[stubserver] $msg")
}
