/*
 * Checks the login pages around the login itself: switching between the trade, code and password
 * pages, the area-code picker, remembered mobiles, the third-party buttons, visitor browsing, the
 * password eye and the open-account page. Each test opens the login as PageManager does, through
 * LoginPages. It then inspects the page in the navigation host, the views it shows and the
 * activities it starts.
 */
package net.valvarex.app.login

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import net.valvarex.app.R
import net.valvarex.app.entity.UserLoginItem
import net.valvarex.app.login.LoginPages.acceptProtocol
import net.valvarex.app.login.LoginPages.app
import net.valvarex.app.login.LoginPages.items
import net.valvarex.app.login.LoginPages.page
import net.valvarex.app.login.LoginPages.press
import net.valvarex.app.login.LoginPages.text
import net.valvarex.app.login.LoginPages.type
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.ui.CodeLoginFragment
import net.valvarex.app.login.ui.OpenAccountFragment
import net.valvarex.app.login.ui.PwdLoginFragment
import net.valvarex.app.login.ui.TradeLoginFragment
import net.valvarex.app.utils.AccountUtil
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.onLoginSuccess
import net.valvarex.host.Screens
import net.valvarex.http.DZHttpService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** What the login pages offer around the login itself. */
@RunWith(RobolectricTestRunner::class)
class LoginNavigationTest {
    @Before
    fun setUp() = LoginPages.startServer()

    /**
     * Peeks without consuming, unlike LoginPages.follow, so the intent stays available for later
     * reads.
     */
    private fun startedPage() = shadowOf(app).peekNextStartedActivity()

    @Test
    fun theLinksSwitchBetweenTradeCodeAndPasswordLogin() {
        val login = LoginPages.openLogin()
        // The launch login opens on trade login; its link goes to code login, whose left link goes
        // to password login and back.
        assertTrue(login.page() is TradeLoginFragment)
        assertEquals(app.getString(R.string.login_switch_code_login), login.text(R.id.tl_to_oa_tv_id))
        login.press(R.id.tl_to_oa_tv_id)
        assertTrue(login.page() is CodeLoginFragment)
        assertEquals("One-Tap Login", login.text(R.id.login_right_tv_id))
        login.press(R.id.login_left_tv_id)
        assertTrue(login.page() is PwdLoginFragment)
        assertEquals(app.getString(R.string.code_login_or_register), login.text(R.id.login_left_tv_id))
        assertEquals("Forgot Password", login.text(R.id.login_right_tv_id))
        login.press(R.id.login_left_tv_id)
        assertTrue(login.page() is CodeLoginFragment)
    }

    @Test
    fun anAreaCodeIsPickedFromTheSearchedList() {
        val login = LoginPages.openLogin()
        // The region list loads asynchronously, and the picker needs it before it is opened.
        LoginPages.waitUntil("the area codes") { LoginRepository.getRegionList().isNotEmpty() }
        login.press(R.id.tl_to_oa_tv_id)
        assertEquals("+86", login.text(R.id.login_phone_area_id))
        login.press(R.id.login_phone_area_id)

        val dialog = LoginPages.latestDialog()
        dialog.findViewById<TextView>(R.id.prc_keyword_et_id).text = "Hong"
        val list = dialog.findViewById<RecyclerView>(R.id.prc_region_rv_id)
        // items() lays out the dialog so that the recycler creates its rows before they are read.
        fun codes() = list.items().map { it.findViewById<TextView>(net.valvarex.widget.R.id.ir_name_tv_id).text.toString() }
        // Typing "Hong" must filter the list to a single row, Hong Kong with +852.
        LoginPages.waitUntil("the search result") { codes() == listOf("Hong Kong(+852)") }
        list.items().first().performClick()
        LoginPages.idle()
        assertEquals("+852", login.text(R.id.login_phone_area_id))
        // Picking a row closes the dialog and sets the area code on the page.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun rememberedMobilesAreOfferedAndCanBeDeleted() {
        // Mode 0 entries are mobile logins; the one saved last, +852, is the one the page fills in
        // and lists first.
        LoginRepository.saveLoginHistory(UserLoginItem(phone = "13800138000", areaCode = "+86", mode = 0))
        LoginRepository.saveLoginHistory(UserLoginItem(phone = "51234567", areaCode = "+852", mode = 0))
        // the last login was by mobile: the login opens on the password page with the last mobile
        val login = LoginPages.openLogin()
        assertTrue(login.page() is PwdLoginFragment)
        // Mobiles are shown grouped: 8 digits as 4 4, and 11 digits as 3 4 4.
        assertEquals("5123 4567", login.text(R.id.login_phone_et_id))
        assertEquals("+852", login.text(R.id.login_phone_area_id))

        login.press(R.id.login_phone_more_iv_id)
        // The history drop-down is a PopupWindow, found through the shadow application rather than
        // among the activity's views.
        var list = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(net.valvarex.widget.R.id.dialog_dropdown_rv_id)
        assertEquals(listOf("5123 4567", "138 0013 8000"), list.items().map { it.findViewById<TextView>(R.id.ipa_account_tv_id).text.toString() })
        list.items()[1].performClick()
        LoginPages.idle()
        assertEquals("138 0013 8000", login.text(R.id.login_phone_et_id))
        assertEquals("+86", login.text(R.id.login_phone_area_id))

        login.press(R.id.login_phone_more_iv_id)
        list = shadowOf(app).latestPopupWindow.contentView.findViewById(net.valvarex.widget.R.id.dialog_dropdown_rv_id)
        // Deletes the second row, the +86 mobile that is currently in the field.
        list.items()[1].findViewById<View>(R.id.ipa_clear_iv_id).performClick()
        LoginPages.idle()
        // the deleted mobile leaves the field, which takes the one still remembered
        assertEquals("5123 4567", login.text(R.id.login_phone_et_id))
        assertEquals("+852", login.text(R.id.login_phone_area_id))
        // The history keeps the digits without spaces.
        assertEquals(listOf("51234567"), LoginRepository.getLoginHistory(0).map { it.phone })
    }

    @Test
    fun weChatAndFacebookAskForTheAgreementAndFacebookForItsApp() {
        val login = LoginPages.openLogin()
        login.press(R.id.tl_to_oa_tv_id)
        login.press(R.id.login_wechat_iv_id)
        // Without the agreement ticked, neither button proceeds; both only show a toast.
        assertEquals(app.getString(R.string.login_require_protocol_agreement), LoginPages.lastToast())
        login.press(R.id.login_facebook_iv_id)
        assertEquals(app.getString(R.string.login_require_protocol_agreement), LoginPages.lastToast())

        login.acceptProtocol()
        login.press(R.id.login_facebook_iv_id)
        // Once the agreement is accepted, Facebook login checks for its app and toasts that it is
        // not installed.
        assertEquals(app.getString(R.string.hint_fb_not_install), LoginPages.lastToast())
    }

    @Test
    fun closingTheLaunchLoginBrowsesAsVisitor() {
        val login = LoginPages.openLogin()
        login.press(R.id.login_close_iv_id)
        // Closing the launch login goes to the main page with a visitor token set.
        LoginPages.waitUntil("the main page", LoginPages::mainPageStarted)
        assertNotEquals("", DZHttpService.token)
        assertTrue(LoginRepository.isVisitor)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePasswordsEyeShowsEachStateApartAndSaysWhatItDoes() {
        val eye = LoginPages.openLogin().findViewById<ImageView>(R.id.trade_pwd_show_iv_id)
        val hidden = Screens.pixels(eye.drawable)
        eye.performClick()
        val shown = Screens.pixels(eye.drawable)
        // ushr 24 keeps the alpha byte of an ARGB pixel, so each state must have a visible pixel
        // and the two states must differ.
        assertTrue(hidden.any { it ushr 24 != 0 } && shown.any { it ushr 24 != 0 })
        assertFalse(hidden.contentEquals(shown))
        assertEquals("Show password", eye.contentDescription)
    }

    @Test
    fun openAccountOpensTheH5PageWithTheUsersMobileAndToken() {
        // Logs in through the repository first; code 0 means success, with the message used as the
        // failure text.
        val result = runBlocking { LoginRepository.loginByAccountPwd("U880001", "Passw0rd1") }
        assertEquals(result.message, 0, result.code)
        // Runs the app's post-login handling before the page is opened.
        app.onLoginSuccess()
        val login = LoginPages.openLogin(LoginEnterWay.OPEN_ACCOUNT.type)
        assertTrue(login.page() is OpenAccountFragment)
        login.press(R.id.open_account_btn_id)

        val url = startedPage()!!.getStringExtra("url")!!
        val token = AccountUtil.getUniformToken(app)
        assertTrue(url, url.contains("/h5/open-an-account/#/judge"))
        // The area code goes into the URL without its plus sign, followed by the mobile and the
        // saved token.
        assertTrue(url, url.endsWith("areaCode=852&phoneNo=51234567&token=$token&entrance=transaction"))

        login.press(R.id.oa_to_login_tv_id)
        // The link back returns to trade login.
        assertTrue(login.page() is TradeLoginFragment)
    }
}
