/*
 * Checks the customer-service popup and dialling, the prompt shown after a trade login and the
 * pages a visitor is sent to log in for. Each test sets up its session first (signIn, tradeSignIn
 * or enterAsVisitor) and then starts MainActivity. Popups, dialogs and started intents are read
 * back from Robolectric's shadows, and each nextStarted call consumes one started intent.
 */
package net.valvarex.harvest

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.valvarex.app.R
import net.valvarex.app.login.ui.BaseLoginActivity
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.manager.AppManager
import net.valvarex.harvest.MainScreen.app
import net.valvarex.harvest.MainScreen.clickItem
import net.valvarex.harvest.MainScreen.enterAsVisitor
import net.valvarex.harvest.MainScreen.idle
import net.valvarex.harvest.MainScreen.itemView
import net.valvarex.harvest.MainScreen.nextStarted
import net.valvarex.harvest.MainScreen.signIn
import net.valvarex.harvest.MainScreen.startMain
import net.valvarex.harvest.MainScreen.startedPage
import net.valvarex.harvest.MainScreen.texts
import net.valvarex.harvest.MainScreen.tradeSignIn
import net.valvarex.harvest.MainScreen.waitUntil
import net.valvarex.harvest.entity.PromptCode
import net.valvarex.navigation.NavigationMenu
import net.valvarex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Calling customer service, the prompts after a trade login, and what a visitor may not open. */
@RunWith(RobolectricTestRunner::class)
class ServiceAndPromptsTest {

    /**
     * Fails if nothing was started; otherwise the intent must target the login activity and carry
     * the given entry way in "what".
     */
    private fun loginPageAsked(way: LoginEnterWay) {
        val login = nextStarted()
        assertEquals(BaseLoginActivity::class.java.name, login.component!!.className)
        assertEquals(way.type, login.getIntExtra("what", -1))
    }

    @Test
    fun customerServiceShowsTheServersNumbersAndDialsTheOneTapped() {
        signIn()
        val main = startMain()
        val menu = main.findViewById<NavigationMenu>(R.id.homeFuncMenu).recyclerView!!
        // Entry 3 of the home menu opens a popup of numbers that shows only after loading, hence
        // the wait.
        menu.clickItem(3)
        waitUntil("the numbers") { shadowOf(app).latestPopupWindow?.isShowing == true }
        val numbers = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.call_phone_layout_id)
        // MainScreen.texts collects every TextView's text, so the row must hold exactly this one
        // text.
        assertEquals(listOf("Hong Kong Hotline +852 2000 0000"), numbers.itemView(0).texts())
        numbers.itemView(0).performClick()
        // the program asks for the phone permission first, then dials once it is granted
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
        // Robolectric only records the request, so the test grants the permission and hands the
        // result to the activity itself with request code 102.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        main.onRequestPermissionsResult(102, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val dial = nextStarted()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The number keeps its spaces in the tel: URI.
        assertEquals("tel:+852 2000 0000", dial.data.toString())
    }

    @Test
    fun anExpiredIdAfterTradeLoginPromptsAndLeadsToTheUpdatePage() {
        // Puts the expired-ID code in the trade prompt list before the trade login and
        // MainActivity start, so the prompt is due on the home screen.
        AppManager.appSetting.tradePromptList.add(PromptCode.ID_EXPIRED.code)
        tradeSignIn()
        startMain()
        val text = app.getString(R.string.hint_id_expired)
        // Other dialogs may be open too, so the prompt is picked out by its text among all shown
        // dialogs instead of taken as the latest.
        waitUntil("the prompt") { ShadowDialog.getShownDialogs().any { it.isShowing && it.window!!.decorView.texts().contains(text) } }
        val prompt = ShadowDialog.getShownDialogs().first { it.window!!.decorView.texts().contains(text) }
        prompt.findViewById<View>(net.valvarex.widget.R.id.dialog_confirm_id).performClick()
        idle()
        // startsWith lets query parameters follow the update page's path.
        assertTrue(startedPage().second!!.startsWith("${StubServer.baseUrl}/h5/online-business-hall/update-certificate.html"))
    }

    @Test
    fun aVisitorIsSentToLoginForProfileAndFeedback() {
        enterAsVisitor()
        val main = startMain()
        // A visitor tapping the title's user icon is sent to login rather than to a profile.
        main.findViewById<View>(R.id.title_user_iv_id).performClick()
        loginPageAsked(LoginEnterWay.VISITOR_TO_SERVICE)

        // On the Mine tab a visitor gets a visible login link, and tapping it asks for login with
        // the same entry way.
        main.findViewById<NavigationMenu>(R.id.mainMenu).recyclerView!!.clickItem(4)
        val login = main.findViewById<TextView>(R.id.user_to_login_tv_id)
        assertEquals(View.VISIBLE, login.visibility)
        login.performClick()
        loginPageAsked(LoginEnterWay.VISITOR_TO_SERVICE)
    }
}
