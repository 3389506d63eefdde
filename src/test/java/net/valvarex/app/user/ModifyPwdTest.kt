/*
 * Exercises the password change page against StubServer. The setup signs in, opens the page and
 * waits for the user's mobile to load. requestCode taps the code button and polls the stub for the
 * code sent to that number. fill enters the code, password and confirmation, then submits and lets
 * the main looper run. One test checks the success dialog, that the new password logs in and the
 * old one is refused, and the return to login. The other checks the client-side rule messages, the
 * server's wrong-code and expired-code errors, and that the old password still works afterwards.
 */
package net.valvarex.app.user

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import net.valvarex.app.R
import net.valvarex.app.login.ui.BaseLoginActivity
import net.valvarex.app.setting.SettingsPages
import net.valvarex.app.setting.SettingsPages.waitUntil
import net.valvarex.remote.HttpBuilder
import net.valvarex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The login password changed with an SMS code, and the rules and errors on the way. */
@RunWith(RobolectricTestRunner::class)
class ModifyPwdTest {
    private lateinit var page: Activity

    @Before
    fun openPage() {
        SettingsPages.signIn()
        page = SettingsPages.open("service_modify_pwd")
        // The phone field fills asynchronously; requestCode depends on it, since the stub is asked
        // for the code sent to "+852 51234567".
        waitUntil("the user's mobile") { field(R.id.set_pwd_phone_et_id).text.toString() == "51234567" }
    }

    private fun field(id: Int) = page.findViewById<EditText>(id)

    private fun fill(code: String, pwd: String, confirm: String) {
        field(R.id.set_pwd_code_et_id).setText(code)
        field(R.id.set_pwd_et_id).setText(pwd)
        field(R.id.set_pwd_confirm_et_id).setText(confirm)
        SettingsPages.afterClickGuard()
        page.findViewById<TextView>(R.id.set_pwd_submit_btn_id).performClick()
        SettingsPages.idle()
    }

    private fun requestCode(): String {
        page.findViewById<TextView>(R.id.set_pwd_get_code_tv_id).performClick()
        var code = ""
        // An empty string means the stub has no code for the number yet, so the polling keeps
        // going until one appears.
        waitUntil("the SMS code") { code = StubServer.lastCode("+852 51234567"); code.isNotEmpty() }
        return code
    }

    /**
     * Logs in by user number and password through the API directly, bypassing the UI. Only the
     * response code is returned, and 0 marks success in these tests.
     */
    private fun loginWith(pwd: String) = runBlocking { HttpBuilder.apiService.loginByPwd("U880001", type = "USER_NO", pwd = pwd) }.code

    @Test
    fun passwordChangedWithTheSmsCodeThenBackToLogin() {
        fill(requestCode(), "NewPass_123", "NewPass_123")
        val dialog = SettingsPages.latestDialog()
        waitUntil("the success dialog") { dialog.isShowing }
        assertEquals(0, loginWith("NewPass_123"))
        // After the change, the old password is refused with 100102.
        assertEquals(100102, loginWith(SettingsPages.PASSWORD))

        SettingsPages.confirmDialog(dialog)
        assertEquals(BaseLoginActivity::class.java.name, shadowOf(SettingsPages.app).nextStartedActivity.component?.className)
    }

    @Test
    fun rulesMismatchAndWrongOrExpiredCodeAreShownAndNothingChanges() {
        val code = requestCode()
        fill(code, "NewPass_123", "NewPass_124")
        assertEquals(page.getString(R.string.set_pwd_not_same), ShadowToast.getTextOfLatestToast())
        fill(code, "short", "short")
        // The rule hint is formatted with the lengths 8 and 16; "short" has five characters, below
        // the minimum.
        assertEquals(page.getString(R.string.set_pwd_rule_hint).format(8, 16), ShadowToast.getTextOfLatestToast())

        // Choosing between two fixed codes guarantees that the wrong code differs from the real
        // one.
        val wrong = if (code == "000000") "111111" else "000000"
        fill(wrong, "NewPass_123", "NewPass_123")
        val error = page.findViewById<TextView>(R.id.set_sms_code_error_id)
        waitUntil("the server's code error") { error.text.toString() == "Incorrect verification code" }
        // After the stub expires its codes, the same correct code is reported as expired rather
        // than accepted.
        StubServer.expireCodes()
        fill(code, "NewPass_123", "NewPass_123")
        waitUntil("the expired code") { error.text.toString() == "The verification code has expired, please get a new one" }
        // None of the failed attempts changed the password.
        assertEquals(0, loginWith(SettingsPages.PASSWORD))
    }
}
