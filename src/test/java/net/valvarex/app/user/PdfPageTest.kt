/*
 * Drives the PDF page from three entry points. The first is an H5 page's "showPdf" message for a
 * plain view. The second is the same message with signing fields, for signing after a trade
 * password check. The third is PageManager.toPDFPage with a URL the stub lacks. openPdfPage takes
 * the next BaseContainerActivity and waits up to 3000 ms for either rendered pages or the error
 * view. shownPages reaches the page images through the PDF view's nested children. The signing
 * test listens for the local "action.CALLBACK_FROM_PDF" broadcast to read what the page reports
 * when signing succeeds.
 */
package net.valvarex.app.user

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ahmer.pdfviewer.PDFView
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.app.web.WebHost
import net.valvarex.common.config.H5Config
import net.valvarex.common.manager.PageManager
import net.valvarex.host.Screens
import net.valvarex.stubserver.StubServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A PDF an H5 page sends is downloaded, shown page by page and signed after the trade password is checked. */
@RunWith(RobolectricTestRunner::class)
class PdfPageTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun openPdfPage(): BaseContainerActivity {
        val page = WebHost.nextActivity(BaseContainerActivity::class.java)
        // Either outcome ends the wait, so the error test can use the same helper as the
        // successful ones.
        WebHost.settle(3000) { shownPages(page).isNotEmpty() || page.findViewById<View>(R.id.pdf_error_id).isShown }
        return page
    }

    /** The pages the PDF view shows (in its scroll), each a picture of the page once drawn. */
    private fun shownPages(page: BaseContainerActivity): List<ImageView> {
        // Relies on the hierarchy: the PDFView's child 0 is a ViewGroup whose child 0 holds one
        // ImageView per page. If that layout differs, the casts here throw.
        val scroll = page.findViewById<PDFView>(R.id.pdf_view_id).getChildAt(0) as ViewGroup
        val pages = scroll.getChildAt(0) as ViewGroup
        return (0 until pages.childCount).map { pages.getChildAt(it) as ImageView }
    }

    @Test
    fun aPdfFromAPageIsDownloadedAndShown() {
        WebHost.startProgram(tradeLogin = false)
        // The download is written to storage and checked under filesDir/pdf, so the permission is
        // granted before the PDF is requested.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PageManager.toH5Page(app, H5Config.getUrlById(H5Config.H5_AGREEMENT_LIST))
        val web = WebHost.webView(WebHost.nextActivity(BaseContainerActivity::class.java))
        WebHost.load(web)
        // The message carries the URL of the stub's static file and the name that becomes the page
        // title.
        WebHost.send(web, "view", "showPdf", JSONObject().put("url", "${StubServer.baseUrl}/static/client-agreement.pdf").put("name", "Client agreement"))
        val page = openPdfPage()
        assertEquals("Client agreement", page.findViewById<TextView>(R.id.title_id).text.toString())
        assertEquals(1, shownPages(page).size)
        assertTrue(shownPages(page)[0].drawable != null)
        assertTrue(Screens.texts(page.window.decorView).contains("1"))  // the page number at the side
        // The file is saved under filesDir/pdf with the URL's file name.
        assertTrue(app.filesDir.resolve("pdf/client-agreement.pdf").length() > 0)
        // Without signing fields, no confirm button is shown.
        assertFalse(page.findViewById<View>(R.id.pdfConfirmTv).isShown)
    }

    @Test
    fun aPdfIsSignedAfterTheTradePasswordIsChecked() {
        WebHost.startProgram(tradeLogin = true)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Both stay null until the broadcast arrives, so the later asserts also prove that it was
        // sent.
        var readAll: Boolean? = null
        var result: String? = null
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                readAll = intent.getBooleanExtra("action", false)
                result = intent.getStringExtra("object")
            }
        }, IntentFilter("action.CALLBACK_FROM_PDF"))
        PageManager.toH5Page(app, H5Config.getUrlById(H5Config.H5_AGREEMENT_LIST))
        val web = WebHost.webView(WebHost.nextActivity(BaseContainerActivity::class.java))
        WebHost.load(web)
        // isValidatePwd requires the trade password before submitting. submitFun and
        // submitFunObject come back as the trade submit the stub records, and successMsg becomes
        // the toast. exitCallbackResultObj returns in the broadcast's "object" extra.
        val signing = JSONObject().put("url", "${StubServer.baseUrl}/static/w8ben.pdf").put("name", "W-8BEN")
            .put("isValidatePwd", true).put("successMsg", "Signed").put("icon", "button")
            .put("text", "Sign").put("submitFun", "signDdaMandate").put("submitFunObject", JSONObject().put("mandateNo", "DDA-77"))
            .put("exitCallbackEvent", "onMandate").put("exitCallbackResultObj", JSONObject().put("mandateNo", "DDA-77"))
        WebHost.send(web, "view", "showPdf", signing)
        val page = openPdfPage()
        assertEquals(1, shownPages(page).size)
        WebHost.press(page.window.decorView, "Sign")
        val dialog = WebHost.dialog()
        WebHost.enterPassword(dialog, "000000")
        // A wrong password shows the sign error in the dialog and leaves the page open.
        assertTrue(Screens.texts(dialog.window!!.decorView).contains(app.getString(R.string.trade_sign_pwd_error)))
        assertFalse(page.isFinishing)
        WebHost.enterPassword(dialog, WebHost.TRADE_PASSWORD)
        assertEquals("Signed", ShadowToast.getTextOfLatestToast())
        assertEquals(true, readAll)
        assertEquals("{\"mandateNo\":\"DDA-77\"}", result)
        assertTrue(page.isFinishing)
        // The stub records the submit as the function name, the trade account and the JSON object,
        // separated by spaces.
        assertEquals("signDdaMandate ${WebHost.TRADE_ACCOUNT} {\"mandateNo\":\"DDA-77\"}", StubServer.tradeSubmits())
    }

    @Test
    fun aDocumentTheBackendDoesNotHaveShowsTheErrorAndRetries() {
        WebHost.startProgram(tradeLogin = false)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The stub has no such file, so the download fails and the error view is shown.
        PageManager.toPDFPage(app, "${StubServer.baseUrl}/static/no-such-document.pdf", "Missing")
        val page = openPdfPage()
        val error = page.findViewById<TextView>(R.id.pdf_error_id)
        assertTrue(error.isShown && error.text.endsWith(app.getString(R.string.click_retry)))
        assertTrue(shownPages(page).isEmpty())
        // A tap hides the error while the download is retried. The retry fails again, and the
        // error returns within the 3000 ms wait.
        error.performClick()
        assertFalse(error.isShown)
        WebHost.settle(3000) { error.isShown }
        assertTrue(error.isShown)
    }
}
