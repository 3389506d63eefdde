/*
 * Drives the trade page's messages through WebHost. send posts a "msg" command, answer reads the
 * status from the page's last responseData, and dialogTexts collects the texts of the current
 * dialog. The setup starts the program with trade login and opens the trade index page. The
 * teardown removes the page's fragments. Instrumenting the manager package lets the idle-lock test
 * move TradeManager 16 minutes forward with ShadowLooper.
 */
package net.valvarex.app.web

import android.graphics.Color
import android.widget.TextView
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.common.config.H5Config
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.host.Screens
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The trade web pages' order confirmation by trade password and the unlock after idle (TradeModule).
 * TradeManager's clock is the device's (Robolectric's) here, so that the idle time can pass.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["net.valvarex.common.manager"])
class TradeModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var page: BaseContainerActivity
    private val web get() = WebHost.webView(page)
    private val wrongPasswordMessage = "Incorrect trading password"

    @Before
    fun openTradePage() {
        WebHost.startProgram(tradeLogin = true)
        PageManager.toH5Page(app, H5Config.getUrlById(H5Config.H5_TRADE_INDEX))
        page = WebHost.nextActivity(BaseContainerActivity::class.java)
        WebHost.load(web)
    }

    /** The page's web fragment ends as it would with its page, so that its broadcast receivers don't outlive the test. */
    @After
    fun closePage() = page.supportFragmentManager.run { fragments.forEach { beginTransaction().remove(it).commitNow() } }

    /** The page's message; the app's answer comes later, to the callback of the page's message. */
    private fun send(content: String, params: JSONObject? = null) = WebHost.send(web, "msg", content, params)

    /**
     * In the tests below, "0" means the action was confirmed and "-1" means it was cancelled or
     * given up.
     */
    private fun answer() = JSONObject(WebHost.toPage(web)!!.getString("responseData")).getString("status")

    private fun dialogTexts() = Screens.texts(WebHost.dialog().window!!.decorView)

    @Test
    fun orderIsConfirmedByTheTradePassword() {
        send("confirmOrderDialog")
        val dialog = WebHost.dialog()
        assertTrue(dialogTexts().contains(app.getString(R.string.trade_unlock_input_title)))
        // "000000" is not the trade password, so the dialog stays open with the wrong-password
        // message.
        WebHost.enterPassword(dialog, "000000")
        assertTrue(dialog.isShowing && dialogTexts().contains(wrongPasswordMessage))
        WebHost.enterPassword(dialog, WebHost.TRADE_PASSWORD)
        assertFalse(dialog.isShowing)
        // Only the right password closes the dialog and answers "0".
        assertEquals("0", answer())

        send("confirmOrderDialog")
        WebHost.press(WebHost.dialog().window!!.decorView, app.getString(R.string.common_cancel))
        assertEquals("-1", answer())
    }

    @Test
    fun sharesConfirmationWithAWrongPasswordRetriesOrPointsToTheForgottenPassword() {
        send("confirmSharesDialog")
        WebHost.enterPassword(WebHost.dialog(), "000000")
        assertTrue(dialogTexts().contains(wrongPasswordMessage))
        val retry = Screens.find(WebHost.dialog().window!!.decorView, app.getString(R.string.security_verify_retry)) as TextView
        // The retry button must be visible and styled: a text color that is not fully transparent,
        // and a background.
        assertTrue(Color.alpha(retry.currentTextColor) > 0 && retry.background != null)
        // Retry brings back password entry in the dialog, where the right password then confirms.
        WebHost.press(WebHost.dialog().window!!.decorView, app.getString(R.string.security_verify_retry))
        WebHost.enterPassword(WebHost.dialog(), WebHost.TRADE_PASSWORD)
        assertEquals("0", answer())

        send("confirmSharesDialog")
        WebHost.enterPassword(WebHost.dialog(), "000000")
        // Choosing the forgotten password gives up the confirmation, and the page gets "-1".
        WebHost.press(WebHost.dialog().window!!.decorView, app.getString(R.string.forget_password))
        assertEquals("-1", answer())
    }

    @Test
    fun afterTheIdleTimeTheTradeIsLockedUntilUnlocked() {
        // Sets the idle lock to 15 minutes; right after that, activeTradeState shows no dialog.
        send("updateTradeConfig", JSONObject().put("idleAutoLockDuration", "15m"))
        send("activeTradeState")
        assertTrue(Screens.dialogs().isEmpty())
        // 16 minutes is one minute past the limit, so the next activeTradeState shows the lock
        // dialog.
        ShadowLooper.idleMainLooper(16, TimeUnit.MINUTES)
        send("activeTradeState")
        val dialog = WebHost.dialog()
        assertTrue(dialogTexts().contains(app.getString(R.string.trade_idle_lock_title)))
        WebHost.enterPassword(dialog, "000000")
        assertTrue(dialog.isShowing && dialogTexts().contains(wrongPasswordMessage))
        WebHost.enterPassword(dialog, WebHost.TRADE_PASSWORD)
        assertFalse(dialog.isShowing)
        send("activeTradeState")
        // A successful unlock resets the idle time, so the next check shows nothing.
        assertTrue(Screens.dialogs().isEmpty())

        ShadowLooper.idleMainLooper(16, TimeUnit.MINUTES)
        send("activeTradeState")
        // Cancelling the lock ends the trade login and finishes the page.
        WebHost.press(WebHost.dialog().window!!.decorView, app.getString(R.string.common_cancel))
        assertFalse(TradeManager.isTradeLogin())
        assertTrue(page.isFinishing)
    }
}
