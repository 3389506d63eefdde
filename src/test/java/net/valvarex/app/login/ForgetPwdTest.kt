/*
 * Drives the forgotten-password flow end to end against the stub server. openForgetPwd walks from
 * the launch login to the password page and opens the reset flow, whose container holds an input
 * fragment for mobile and code and a fragment for the new password. The tests act on those
 * fragments directly and read the codes the server sent through LoginPages.lastCode.
 */
package net.valvarex.app.login

import kotlinx.coroutines.runBlocking
import net.valvarex.app.R
import net.valvarex.app.login.LoginPages.app
import net.valvarex.app.login.LoginPages.press
import net.valvarex.app.login.LoginPages.text
import net.valvarex.app.login.LoginPages.type
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.user.ui.ResetPwdFragment
import net.valvarex.app.user.ui.ResetPwdInputFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A forgotten login password is reset with an SMS code, from the password login page. */
@RunWith(RobolectricTestRunner::class)
class ForgetPwdTest {
    @Before
    fun setUp() = LoginPages.startServer()

    /**
     * From trade login, the first link leads to code login and its left link to password login,
     * where the right link is Forgot Password; the typed mobile should carry over into the flow.
     */
    private fun openForgetPwd(mobile: String) = LoginPages.openLogin().run {
        press(R.id.tl_to_oa_tv_id)
        press(R.id.login_left_tv_id)
        type(R.id.login_phone_et_id, mobile)
        press(R.id.login_right_tv_id)
        LoginPages.followPage()
    }

    @Test
    fun theMobileCarriedOverGetsACodeAndTheNewPasswordLogsIn() {
        val flow = openForgetPwd("13800138000")
        // The flow's pages are child fragments of the container's top-level fragments, one level
        // down.
        val fragments = flow.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        val input = fragments.first { it is ResetPwdInputFragment }
        val reset = fragments.first { it is ResetPwdFragment }
        assertEquals("138 0013 8000", input.text(R.id.set_pwd_phone_et_id))
        assertEquals("+86", input.text(R.id.set_pwd_phone_head_id))

        input.press(R.id.set_pwd_get_code_tv_id)
        LoginPages.waitUntil("the code") { LoginPages.lastCode("+86 13800138000").isNotEmpty() }
        // Types a code known to be wrong: 000000, or 111111 if the server happened to send 000000.
        input.type(R.id.set_pwd_code_et_id, "000000".takeIf { it != LoginPages.lastCode("+86 13800138000") } ?: "111111")
        input.press(R.id.set_pwd_submit_btn_id)
        LoginPages.waitUntil("the server's message") { LoginPages.lastToast() == "Incorrect verification code" }

        input.type(R.id.set_pwd_code_et_id, LoginPages.lastCode("+86 13800138000"))
        // Waits out the one-press window so that the second submit counts.
        LoginPages.pause()
        input.press(R.id.set_pwd_submit_btn_id)
        // Either check shows that the flow has moved to the new-password page, which is position 1
        // of the flow fragment.
        LoginPages.waitUntil("the new password page") { reset.isResumed && reset.userVisibleHint || flowPage(flow) == 1 }

        reset.type(R.id.set_pwd_et_id, "Renewed_88")
        reset.type(R.id.set_pwd_confirm_et_id, "Renewed_88")
        reset.press(R.id.set_pwd_submit_btn_id)
        LoginPages.waitUntil("the flow to end") { flow.isFinishing }
        assertFalse(LoginRepository.isVisitor)
        // After the reset the old password must fail and the new one must succeed, with code 0 and
        // the server message used as the assertion text.
        val old = runBlocking { LoginRepository.loginByMobilePwd("13800138000", "+86", "Harvest88") }
        assertEquals("Incorrect account or password", old.message)
        val renewed = runBlocking { LoginRepository.loginByMobilePwd("13800138000", "+86", "Renewed_88") }
        assertEquals(renewed.message, 0, renewed.code)
    }

    @Test
    fun anEmptyOrMalformedMobileGetsNoCode() {
        val flow = openForgetPwd("")
        val input = flow.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .first { it is ResetPwdInputFragment }
        input.press(R.id.set_pwd_get_code_tv_id)
        assertEquals(app.getString(R.string.hint_input_phone), input.text(R.id.set_pwd_error_phone_id))
        input.type(R.id.set_pwd_phone_et_id, "1380013")
        input.press(R.id.set_pwd_get_code_tv_id)
        assertEquals(app.getString(R.string.hint_incorrect_phone), input.text(R.id.set_pwd_error_phone_id))
        input.type(R.id.set_pwd_code_et_id, "123456")
        // The same wait before submit; the malformed mobile must block the submit even with a code
        // typed.
        LoginPages.pause()
        input.press(R.id.set_pwd_submit_btn_id)
        assertEquals(app.getString(R.string.hint_incorrect_phone), input.text(R.id.set_pwd_error_phone_id))
        // No code reached the server's record for that number.
        assertTrue(LoginPages.lastCode("+86 1380013").isEmpty())
    }

    private fun flowPage(flow: net.valvarex.app.base.ui.BaseContainerActivity): Int =
        (flow.supportFragmentManager.fragments.first { it is net.valvarex.app.base.ui.AbstractFlowFragment }
            as net.valvarex.app.base.ui.AbstractFlowFragment).currentPosition
}
