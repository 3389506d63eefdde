/*
 * Checks the bridge's executeNative handling on the trade settings page. openTradeSettingPage
 * starts the program, opens the page and loads it. send posts a command ("msg" unless one is
 * given) and returns the app's answer as a string, or null. lastEvent reads the last event the app
 * pushed to the page. The tests cover what the page reads: session, servers, language and trade
 * settings. They also cover what it changes (trade config, title, menu, font size) and the windows
 * it opens. Finally they cover the footprint it records, the login status codes it reports and
 * commands the handler does not know.
 */
package net.valvarex.app.web

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.app.user.repository.UserRepository
import net.valvarex.app.user.ui.OfflineDialogActivity
import net.valvarex.app.utils.AccountUtil
import net.valvarex.common.config.H5Config
import net.valvarex.common.ext.getWebPageFontSize
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.host.Screens
import net.valvarex.stubserver.StubServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An H5 page's messages through the bridge's "executeNative" handler, and what the app answers or does. */
@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var page: BaseContainerActivity
    private val web get() = WebHost.webView(page)

    /**
     * tradeLogin defaults to true, and every test here uses the default.
     */
    private fun openTradeSettingPage(tradeLogin: Boolean = true) {
        WebHost.startProgram(tradeLogin)
        PageManager.toH5Page(app, H5Config.getUrlById(H5Config.H5_TRADE_SETTING))
        page = WebHost.nextActivity(BaseContainerActivity::class.java)
        WebHost.load(web)
    }

    private fun send(content: String, params: JSONObject? = null, command: String = "msg") =
        WebHost.send(web, command, content, params)

    /** The name and params of the last event the app sent to the page's "executeJS". */
    private fun lastEvent() = JSONObject(WebHost.toPage(web)!!.getString("data"))

    @Test
    fun pageGetsTheSessionTheServersAndTheSettingsFromTheApp() {
        openTradeSettingPage()
        // The answer is a JSON string; userInfo carries both the app-wide token and the trade
        // session.
        val user = JSONObject(send("userInfo")!!)
        assertEquals(AccountUtil.getUniformToken(app), user.getString("sessionCode"))
        assertEquals(TradeManager.tradeSession, user.getString("sessionId"))
        assertTrue(user.getBoolean("isLogin") && user.getString("tradeToken").isNotEmpty())
        assertEquals("1001", user.getString("userId"))
        // The info server is the stub's base URL followed by /h5.
        assertEquals("${StubServer.baseUrl}/h5", JSONObject(send("getServerConfig")!!).getString("infoNodeServer"))
        assertEquals("zh-TW", JSONObject(send("getUserConfiguration")!!).getString("language"))
    }

    @Test
    fun pageReadsAndUpdatesTheTradeSettings() {
        openTradeSettingPage()
        // Reading returns TradeManager's current value. Updating changes TradeManager and also
        // pushes updateTradeConfigCallback with the new values to the page.
        assertEquals(TradeManager.tradeSetting.idleAutoLockDuration, JSONObject(send("getTradeConfig")!!).getString("idleAutoLockDuration"))
        send("updateTradeConfig", JSONObject().put("idleAutoLockDuration", "60m"))
        assertEquals("60m", TradeManager.tradeSetting.idleAutoLockDuration)
        assertEquals("updateTradeConfigCallback", lastEvent().getString("name"))
        assertEquals("60m", lastEvent().getJSONObject("params").getString("idleAutoLockDuration"))
    }

    @Test
    fun pageSetsTheTitleAndAMenuWhoseTapComesBackToIt() {
        openTradeSettingPage()
        send("setNavigationTitle", JSONObject().put("title", "Trade settings"))
        assertEquals("Trade settings", page.findViewById<TextView>(R.id.title_id).text.toString())
        // The menu text goes to the title bar's right text view, and a tap on it sends the named
        // event back to the page.
        send("eventMenu", JSONObject().put("text", "Save").put("event", "onSave"))
        val right = page.findViewById<TextView>(R.id.right_text_id)
        assertEquals("Save", right.text.toString())
        right.performClick()
        // The event reaches the page only after the looper runs.
        WebHost.settle()
        assertEquals("onSave", lastEvent().getString("name"))
    }

    @Test
    fun makeACallOffersTheNumberAndDialsIt() {
        openTradeSettingPage()
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        // The number is offered in a popup labelled with the customer service title, and tapping
        // that label starts ACTION_DIAL.
        send("makeACall", JSONObject().put("tel", "+852 2000 0000"))
        val popup = shadowOf(app).latestPopupWindow
        WebHost.press(popup.contentView, "${app.getString(R.string.customer_service_title)} +852 2000 0000")
        val dial = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // Spaces are removed before comparing, so the check does not depend on how the number is
        // formatted.
        assertEquals("tel:+85220000000", dial.data.toString().replace(" ", ""))
    }

    @Test
    fun fontSizeAndCustomerServiceTitleIconsOpenTheirWindows() {
        openTradeSettingPage()
        send("showChangeSize", JSONObject().put("pageType", "news"))
        page.findViewById<View>(R.id.title_right_more_id).performClick()
        val font = shadowOf(app).latestPopupWindow.contentView.findViewById<SeekBar>(R.id.sb_font_size)
        // Calls the SeekBar listener directly with progress 4, as a user drag would. The size is
        // stored for the "news" page type, and the page gets updateUserConfiguration.
        shadowOf(font).onSeekBarChangeListener.onProgressChanged(font, 4, true)
        assertEquals(4, app.getWebPageFontSize("news"))
        assertEquals("updateUserConfiguration", lastEvent().getString("name"))

        send("showCustomerService")
        page.findViewById<View>(R.id.title_right_more_id).performClick()
        // The phone list appears after loading, so the wait ends once the popup contains the list
        // view.
        WebHost.settle(3000) { shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.call_phone_layout_id) != null }
        val phones = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.call_phone_layout_id)
        assertTrue(phones.adapter!!.itemCount > 0)
    }

    @Test
    fun footMarkKeepsTheFootprintOfTheTradeLoggedInUser() {
        openTradeSettingPage()
        // The page sends no URL; the footprint takes the URL the web view last loaded.
        send("footMark", JSONObject().put("id", 7).put("title", "Fund A").put("imgUrl", ""))
        val footprint = UserRepository.footPrintList.first()
        assertEquals(7 to "Fund A", footprint.id to footprint.title)
        assertEquals(shadowOf(web).lastLoadedUrl, footprint.url)
    }

    @Test
    fun loginStatusFromThePageEndsTheSessionItNames() {
        openTradeSettingPage()
        // Code 0 starts no activity.
        send("loginStatus", JSONObject().put("code", 0))
        assertNull(shadowOf(app).nextStartedActivity)
        // 990151 opens the offline dialog activity, with the message as its "action" extra.
        send("loginStatus", JSONObject().put("code", 990151).put("message", "Logged in elsewhere"))
        val offline = shadowOf(app).nextStartedActivity
        assertEquals(OfflineDialogActivity::class.java.name, offline.component?.className)
        assertEquals("Logged in elsewhere", offline.getStringExtra("action"))
        // 30231 ends the trade login and tells the page through updateUserInfo. It also starts an
        // activity whose boolean extra "arg7" is true.
        send("loginStatus", JSONObject().put("code", 30231).put("message", "Trade session expired"))
        assertFalse(TradeManager.isTradeLogin())
        assertEquals("updateUserInfo", lastEvent().getString("name"))
        assertTrue(shadowOf(app).nextStartedActivity.getBooleanExtra("arg7", false))
        // Here, any other code shows its message in a dialog.
        send("loginStatus", JSONObject().put("code", 100001).put("message", "Something went wrong"))
        assertTrue(Screens.texts(WebHost.dialog().window!!.decorView).contains("Something went wrong"))
    }

    @Test
    fun anUnknownCommandGetsNoAnswerAndDoesNothing() {
        openTradeSettingPage()
        val before = Screens.texts(page.window.decorView)
        // Unknown "msg" and "view" commands both answer null.
        assertNull(send("noSuchCommand", JSONObject().put("x", 1)))
        assertNull(send("noSuchView", command = "view"))
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(Screens.dialogs().isEmpty())
        // The page's texts are unchanged, which shows nothing was displayed.
        assertEquals(before, Screens.texts(page.window.decorView))
    }
}
