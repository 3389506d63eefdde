/*
 * Starts the stub server before each test, then logs in twice through HttpBuilder.apiService. A
 * right password must come back with code 0 and a TOKEN whose code DZHttpService.token then holds.
 * A wrong one must come back with code 100102 and the server's own message.
 */
package net.valvarex.remote

import kotlinx.coroutines.runBlocking
import net.valvarex.http.DZHttpService
import net.valvarex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Service login through HttpBuilder.apiService (the app's own HttpService, configured by its Application from the
 * server settings) against the replacement backend.
 */
@RunWith(RobolectricTestRunner::class)
class HttpServiceLoginTest {
    @Before
    fun startServer() {
        StubServer.start()
    }

    @Test
    fun rightPasswordLogsInAndAWrongOneGetsTheServersMessage() {
        val ok = runBlocking { HttpBuilder.apiService.loginByPwd("U880001", type = "USER_NO", pwd = "Passw0rd1") }
        assertEquals(0, ok.code)
        assertEquals("TOKEN", ok.data.type)
        // The login call must leave the returned code in the shared DZHttpService.token as a side
        // effect.
        assertEquals(ok.data.code, DZHttpService.token)

        // The four arguments are passed by position, so their meaning rests on loginByPwd's
        // parameter order.
        val wrong = runBlocking { HttpBuilder.apiService.loginByPwd("51234567", "+852", "MOBILE", "Wrong1234") }
        assertEquals(100102, wrong.code)
        assertEquals("Incorrect account or password", wrong.message)
    }

}
