/*
 * Drives the program's page routing through PageManager and checks the web page Activity it
 * starts. Each menu key or H5 link must lead to a load of the expected URL under the stub server's
 * /h5 base. A trade-only key without a trade login must start the login screen instead. A failed
 * load must swap the web view for the error layout until the refresh button reloads. Each test
 * resets the backend with WebHost.startProgram, routes, takes the started Activity with open() and
 * plays the browser's callbacks with WebHost.load.
 */
package net.valvarex.app.web

import android.view.View
import android.widget.TextView
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.app.login.ui.BaseLoginActivity
import net.valvarex.common.config.H5Config
import net.valvarex.common.manager.PageManager
import net.valvarex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.droidsonroids.gif.GifDrawable

/** The H5 pages open in the web page with the URLs built from the server's config; a failed load. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Pops the Activity the last routing call started and fails unless it is a
     * BaseContainerActivity, so each routing call here is followed by one open() before the next.
     */
    private fun open(): BaseContainerActivity = WebHost.nextActivity(BaseContainerActivity::class.java)

    /**
     * isShown is true only when the view and every ancestor are visible, so a hidden parent also
     * counts as no error.
     */
    private fun errorShown(page: BaseContainerActivity) = page.findViewById<View>(R.id.web_error_layout_id).isShown

    @Test
    fun menusAndLinksOpenTheirH5PagesFromTheConfiguredBase() {
        // Signed in to trade so that a trade-gated key opens its page instead of sending to the
        // login screen, as the second test shows.
        WebHost.startProgram(tradeLogin = true)
        val h5 = "${StubServer.baseUrl}/h5"
        val pages = mapOf(
            "menu_preferred_fund" to "/product.html?type=optimization",
            "user_transfer_in" to "/deposit-and-withdrawal/#/home",
            "menu_update_address" to "/online-business-hall/update-address.html",
            "user_query_settlement" to "/statement-query.html",
            "user_my_message" to "/standard/message-center-home.html",
            "menu_question" to "/standard/questions-home.html",
        )
        for ((menu, path) in pages) {
            PageManager.toPage(app, menu)
            val page = open()
            val web = WebHost.webView(page)
            // Checked with startsWith because the built URL may carry parameters after the path,
            // as the news link below does.
            assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith(h5 + path))
            assertEquals(200, WebHost.load(web))
            assertTrue(web.isShown && !errorShown(page))
            // the loading animation from the app's assets
            assertTrue(page.findViewById<TextView>(R.id.web_loading_gif_id).compoundDrawablesRelative[1] is GifDrawable)
        }
        // H5Config builds the link from the id and appends theme and language, e.g. id 12 gives
        // ?id=12&theme=light&language=zh-TW.
        PageManager.toH5Page(app, H5Config.getNewsDetailLink("12"))  // a news row
        assertEquals("$h5/information-detail.html?id=12&theme=light&language=zh-TW", shadowOf(WebHost.webView(open())).lastLoadedUrl)
    }

    @Test
    fun tradePagesAskForTheTradeLoginFirst() {
        WebHost.startProgram(tradeLogin = false)
        PageManager.toPage(app, "menu_trade_record")
        // Without a trade login this key starts no web page: the next queued Activity is the login
        // screen.
        assertEquals(BaseLoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aPageThatFailsToLoadShowsTheErrorViewAndRetries() {
        WebHost.startProgram(tradeLogin = false)
        // Two kinds of failure: a path the stub server answers with 404, which load reports
        // through onReceivedHttpError, and a port with no listener, which load reports through
        // onReceivedError with status 0.
        for (url in listOf("${StubServer.baseUrl}/no-such-page.html", "http://127.0.0.1:1/h5/index.html")) {
            PageManager.toH5Page(app, url)
            val page = open()
            val web = WebHost.webView(page)
            WebHost.load(web)
            assertTrue(errorShown(page) && !web.isShown)
            page.findViewById<View>(R.id.bt_web_refresh_now).performClick()
            WebHost.settle()
            // Each pass builds a fresh page and web view, so one tap on refresh must make the
            // count exactly 1.
            assertEquals(1, shadowOf(web).reloadInvocations)
            assertTrue(!errorShown(page) && web.isShown)
        }
    }
}
