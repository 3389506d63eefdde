/*
 * Checks the account security pages in Robolectric, with SettingsPages.signIn run before each
 * test. Each test opens a settings page by name, waits for values loaded from the server, and
 * walks a flow whose steps sit in a ViewPager; it waits for the pager's current item and then acts
 * on the step's fragment view. The small View helpers read and fill fields, and tap clicks and
 * idles. codeFor polls StubServer for the code sent to a target. user fetches the customer info,
 * so that a change can be confirmed on the server rather than on screen.
 */
package net.valvarex.app.setting

import android.view.View
import android.widget.EditText
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import net.valvarex.app.R
import net.valvarex.app.login.ui.BaseLoginActivity
import net.valvarex.app.setting.SettingsPages.flowPage
import net.valvarex.app.setting.SettingsPages.waitUntil
import net.valvarex.app.setting.ui.BindEmailFragment
import net.valvarex.app.setting.ui.BindSecurityMobileFragment
import net.valvarex.app.setting.ui.ChangeSecurityMobileFragment
import net.valvarex.app.setting.ui.CheckPwdFragment
import net.valvarex.app.setting.ui.EmailInputFragment
import net.valvarex.remote.HttpBuilder
import net.valvarex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Overview, security mobile, e-mail (bind and change), each with its code checks. */
@RunWith(RobolectricTestRunner::class)
class AccountSecurityTest {
    @Before
    fun signIn() = SettingsPages.signIn()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun View.tap(id: Int) {
        // Each tap first goes through SettingsPages.afterClickGuard and then idles the app, so
        // that its results are posted before the next step checks them.
        SettingsPages.afterClickGuard()
        findViewById<View>(id).performClick()
        SettingsPages.idle()
    }

    private fun codeFor(target: String): String {
        var code = ""
        // The lambda stores each read in code, so the value that ended the wait is the one
        // returned.
        waitUntil("the code for $target") { code = StubServer.lastCode(target); code.isNotEmpty() }
        return code
    }

    /**
     * Blocks on the request and returns the server's current customer data.
     */
    private fun user() = runBlocking { HttpBuilder.apiService.getCustomerInfo() }.data

    @Test
    fun overviewFromSystemSettingShowsTheServersAccount() {
        SettingsPages.open("system_setting").findViewById<View>(R.id.set_security_layout_id).performClick()
        // The security page is the activity started by the click.
        val page = SettingsPages.followStartedActivity().window.decorView
        // Server values load asynchronously; once the account shows, the mobile and e-mail are
        // read without waiting.
        waitUntil("the account") { page.text(R.id.service_acc_tv_id) == "880001" }
        assertEquals("51234567", page.text(R.id.ss_mobile_tv_id))
        assertEquals("chan.taiman@example.com", page.text(R.id.ss_email_tv_id))
        // The third-party status is awaited until empty, since it loads separately from the
        // account.
        waitUntil("third-party status") { page.text(R.id.ss_third_bind_status_tv_id) == "" }
        assertEquals(page.context.getString(R.string.security_auto_login_on), page.text(R.id.ss_login_status_tv_id))
        assertEquals(page.context.getString(R.string.security_login_pwd), page.text(R.id.ss_verify_status_tv_id))
        // isModifyPhoneEnable is off in this program: the mobile row opens nothing
        page.findViewById<View>(R.id.set_mobile_layout_id).performClick()
        // No activity starts, which is what the existing comment says about the mobile row.
        assertNull(shadowOf(SettingsPages.app).nextStartedActivity)
    }

    @Test
    fun mobileChangedAfterTheOldAndNewCodesThenLoginAgain() {
        val activity = SettingsPages.open("change_security_mobile")
        val info = activity.window.decorView
        // The 8-digit mobile "51234567" is shown masked as its first 3 digits, a star and its last
        // 4: "512*4567".
        waitUntil("masked mobile") { info.text(R.id.sm_mobile_tv_id) == "512*4567" }
        info.tap(R.id.sm_submit_btn_id)

        val old = activity.flowPage<ChangeSecurityMobileFragment>().requireView()
        old.tap(R.id.verify_get_code_tv_id)
        val oldCode = codeFor("+852 51234567")
        // Picks a code sure to differ from the real one, so the server has to reject it.
        old.type(R.id.verify_code_et_id, if (oldCode == "000000") "111111" else "000000")
        old.tap(R.id.verify_submit_btn_id)
        waitUntil("wrong old code") { old.text(R.id.verify_code_hint_tv_id) == "Incorrect verification code" }
        old.type(R.id.verify_code_et_id, oldCode)
        old.tap(R.id.verify_submit_btn_id)

        val bind = activity.flowPage<BindSecurityMobileFragment>().requireView()
        // Item 2 is the new-mobile step, reached only after the old code passes.
        waitUntil("the new-mobile page") { activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.base_view_pager).currentItem == 2 }
        bind.type(R.id.set_pwd_phone_et_id, "6123")
        bind.type(R.id.set_pwd_code_et_id, "123456")
        bind.tap(R.id.set_pwd_submit_btn_id)
        // "6123" is too short and is rejected locally, so the error is read right after the tap.
        assertEquals(activity.getString(R.string.hint_incorrect_phone), bind.text(R.id.set_pwd_error_phone_id))

        bind.type(R.id.set_pwd_phone_et_id, "13912345678")
        bind.tap(R.id.set_pwd_get_code_tv_id)
        bind.type(R.id.set_pwd_code_et_id, codeFor("+86 13912345678"))
        bind.tap(R.id.set_pwd_submit_btn_id)
        // Polls until the new mobile logs in with the account password, which proves the server
        // changed the mobile.
        waitUntil("the new mobile on the server") { runBlocking { HttpBuilder.apiService.loginByPwd("13912345678", "+86", "MOBILE", SettingsPages.PASSWORD) }.code == 0 }
        // Runs 3 seconds of main looper time so the delayed move to the login page happens.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(BaseLoginActivity::class.java.name, shadowOf(SettingsPages.app).nextStartedActivity.component?.className)
    }

    @Test
    fun emailBoundAfterThePasswordWithItsCode() {
        val activity = SettingsPages.open("bind_email")
        // The e-mail flow starts by checking the account password.
        val check = activity.flowPage<CheckPwdFragment>().requireView()
        check.type(R.id.set_pwd_et_id, "Wrong_pwd1")
        check.tap(R.id.set_pwd_submit_btn_id)
        waitUntil("wrong password") { check.text(R.id.set_pwd_error_id) == activity.getString(R.string.bind_email_pwd_hint) }
        check.type(R.id.set_pwd_et_id, SettingsPages.PASSWORD)
        check.tap(R.id.set_pwd_submit_btn_id)

        val input = activity.flowPage<EmailInputFragment>().requireView()
        // Item 1 is the address step, reached only after the right password.
        waitUntil("the e-mail page") { activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.base_view_pager).currentItem == 1 }
        input.type(R.id.setPwdEmailEt, "not-an-address")
        input.tap(R.id.set_pwd_submit_btn_id)
        // The format error here comes from the server, so it is awaited rather than asserted at
        // once.
        waitUntil("the server's format error") { input.text(R.id.setPwdEmailErrorTv) == "Incorrect e-mail address" }
        input.type(R.id.setPwdEmailEt, "taiman@example.org")
        input.tap(R.id.set_pwd_submit_btn_id)

        val code = activity.flowPage<BindEmailFragment>().requireView()
        // Item 2 is the code step for the entered address.
        waitUntil("the code page") { activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.base_view_pager).currentItem == 2 }
        code.type(R.id.verify_code_et_id, codeFor("taiman@example.org"))
        code.tap(R.id.verify_submit_btn_id)
        // The change is confirmed through the server's customer info.
        waitUntil("the e-mail on the server") { user().email == "taiman@example.org" }
    }

    @Test
    fun boundEmailChangedWithTheNewAddressCode() {
        // Type 1 opens the same change flow for the e-mail; its info page shows the e-mail in the
        // mobile text view.
        val activity = SettingsPages.open("change_security_mobile", android.os.Bundle().apply { putInt("type", 1) })
        val info = activity.window.decorView
        waitUntil("current e-mail") { info.text(R.id.sm_mobile_tv_id) == "chan.taiman@example.com" }
        info.tap(R.id.sm_submit_btn_id)

        val bind = activity.flowPage<BindSecurityMobileFragment>().requireView()
        bind.type(R.id.setPwdEmailEt, "chan@example")
        bind.tap(R.id.set_pwd_get_code_tv_id)
        // This address is rejected locally when a code is requested, so the error is read right
        // after the tap.
        assertEquals(activity.getString(R.string.set_email_invalid_hint), bind.text(R.id.setPwdEmailErrorTv))
        bind.type(R.id.setPwdEmailEt, "chan@example.net")
        bind.tap(R.id.set_pwd_get_code_tv_id)
        bind.type(R.id.set_pwd_code_et_id, codeFor("chan@example.net"))
        bind.tap(R.id.set_pwd_submit_btn_id)
        waitUntil("the new e-mail on the server") { user().email == "chan@example.net" }
        // After the server has the new e-mail, the flow's activity finishes.
        waitUntil("the flow closed") { activity.isFinishing }
    }
}
