/*
 * Checks the two sign-out paths and the offline dialog in Robolectric. The first test runs
 * MainService's work loop on a daemon thread and revokes the token on the server. It then waits
 * for OfflineDialogActivity and checks that the local sign-in state was cleared and that OK opens
 * the login page. The second makes trade sessions expire, lets a trade call return 30231, and
 * finds MainActivity's dialog by walking each dialog's context chain. The third starts the offline
 * dialog directly and checks its back-key handling and its trade variant.
 */
package net.valvarex.app.service

import android.app.job.JobScheduler
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import net.valvarex.app.R
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.app.login.ui.BaseLoginActivity
import net.valvarex.app.setting.SettingsPages
import net.valvarex.app.user.ui.OfflineDialogActivity
import net.valvarex.app.utils.AccountUtil
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.onLoginSuccess
import net.valvarex.common.manager.TradeManager
import net.valvarex.harvest.home.ui.MainActivity
import net.valvarex.host.Screens
import net.valvarex.remote.HttpBuilder
import net.valvarex.http.DZHttpService
import net.valvarex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Signed out elsewhere (MainService's token check answered 990151, then OfflineDialogActivity) and the trade
 * session ended (a trade request answered 30231, then MainActivity's "log in again" dialog).
 */
@RunWith(RobolectricTestRunner::class)
class SignedOutTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each test signs in first through SettingsPages.
     */
    private fun signIn() = SettingsPages.signIn()

    @Test
    fun theServiceNoticesARevokedTokenAndOkLeadsToTheLoginPage() {
        signIn()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // MainActivity schedules MainService's job with MainService.JOB_ID.
        assertNotNull(app.getSystemService(JobScheduler::class.java).getPendingJob(MainService.JOB_ID))
        // Clears earlier starts so that only activities started after this point are inspected.
        shadowOf(app).clearNextStartedActivities()
        val service = Robolectric.buildService(MainService::class.java).create().get()
        // onHandleWork is reached by reflection with isAccessible, so the test can run the work
        // itself instead of the job scheduler.
        val work = MainService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
        // The loop runs on its own thread; runCatching swallows what ends it, including the
        // interrupt below, and daemon keeps it from holding the JVM open.
        val loop = Thread { runCatching { work.invoke(service, Intent().putExtra(MainService.JOB_NAME, "job_main")) } }
        loop.isDaemon = true
        loop.start()
        // Gives the loop a second to start checking before the token is revoked.
        Thread.sleep(1000)
        StubServer.revokeToken(DZHttpService.token)
        var offline: Intent? = null
        Screens.waitUntil("the offline dialog", 30_000) {
            // nextStartedActivity removes each start it returns, so the first
            // OfflineDialogActivity intent is kept once found, and other starts are skipped.
            offline = offline ?: shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == OfflineDialogActivity::class.java.name }
            offline != null
        }
        // Stops the work loop, and the interrupt wakes the thread if it is waiting.
        MainService.stopWork()
        loop.interrupt()

        // The dialog is built from the captured intent so it gets that intent's message.
        val dialog = Robolectric.buildActivity(OfflineDialogActivity::class.java, offline).setup().get()
        assertEquals("Your account has been logged in on another device. Please log in again.",
            dialog.findViewById<TextView>(R.id.dialog_content_id).text.toString())
        // By the time the dialog shows, the app is already a guest and the HTTP token is empty.
        assertTrue(AccountUtil.isGuest(app))
        assertEquals("", DZHttpService.token)
        dialog.findViewById<TextView>(R.id.btn_submit).performClick()
        Screens.waitUntil("the login page", 2000) { dialog.isFinishing }
        val login = shadowOf(app).nextStartedActivity
        assertEquals(BaseLoginActivity::class.java.name, login.component?.className)
        // OK opens the login page with "what" set to VISITOR_TO_SERVICE.
        assertEquals(LoginEnterWay.VISITOR_TO_SERVICE.type, login.getIntExtra("what", -1))
    }

    @Test
    fun aTradeRequestAnswered30231ClearsTheTradeTokenAndAsksToLogInAgain() {
        signIn()
        assertEquals(0, runBlocking { TradeRepository.loginByTradeAccount("T1001", "135790") }.code)
        // The trade login is recorded as a successful login with a trade session.
        app.onLoginSuccess(isTradeLogin = true)
        assertTrue(TradeManager.isTradeLogin())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(app).clearNextStartedActivities()
        StubServer.expireTradeSessions()
        // With trade sessions expired, a trade token check answers 30231, which brings up the
        // dialog.
        assertEquals(30231, runBlocking { HttpBuilder.apiService.checkTradeToken() }.code)
        val expired = "Your trading session has expired. Please log in to trade again."
        var dialog: View? = null
        Screens.waitUntil("the dialog", 2000) {
            // Keeps only dialogs whose context chain, followed through ContextWrapper.baseContext,
            // reaches this MainActivity, and takes the first whose view tree contains the expiry
            // text.
            dialog = Screens.dialogs().filter { d -> generateSequence(d.context) { (it as? ContextWrapper)?.baseContext }.any { it === main } }.map { it.window!!.decorView }
                .firstOrNull { Screens.find(it, expired) != null }
            dialog != null
        }
        // The trade session is cleared before the user answers the dialog.
        assertFalse(TradeManager.isTradeLogin())
        Screens.find(dialog!!, app.getString(R.string.login_again))!!.performClick()
        // Runs the click's posted work so that the login start is recorded.
        shadowOf(Looper.getMainLooper()).idle()
        val login = shadowOf(app).nextStartedActivity
        assertEquals(BaseLoginActivity::class.java.name, login.component?.className)
        // Login again opens the login page on the trade login.
        assertEquals(LoginEnterWay.TRADE.type, login.getIntExtra("what", -1))
    }

    @Test
    fun theOfflineDialogIgnoresBackAndItsTradeVariantKeepsTheServiceSession() {
        signIn()
        // Started with these arguments, the dialog keeps the service session: the user is not a
        // guest afterwards, and OK leads to the trade login.
        OfflineDialogActivity.start(app, "Trade session ended", false, true)
        val dialog = Robolectric.buildActivity(OfflineDialogActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // A full back press, down and then up, does not close the dialog.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(dialog.isFinishing)
        assertFalse(AccountUtil.isGuest(app))
        dialog.findViewById<TextView>(R.id.btn_submit).performClick()
        assertTrue(dialog.isFinishing)
        assertEquals(LoginEnterWay.TRADE.type, shadowOf(app).nextStartedActivity.getIntExtra("what", -1))
    }
}
