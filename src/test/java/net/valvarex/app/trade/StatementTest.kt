/*
 * Checks that statements asked for from the settlement-query web page are fetched and shown in the
 * app's PDF page. openStatement opens the web page, sends it an openElectronic bridge call with a
 * date and type M, and follows the PDF activity that opens. It then waits up to 3000 for either
 * rendered pages or the error view. pages counts the PDF view's rendered page views two levels
 * down.
 */
package net.valvarex.app.trade

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ahmer.pdfviewer.PDFView
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.app.web.WebHost
import net.valvarex.common.config.H5Config
import net.valvarex.common.manager.PageManager
import net.valvarex.stubserver.StubServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The statement query page's openElectronic shows the statement PDF from the trade gateway. */
@RunWith(RobolectricTestRunner::class)
class StatementTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun openStatement(date: String): BaseContainerActivity {
        // PageManager starts the activity, and WebHost.nextActivity builds it so its WebView can
        // be loaded before the bridge call.
        PageManager.toPage(app, "user_query_settlement")
        val web = WebHost.webView(WebHost.nextActivity(BaseContainerActivity::class.java))
        WebHost.load(web)
        WebHost.send(web, "view", "openElectronic", JSONObject().put("statementDate", date).put("statementType", "M"))
        val page = WebHost.nextActivity(BaseContainerActivity::class.java)
        // settle stops at whichever outcome comes first, so callers assert on the result
        // themselves.
        WebHost.settle(3000) { pages(page) > 0 || page.findViewById<View>(R.id.pdf_error_id).isShown }
        return page
    }

    /**
     * Expects the PDFView's first child to hold a container whose children are the rendered pages;
     * any other layout makes a cast throw.
     */
    private fun pages(page: BaseContainerActivity) =
        ((page.findViewById<PDFView>(R.id.pdf_view_id).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).childCount

    @Test
    fun eachMonthsStatementFromTheTradeGatewayIsShown() {
        // A trade login is needed because the statements come from the trade gateway.
        WebHost.startProgram(tradeLogin = true)
        for (month in listOf("2024-05", "2024-04")) {
            val page = openStatement(month)
            assertEquals(1, pages(page))
            assertFalse(page.findViewById<View>(R.id.pdf_error_id).isShown)
            // The downloaded file is cached under filesDir/pdf, named by month and type; reading
            // it as text finds the PDF's literal strings for the month and the trading account.
            val document = String(app.filesDir.resolve("pdf/statement_${month}_M.pdf").readBytes())
            assertTrue(document, "(Monthly statement $month)" in document && "(Trading account ${WebHost.TRADE_ACCOUNT})" in document)
        }
    }

    @Test
    fun aStatementTheGatewayRefusesShowsTheError() {
        val page = run {
            WebHost.startProgram(tradeLogin = true)
            // With the trade sessions expired the gateway refuses, so the page must show the error
            // and render no pages.
            StubServer.expireTradeSessions()
            // Opens the same settlement page by its H5 URL rather than by page name.
            PageManager.toH5Page(app, H5Config.getUrlById(H5Config.H5_SETTLEMENT_QUERY))
            val web = WebHost.webView(WebHost.nextActivity(BaseContainerActivity::class.java))
            WebHost.load(web)
            WebHost.send(web, "view", "openElectronic", JSONObject().put("statementDate", "2024-05").put("statementType", "M"))
            WebHost.nextActivity(BaseContainerActivity::class.java).also { p ->
                WebHost.settle(3000) { p.findViewById<View>(R.id.pdf_error_id).isShown }
            }
        }
        assertTrue(page.findViewById<TextView>(R.id.pdf_error_id).isShown)
        assertEquals(0, pages(page))
    }
}
