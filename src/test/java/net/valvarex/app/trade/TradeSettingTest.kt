/*
 * Exercises the trade security settings with both a customer sign-in and a trade login in place.
 * Setup logs in to trade account T1001, saves it to login history and calls onLoginSuccess with
 * isTradeLogin, so the pages see a trade session. fromSecurityPage taps a row of the
 * account-security page and follows the activity it starts. One test moves verification between
 * trade password and fingerprint through Robolectric's biometric shadows. The other takes the
 * trade-password form through its local rules and the server's old-password check.
 */
package net.valvarex.app.trade

import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import net.valvarex.app.R
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.app.setting.SettingsPages
import net.valvarex.app.setting.SettingsPages.waitUntil
import net.valvarex.app.utils.AccountUtil
import net.valvarex.common.onLoginSuccess
import net.valvarex.remote.HttpBuilder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast

/** Trade verification (trade password or fingerprint) and the trade password, from the security page. */
@RunWith(RobolectricTestRunner::class)
class TradeSettingTest {
    @Before
    fun signInAndTradeLogin() {
        SettingsPages.signIn()
        // The trade login must succeed with code 0; loginUser is then non-null and is saved to
        // history before onLoginSuccess marks the trade login.
        assertEquals(0, runBlocking { TradeRepository.loginByTradeAccount("T1001", "135790") }.code)
        LoginRepository.saveLoginHistory(TradeRepository.loginUser!!)
        SettingsPages.app.onLoginSuccess(isTradeLogin = true)
    }

    private fun fromSecurityPage(row: Int) =
        SettingsPages.open("account_security_setting").findViewById<View>(row).performClick().let { SettingsPages.followStartedActivity() }

    @Test
    fun fingerprintChosenThroughTheBiometricPromptThenTradePasswordAgain() {
        val activity = fromSecurityPage(R.id.set_verify_layout_id)
        val pwdSwitch = activity.findViewById<CompoundButton>(R.id.tv_switch_id)
        // Trade-password verification starts switched on, and switching it off reveals the
        // biometric choices.
        assertEquals(true, pwdSwitch.isChecked)
        pwdSwitch.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_biometric_layout_id).visibility)

        // The shadow is told that a strong biometric is available before the fingerprint option is
        // tapped, so a prompt can be shown.
        Shadow.extract<ShadowBiometricManager>(activity.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        activity.findViewById<View>(R.id.tv_finger_id).performClick()
        waitUntil("the prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // Succeeding the prompt must store biometric type 1 for T1001 and check the fingerprint
        // option.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitUntil("fingerprint saved") { AccountUtil.getBiometricType(activity, "T1001") == 1 }
        assertEquals(true, activity.findViewById<CompoundButton>(R.id.tv_finger_rb_id).isChecked)

        // Switching trade password back on clears the stored type to 0 straight away.
        pwdSwitch.performClick()
        assertEquals(0, AccountUtil.getBiometricType(activity, "T1001"))
    }

    @Test
    fun tradePasswordChangedAfterTheRulesAndTheOldPasswordCheck() {
        val activity = fromSecurityPage(R.id.set_trade_pwd_layout_id)
        assertEquals("T1001", activity.findViewById<EditText>(R.id.set_pwd_account_et_id).text.toString())
        assertEquals("Password must be 6 to 16 characters, with both letters and digits",
            activity.findViewById<TextView>(R.id.setPwdHint2).text.toString())
        // Each submission first waits out the click guard, since a second tap inside it would be
        // ignored.
        fun submit(old: String, new: String, confirm: String) {
            activity.findViewById<EditText>(R.id.set_pwd_old_et_id).setText(old)
            activity.findViewById<EditText>(R.id.set_pwd_et_id).setText(new)
            activity.findViewById<EditText>(R.id.set_pwd_confirm_et_id).setText(confirm)
            SettingsPages.afterClickGuard()
            activity.findViewById<View>(R.id.set_pwd_submit_btn_id).performClick()
            SettingsPages.idle()
        }
        // Seven letters and no digit are refused locally with the 6-to-16 rule text.
        submit("135790", "abcdefg", "abcdefg")
        assertEquals(activity.getString(R.string.trade_pwd_rule_text).format(6, 16), ShadowToast.getTextOfLatestToast())
        submit("135790", "abc12345", "abc12346")
        assertEquals(activity.getString(R.string.set_pwd_not_same), ShadowToast.getTextOfLatestToast())
        // The rules pass, but the server rejects the old password and its message is shown as a
        // toast.
        submit("000000", "abc12345", "abc12345")
        waitUntil("wrong old password") { ShadowToast.getTextOfLatestToast() == "Incorrect trading password" }

        // A valid change shows a dialog, and the backend then accepts a trade login with the new
        // password.
        submit("135790", "abc12345", "abc12345")
        SettingsPages.latestDialog()
        assertEquals(0, runBlocking { HttpBuilder.apiService.tradeLogin("T1001", "abc12345") }.code)
    }
}
