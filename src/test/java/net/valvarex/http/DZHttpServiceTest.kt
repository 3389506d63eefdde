/*
 * Sends requests through DZHttpService to the stub backend and checks the result codes it gives
 * for a revoked session and an unreachable server. The callback records each code passed to
 * onOfflineEvent, intercepts nothing and supplies no messages, so the test sees the service's own
 * codes. Each test instance starts the stub server while its fields are set up and builds URLs
 * from the port start returns.
 */
package net.valvarex.http

import kotlinx.coroutines.runBlocking
import net.valvarex.http.callback.DZServiceCallback
import net.valvarex.http.entity.ApiRequest
import net.valvarex.http.entity.Result
import net.valvarex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** DZHttpService's request handling over DZHttpBuilder's client, against the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class DZHttpServiceTest {
    private val offlineCodes = mutableListOf<Int>()
    private val service = DZHttpService(object : DZServiceCallback {
        override fun getErrorMsg(code: Int): String? = null
        // add on a list always returns true, so every offline event is reported as handled.
        override fun onOfflineEvent(code: Int, msg: String): Boolean = offlineCodes.add(code)
        override fun isInterceptResponse(code: Int) = false
        override fun onInterceptEvent(code: Int) = Result<Any>()
        override val saveToken = ""
    })
    private val base = "http://127.0.0.1:${StubServer.start()}/"

    /**
     * Blocks on the suspending sendRequest and passes the token in a map under "token", together
     * with the URL and body.
     */
    private fun post(path: String, body: String, token: String = "") = runBlocking {
        service.sendRequest(ApiRequest("test", base + path, mapOf("token" to token), body))
    }

    private fun login(pwd: String) = post("uc/login/byPwd", """{"account":"U880001","type":"USER_NO","pwd":"$pwd"}""")

    @Test
    fun aSessionEndedElsewhereIsReportedAsOffline() {
        // The login's data must be a map whose "code" entry is the token; any other shape fails
        // the casts.
        val token = (login("Passw0rd1").data as Map<*, *>)["code"] as String
        assertEquals(0, post("gateway/auth/checkToken", "", token).code)

        // Revoking on the server stands for a session ended elsewhere: the same token must now
        // give 990151 and reach onOfflineEvent.
        StubServer.revokeToken(token)
        val checked = post("gateway/auth/checkToken", "", token)
        assertEquals(990151, checked.code)
        assertTrue(990151 in offlineCodes)
    }

    @Test
    fun anUnreachableServerGivesTheNoConnectionCode() {
        val result = runBlocking {
            // Port 1 on the loopback address, where no server is expected, so the connection fails
            // instead of answering.
            service.sendRequest(ApiRequest("test", "http://127.0.0.1:1/gateway/auth/checkToken"))
        }
        assertEquals(DZHttpService.ERR_NO_CONNECTION, result.code)
    }
}
