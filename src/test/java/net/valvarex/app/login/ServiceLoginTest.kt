/*
 * Drives the service login pages in Robolectric: setUp calls LoginPages.startServer before every
 * test, and then each test opens the login page through codeLogin, types into fields and presses
 * buttons through LoginPages' extension helpers. getCode requests an SMS code and polls for the
 * code recorded for "area code, space, mobile", so the mobile must be typed before it. Because the
 * server answers asynchronously, its replies are awaited with LoginPages.waitUntil. Checks that
 * run locally are asserted right after the press. Results are read from the last toast, from
 * whether the main page started, and from LoginRepository's state.
 */
package net.valvarex.app.login

import android.view.View
import kotlinx.coroutines.runBlocking
import net.valvarex.app.R
import net.valvarex.app.login.LoginPages.acceptProtocol
import net.valvarex.app.login.LoginPages.app
import net.valvarex.app.login.LoginPages.page
import net.valvarex.app.login.LoginPages.press
import net.valvarex.app.login.LoginPages.text
import net.valvarex.app.login.LoginPages.type
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.ui.BaseLoginActivity
import net.valvarex.app.login.ui.CodeLoginFragment
import net.valvarex.app.login.ui.PwdLoginFragment
import net.valvarex.app.login.ui.SetPwdFragment
import net.valvarex.app.utils.AccountUtil
import net.valvarex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Service login by SMS code (registering a new mobile) or by password, and their rules. */
@RunWith(RobolectricTestRunner::class)
class ServiceLoginTest {
    @Before
    fun setUp() = LoginPages.startServer()

    /** The launch login page, switched from the trade login to the SMS-code login. */
    private fun codeLogin(): BaseLoginActivity = LoginPages.openLogin().apply {
        // The launch page opens on the trade login; this link switches it to the SMS-code page
        // that every test here starts from.
        press(R.id.tl_to_oa_tv_id)
        // Fails early if the switch did not happen, so later field ids are looked up on the code
        // page and not on the trade page.
        assertTrue(page() is CodeLoginFragment)
    }

    /**
     * Types the mobile, asks for a code and returns it. The code is read back from the record kept
     * per target, e.g. "+86 13800138000" for the default area code, after polling until that
     * record is no longer empty.
     */
    private fun BaseLoginActivity.getCode(mobile: String, areaCode: String = "+86"): String {
        type(R.id.login_phone_et_id, mobile)
        press(R.id.login_get_code_tv_id)
        val target = "$areaCode $mobile"
        // The code is sent in the background, so the record is polled; reading it once right after
        // the press could return an empty string.
        LoginPages.waitUntil("the code") { LoginPages.lastCode(target).isNotEmpty() }
        return LoginPages.lastCode(target)
    }

    @Test
    fun smsCodeLogsInAKnownMobile() {
        val login = codeLogin()
        val code = login.getCode("13800138000")
        // The phone field shows the typed digits grouped 3-4-4, "138 0013 8000", while the login
        // history keeps the plain "13800138000".
        assertEquals("138 0013 8000", login.text(R.id.login_phone_et_id))
        login.type(R.id.login_code_et_id, code)
        login.acceptProtocol()
        login.press(R.id.login_submit_btn_id)

        // The main page starts only after the server accepts the code, so it is awaited before the
        // account state is checked.
        LoginPages.waitUntil("the main page", LoginPages::mainPageStarted)
        // A successful code login leaves visitor mode.
        assertFalse(LoginRepository.isVisitor)
        // The mobile is stored ungrouped as the first entry of login history 0.
        assertEquals("13800138000", LoginRepository.getLoginHistory(0).first().phone)
    }

    @Test
    fun smsCodeRegistersANewMobileWhichThenSetsItsLoginPassword() {
        val login = codeLogin()
        // An unknown mobile gets a code as well, and logging in with it registers the mobile.
        login.type(R.id.login_code_et_id, login.getCode("13900000001"))
        login.acceptProtocol()
        login.press(R.id.login_submit_btn_id)

        // A new mobile is sent on to another activity, which followPage returns.
        val flow = LoginPages.followPage()
        // SetPwdFragment sits inside a child fragment manager of the activity's fragments, so the
        // children are flattened before it is searched for.
        val setPwd = flow.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .first { it is SetPwdFragment }
        setPwd.type(R.id.set_pwd_et_id, "Fresh_pass1")
        setPwd.type(R.id.set_pwd_confirm_et_id, "Fresh_pass2")
        setPwd.press(R.id.set_pwd_submit_btn_id)
        // Different password and confirmation are rejected locally with a toast, before any
        // request is sent.
        assertEquals(app.getString(R.string.set_pwd_not_same), LoginPages.lastToast())
        LoginPages.pause()
        setPwd.type(R.id.set_pwd_et_id, "short")
        setPwd.type(R.id.set_pwd_confirm_et_id, "short")
        setPwd.press(R.id.set_pwd_submit_btn_id)
        // The rule hint is filled with the length bounds 8 and 16; "short" has 5 characters, so it
        // fails the lower bound even though both fields match.
        assertEquals(String.format(app.getString(R.string.set_pwd_rule_hint), 8, 16), LoginPages.lastToast())

        setPwd.type(R.id.set_pwd_et_id, "Fresh_pass1")
        setPwd.type(R.id.set_pwd_confirm_et_id, "Fresh_pass1")
        LoginPages.pause()
        setPwd.press(R.id.set_pwd_submit_btn_id)
        // Matching and valid passwords are accepted, and the flow goes on to the main page.
        LoginPages.waitUntil("the main page", LoginPages::mainPageStarted)
        // The set-password activity closes once the main page starts.
        assertTrue(flow.isFinishing)
        // A direct password login through the repository confirms that the server stored the new
        // password; code 0 is success, and the server's message is the failure text.
        val again = runBlocking { LoginRepository.loginByMobilePwd("13900000001", "+86", "Fresh_pass1") }
        assertEquals(again.message, 0, again.code)
    }

    @Test
    fun passwordLogsInByMobileOrByServiceAccount() {
        val login = codeLogin()
        // This link switches from the code page to the password page.
        login.press(R.id.login_left_tv_id)
        assertTrue(login.page() is PwdLoginFragment)
        login.type(R.id.login_phone_et_id, "13800138000")
        login.type(R.id.login_pwd_et_id, "Harvest88")
        login.acceptProtocol()
        login.press(R.id.login_submit_btn_id)
        LoginPages.waitUntil("the main page", LoginPages::mainPageStarted)
        // After a mobile login, AccountUtil holds the mobile as the saved account.
        assertEquals("13800138000", AccountUtil.getAccount(app))

        // the last login was by mobile: the next one opens on the password page
        val byAccount = LoginPages.openLogin()
        assertTrue(byAccount.page() is PwdLoginFragment)
        // The service radio button switches the account field from mobile to service account.
        byAccount.press(R.id.login_service_rb_id)
        byAccount.type(R.id.login_service_et_id, "U880001")
        byAccount.type(R.id.login_pwd_et_id, "Wrong_pwd1")
        byAccount.acceptProtocol()
        byAccount.press(R.id.login_submit_btn_id)
        // The server's rejection comes back asynchronously as a toast, so it is polled until that
        // text appears.
        LoginPages.waitUntil("the server's message") { LoginPages.lastToast() == "Incorrect account or password" }

        byAccount.type(R.id.login_pwd_et_id, "Passw0rd1")
        LoginPages.pause()
        byAccount.press(R.id.login_submit_btn_id)
        LoginPages.waitUntil("the main page", LoginPages::mainPageStarted)
        // The service account now replaces the mobile as the saved account.
        assertEquals("U880001", AccountUtil.getAccount(app))
    }

    @Test
    fun theMobileIsCheckedBeforeACodeIsAskedFor() {
        val login = codeLogin()
        // With the mobile field empty, asking for a code is refused with the "input phone" hint.
        login.press(R.id.login_get_code_tv_id)
        assertEquals(app.getString(R.string.hint_input_phone), LoginPages.lastToast())
        login.type(R.id.login_phone_et_id, "1380013")
        // "1380013" has 7 digits, so it is refused as an incorrect phone, a separate message from
        // the empty case.
        login.press(R.id.login_get_code_tv_id)
        assertEquals(app.getString(R.string.hint_incorrect_phone), LoginPages.lastToast())

        login.type(R.id.login_code_et_id, "123456")
        login.acceptProtocol()
        login.press(R.id.login_submit_btn_id)
        // Submitting is checked separately from asking for a code: a code and an accepted
        // agreement still do not let an invalid mobile through.
        assertEquals(app.getString(R.string.please_input_right_phone), LoginPages.lastToast())
    }

    @Test
    fun aWrongOrExpiredCodeOrAnUnacceptedAgreementDoesNotLogIn() {
        val login = codeLogin()
        val code = login.getCode("13800138000")
        // Picks a code that is sure to differ from the real one, so the server has to reject it
        // whatever code it sent.
        login.type(R.id.login_code_et_id, if (code == "000000") "111111" else "000000")
        login.press(R.id.login_submit_btn_id)
        // Without the agreement, the submit is refused locally before the wrong code reaches the
        // server.
        assertEquals(app.getString(R.string.login_require_protocol_agreement), LoginPages.lastToast())

        login.acceptProtocol()
        LoginPages.pause()
        login.press(R.id.login_submit_btn_id)
        // Once the agreement is accepted, the wrong code is sent and the server's message is
        // awaited.
        LoginPages.waitUntil("the server's message") { LoginPages.lastToast() == "Incorrect verification code" }

        // After StubServer.expireCodes, even the right code is refused, this time as expired.
        StubServer.expireCodes()
        login.type(R.id.login_code_et_id, code)
        login.press(R.id.login_submit_btn_id)
        LoginPages.waitUntil("the server's message") {
            LoginPages.lastToast() == "The verification code has expired, please get a new one"
        }
        // None of the three failures leaves visitor mode or starts the main page.
        assertTrue(LoginRepository.isVisitor)
        assertFalse(LoginPages.mainPageStarted())
    }
}
