/*
 * Drives the trade login on the first login page in Robolectric against the server started by
 * LoginPages, with the saved trade token blanked before each test. logIn fills the account and
 * password, accepts the agreement and presses login; the test then follows whichever page comes
 * next: the main page, a two-factor verification activity, or a bind-and-set-password flow. Checks
 * that run locally are asserted at once. Server replies and page starts are polled with
 * LoginPages.waitUntil. Later login pages are read back for what the earlier login saved, such as
 * the remembered account and the fingerprint setting.
 */
package net.valvarex.app.login

import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import net.valvarex.app.R
import net.valvarex.app.login.LoginPages.acceptProtocol
import net.valvarex.app.login.LoginPages.app
import net.valvarex.app.login.LoginPages.page
import net.valvarex.app.login.LoginPages.press
import net.valvarex.app.login.LoginPages.text
import net.valvarex.app.login.LoginPages.type
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.app.login.ui.BindTradeFragment
import net.valvarex.app.login.ui.FaVerifyCodeFragment
import net.valvarex.app.login.ui.SetPwdFragment
import net.valvarex.app.login.ui.TradeLoginFragment
import net.valvarex.app.utils.AccountUtil
import net.valvarex.common.manager.TradeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowFingerprintManager

/** Trade login from the program's first login page, and its rules. */
@RunWith(RobolectricTestRunner::class)
class TradeLoginTest {
    @Before
    fun setUp() {
        LoginPages.startServer()
        // Blanks the saved trade token so a trade session from an earlier test does not carry into
        // this one.
        TradeManager.saveTradeToken("")
    }

    /**
     * Presses login without waiting; the caller awaits the outcome, which depends on the account:
     * main page, verification or binding.
     */
    private fun logIn(account: String, pwd: String) = LoginPages.openLogin().apply {
        type(R.id.trade_acc_et_id, account)
        type(R.id.trade_pwd_et_id, pwd)
        acceptProtocol()
        press(R.id.trade_login_btn_id)
    }

    @Test
    fun tradeAccountAndPasswordLogInAndTheAccountIsRemembered() {
        // The account is typed in lower case on purpose.
        val login = logIn("t1001", "135790")
        // The trade login page is still showing right after the press, before the server has
        // answered.
        assertTrue(login.page() is TradeLoginFragment)
        LoginPages.waitUntil("the main page", LoginPages::mainPageStarted)
        // The account is stored upper-cased, "t1001" becoming "T1001".
        assertEquals("T1001", TradeManager.tradeAccount)
        assertTrue(TradeManager.isTradeLogin())

        val again = LoginPages.openLogin()
        // A reopened login page fills in the remembered, upper-cased account.
        assertEquals("T1001", again.text(R.id.trade_acc_et_id))
    }

    @Test
    fun theLoginNeedsBothFieldsTheAgreementAndTheRightPassword() {
        val login = LoginPages.openLogin()
        val button = login.findViewById<View>(R.id.trade_login_btn_id)
        login.type(R.id.trade_acc_et_id, "T1001")
        // With only the account filled, the login button stays disabled; it enables once both
        // fields have text.
        assertFalse(button.isEnabled)
        login.type(R.id.trade_pwd_et_id, "000000")
        assertTrue(button.isEnabled)

        login.press(R.id.trade_login_btn_id)
        // The agreement is checked locally before any request, so the toast can be asserted right
        // away.
        assertEquals(login.getString(R.string.login_require_protocol_agreement), LoginPages.lastToast())

        login.acceptProtocol()
        login.press(R.id.trade_login_btn_id)
        // Trade login errors show in the page's error text and not as a toast, so that view is
        // polled.
        LoginPages.waitUntil("the server's message") { login.text(R.id.trade_error_tv_id).isNotEmpty() }
        assertEquals("Incorrect trading account or password", login.text(R.id.trade_error_tv_id))
        assertFalse(TradeManager.isTradeLogin())
    }

    @Test
    fun aTwoFactorAccountPassesWithTheCodeSentToIt() {
        logIn("T1002", "246800")
        // A two-factor account is sent to a verification activity; its fragment is a direct child
        // of that activity.
        val verify = LoginPages.followPage()
        val page = verify.supportFragmentManager.fragments.first { it is FaVerifyCodeFragment }
        val target = "wong.mei@example.com"
        // The code for this account goes to an e-mail address, and it is awaited under that
        // target.
        LoginPages.waitUntil("the code") { LoginPages.lastCode(target).isNotEmpty() }

        verify.type(R.id.verify_code_et_id, "000000")
        verify.press(R.id.verify_submit_btn_id)
        LoginPages.waitUntil("the server's message") { verify.text(R.id.verify_code_hint_tv_id).isNotEmpty() }
        // A wrong code shows the server's message in the page's hint view.
        assertEquals("Incorrect verification code", verify.text(R.id.verify_code_hint_tv_id))

        LoginPages.pause()
        // The real code is read again from the record for the same target.
        verify.type(R.id.verify_code_et_id, LoginPages.lastCode(target))
        verify.press(R.id.verify_submit_btn_id)
        LoginPages.waitUntil("the main page", LoginPages::mainPageStarted)
        assertEquals("T1002", TradeManager.tradeAccount)
        // The verification activity finishes once the main page starts.
        assertTrue(page.requireActivity().isFinishing)
    }

    @Test
    fun aTradeAccountWithoutUserBindsTheBrokersMobileAndSetsTheLoginPassword() {
        logIn("T1003", "112233")
        // An account without a user opens a bind flow whose BindTradeFragment is nested inside a
        // child fragment manager.
        val bind = LoginPages.followPage()
        val bindPage = bind.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .first { it is BindTradeFragment }
        // Confirming the dialog that opens with the bind page sends a code to the broker's mobile
        // in the +852 area, and that code is awaited next; the confirm id comes from the widget
        // module's R.
        LoginPages.latestDialog().findViewById<View>(net.valvarex.widget.R.id.dialog_confirm_id).performClick()
        LoginPages.waitUntil("the code") { LoginPages.lastCode("+852 61234567").isNotEmpty() }
        bindPage.type(R.id.verify_code_et_id, LoginPages.lastCode("+852 61234567"))
        bindPage.press(R.id.verify_submit_btn_id)

        // Binding leads to another activity holding SetPwdFragment, again nested one level down.
        val flow = LoginPages.followPage()
        val setPwd = flow.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .first { it is SetPwdFragment }
        setPwd.type(R.id.set_pwd_et_id, "Bound_pass1")
        setPwd.type(R.id.set_pwd_confirm_et_id, "Bound_pass1")
        setPwd.press(R.id.set_pwd_submit_btn_id)
        LoginPages.waitUntil("the main page", LoginPages::mainPageStarted)
        assertTrue(bind.isFinishing)
        assertFalse(LoginRepository.isVisitor)
        // After binding, the mobile can log in with the new password and the trade account still
        // logs in with its own password; code 0 is success for both.
        val byMobile = runBlocking { LoginRepository.loginByMobilePwd("61234567", "+852", "Bound_pass1") }
        assertEquals(byMobile.message, 0, byMobile.code)
        val byTrade = runBlocking { TradeRepository.loginByTradeAccount("T1003", "112233") }
        assertEquals(byTrade.message, 0, byTrade.code)
    }

    @Test
    fun forgottenTradePasswordShowsTheCompanysAddress() {
        val login = LoginPages.openLogin()
        login.press(R.id.tl_forget_pwd_tv_id)
        val dialog = LoginPages.latestDialog()
        val texts = mutableListOf<String>()
        // Walks the view tree depth first and gathers the text of every TextView, so the address
        // can be found wherever the dialog lays it out.
        fun collect(v: View) {
            if (v is TextView) texts.add(v.text.toString())
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        // Collection starts at the dialog window's decor view.
        collect(dialog.window!!.decorView)
        // On failure, the message lists all the collected texts.
        assertTrue(texts.toString(), texts.any { it.contains(login.getString(R.string.company_email)) })
    }

    @Test
    fun fingerprintLogsInWithTheSavedPasswordOnlyWhenOneIsEnrolled() {
        // A successful trade login comes first, and then the fingerprint setting is saved for the
        // account, set to 1.
        logIn("T1001", "135790")
        LoginPages.waitUntil("the main page", LoginPages::mainPageStarted)
        AccountUtil.saveBiometricType(app, "T1001", 1)
        // Fingerprint hardware and the feature are both turned on, so that the only thing that
        // changes below is enrollment.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java)).setIsHardwareDetected(true)

        // no fingerprint enrolled: no prompt, and fingerprint login is turned off for the account
        val biometrics = Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))
        // With no fingerprint enrolled, opening the login page shows no prompt and resets the
        // account's biometric type to 0.
        biometrics.setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED)
        // Clears the trade session left by the first login before the login page is opened again.
        TradeManager.saveTradeToken("")
        LoginPages.openLogin()
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
        assertEquals(0, AccountUtil.getBiometricType(app, "T1001"))

        // Fingerprint login is turned back on for the account, and the biometric manager now
        // reports it can authenticate.
        AccountUtil.saveBiometricType(app, "T1001", 1)
        biometrics.setAuthenticatorType(0)
        biometrics.setCanAuthenticate(true)
        LoginPages.openLogin()
        LoginPages.waitUntil("the prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // Passing the prompt logs in with the saved password and reaches the main page with a
        // trade session.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        LoginPages.waitUntil("the main page", LoginPages::mainPageStarted)
        assertTrue(TradeManager.isTradeLogin())
    }
}
