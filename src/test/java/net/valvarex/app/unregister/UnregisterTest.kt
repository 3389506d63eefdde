/*
 * Tests account closure under Robolectric. One test signs in the seeded account, which holds a
 * trading account, and sees closure refused in a dialog. The other registers a new user through
 * signInNewUser. That user can close the account after the password check page.
 */
package net.valvarex.app.unregister

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewSwitcher
import kotlinx.coroutines.runBlocking
import net.valvarex.app.R
import net.valvarex.app.setting.SettingsPages
import net.valvarex.app.setting.SettingsPages.latestDialog
import net.valvarex.app.setting.SettingsPages.waitUntil
import net.valvarex.remote.HttpBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Closing the account. The program turns it off (AppSetting.isUnregisterAccountEnable is false): the security page
 * hides the row, so the pages are opened as that row would open them.
 */
@RunWith(RobolectricTestRunner::class)
class UnregisterTest {
    @Test
    fun hiddenInThisProgramAndRefusedForAnAccountWithATradingAccount() {
        SettingsPages.signIn()
        val security = SettingsPages.open("account_security_setting")
        assertEquals(View.GONE, security.findViewById<View>(R.id.set_unregister_account_layout_id).visibility)

        val page = SettingsPages.open("unregister_page")
        val button = page.findViewById<View>(R.id.unregister_btn_id)
        // The closure button stays disabled until the agreement title is tapped.
        assertFalse(button.isEnabled)
        page.findViewById<View>(R.id.unregister_cb_title_id).performClick()
        assertTrue(button.isEnabled)
        button.performClick()
        // The refusal dialog names the bound securities account, and its confirm button must be
        // drawn with non-transparent text and a background.
        val content = latestDialog().findViewById<TextView>(net.valvarex.widget.R.id.dialog_content_text_id)
        assertTrue(content.text.toString().startsWith("This account is bound to a securities account"))
        val service = latestDialog().findViewById<TextView>(net.valvarex.widget.R.id.dialog_confirm_id)
        assertTrue(Color.alpha(service.currentTextColor) > 0 && service.background != null)
    }

    @Test
    fun closedWithTheLoginPassword() {
        // A user just registered by mobile has no trading account, so nothing blocks closure.
        SettingsPages.signInNewUser("13700001111", "Newbie_123")
        val page = SettingsPages.open("unregister_page")
        page.findViewById<View>(R.id.unregister_cb_title_id).performClick()
        page.findViewById<View>(R.id.unregister_btn_id).performClick()
        waitUntil("the check page") { org.robolectric.Shadows.shadowOf(SettingsPages.app).peekNextStartedActivity() != null }
        val check = SettingsPages.followStartedActivity()
        val confirm = check.findViewById<View>(R.id.check_pwd_confirm_id)
        // With no password typed, confirm stays disabled.
        assertFalse(confirm.isEnabled)
        check.findViewById<EditText>(R.id.check_pwd_input_id).setText("Wrong_pwd1")
        confirm.performClick()
        waitUntil("wrong password") { ShadowToast.getTextOfLatestToast() == "Incorrect password" }
        check.findViewById<EditText>(R.id.check_pwd_input_id).setText("Newbie_123")
        confirm.performClick()
        // The button is still enabled right after the correct submission.
        assertTrue(confirm.isEnabled)
        // the page's own answer first: a login from here would end the session the request is sent with
        waitUntil("closed") { check.findViewById<ViewSwitcher>(R.id.checkPwdViewSwitcherId).displayedChild == 1 }
        // Once closed, the old mobile credentials no longer log in, so the code is non-zero.
        assertTrue(runBlocking { HttpBuilder.apiService.loginByPwd("13700001111", "+86", "MOBILE", "Newbie_123") }.code != 0)
        // A final dialog must appear; latestDialog waits for one and fails otherwise.
        latestDialog()
    }
}
