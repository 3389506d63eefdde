package net.valvarex.harvest

import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.common.onLoginSuccess
import net.valvarex.harvest.home.ui.MainActivity
import net.valvarex.app.setting.SettingsPages
import net.valvarex.host.Screens
import net.valvarex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * What the main-screen tests share: the replacement backend, a signed-in user (or a visitor), MainActivity started
 * as the program starts it after login, and the pages the program opens from there.
 */
object MainScreen {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * The same login as the settings tests.
     */
    fun signIn() = SettingsPages.signIn()

    /** Starts the backend from its seed and logs in with a trade account, as the program's trade login does. */
    fun tradeSignIn(account: String = "T1001", pwd: String = "135790") {
        StubServer.start()
        // reset() returns the backend to its seed after start(), so state changed by an earlier
        // test does not reach this one.
        StubServer.reset()
        val result = runBlocking { TradeRepository.loginByTradeAccount(account, pwd) }
        // Code 0 is success. Otherwise the backend's message is shown as the failure text.
        assertEquals(result.message, 0, result.code)
        app.onLoginSuccess(false, true)
    }

    /** Starts the backend and enters as a visitor, as the login page's close button does. */
    fun enterAsVisitor() {
        StubServer.start()
        StubServer.reset()
        val result = runBlocking { LoginRepository.loginByVisitor() }
        assertEquals(result.message, 0, result.code)
        app.onLoginSuccess()
    }

    /**
     * setup() creates, starts and resumes the activity. idle() then runs what those steps posted
     * to the main looper.
     */
    fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /** The activity the program started last, created and resumed. */
    fun followStartedActivity(): BaseContainerActivity = SettingsPages.followStartedActivity()

    /**
     * Each call takes one intent off Robolectric's queue. It throws when none is left, so a test
     * fails where the expected page was not opened.
     */
    fun nextStarted(): Intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no activity was started")

    /** The page name and URL of the container page the program started last. */
    fun startedPage(): Pair<String?, String?> = nextStarted().let { it.getStringExtra("to") to it.getStringExtra("url") }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitUntil(what: String = "condition", done: () -> Boolean) = Screens.waitUntil(what, done = done)

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /**
     * The time of the last clickItem. Because this is an object, it is shared by every list in
     * every test.
     */
    private var lastClick = 0L

    /** Lays out a list and gives the item view at [position]. */
    fun RecyclerView.itemView(position: Int): View {
        // Measures at 1080 px wide and up to 4000 px high, then lays out, so holders exist for the
        // rows that fit. A position beyond that has no holder, and the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Clicks the item view at [position], as a tap does (the lists take one tap in 800 ms). */
    fun RecyclerView.clickItem(position: Int) {
        // 850 ms keeps taps clear of the 800 ms window. E.g. last tap at 1000, now 1300: it sleeps
        // 550 ms. The first tap (lastClick 0) never sleeps.
        Thread.sleep(maxOf(0L, lastClick + 850 - System.currentTimeMillis()))
        lastClick = System.currentTimeMillis()
        itemView(position).performClick()
        idle()
    }

    /**
     * Texts of all TextViews in tree order, hidden ones included, unlike Screens.texts.
     */
    fun View.texts(): List<String> = when (this) {
        is android.widget.TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
