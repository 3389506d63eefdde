/*
 * Drives the security settings pages under Robolectric against the stub backend, with a fresh
 * sign-in before every test. Each test opens a page through SettingsPages.open and acts on its
 * views. It then waits with waitUntil for the asynchronous round trip to reach the UI or a toast,
 * and checks the result on the backend through HttpBuilder.apiService. drag makes a real touch
 * gesture so that the login-history list pages, and awayFor sends the process to the background
 * and back. Together they let the keep-alive and auto-login rules be observed on
 * LoginRepository.isVisitor.
 */
package net.valvarex.app.setting

import android.app.ActivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import net.valvarex.app.R
import net.valvarex.app.setting.SettingsPages.confirmDialog
import net.valvarex.app.setting.SettingsPages.flowPage
import net.valvarex.app.setting.SettingsPages.latestDialog
import net.valvarex.app.setting.SettingsPages.waitUntil
import net.valvarex.app.setting.ui.ThirdPartyUnbindFragment
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.ui.BaseLoginActivity
import net.valvarex.harvest.home.ui.MainActivity
import net.valvarex.remote.HttpBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration
import org.robolectric.shadows.ShadowToast

/** Third-party binding status and unbinding, login history with paging, auto-login and keep-alive time. */
@RunWith(RobolectricTestRunner::class)
class SecurityOptionsTest {
    /**
     * Runs before every test, so each test starts from the reset backend seed with the default
     * account signed in and does not depend on changes another test made on the server.
     */
    @Before
    fun signIn() = SettingsPages.signIn()

    /**
     * Reads the AUTO_LOGIN group straight from the backend and turns its data into text, so tests
     * match substrings such as autoLogin=false rather than trusting the page's own switch.
     */
    private fun autoLoginOnServer() = runBlocking { HttpBuilder.apiService.getCustomerSetting("AUTO_LOGIN") }.data.toString()

    @Test
    fun wechatUnboundWithTheLoginPassword() {
        val activity = SettingsPages.open("third_party_bind_status")
        val wechat = activity.findViewById<TextView>(R.id.tpb_wechat_status_tv_id)
        // The seeded account starts with WeChat bound, so its row shows the unbind label, and
        // Facebook unbound; the wait covers the asynchronous bind-list load.
        waitUntil("bind status") { wechat.text.toString() == activity.getString(R.string.third_party_unbind) }
        assertEquals(activity.getString(R.string.third_party_to_bind), activity.findViewById<TextView>(R.id.tpb_facebook_status_tv_id).text.toString())
        // Tapping the bound row opens the unbind flow, whose password page is a child fragment of
        // the flow page, hence idle before flowPage looks it up.
        wechat.performClick()
        SettingsPages.idle()

        val unbind = activity.flowPage<ThirdPartyUnbindFragment>().requireView()
        // A wrong password comes first: the server refuses it and the check-failed toast appears,
        // while WeChat stays bound.
        unbind.findViewById<EditText>(R.id.set_pwd_et_id).setText("Wrong_pwd1")
        unbind.findViewById<View>(R.id.set_pwd_submit_btn_id).performClick()
        waitUntil("refused") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.third_party_unbind_check_failed) }
        // The retry happens on the same page with the real password, without reopening the flow.
        unbind.findViewById<EditText>(R.id.set_pwd_et_id).setText(SettingsPages.PASSWORD)
        unbind.findViewById<View>(R.id.set_pwd_submit_btn_id).performClick()
        waitUntil("unbound") { wechat.text.toString() == activity.getString(R.string.third_party_to_bind) }
        // Confirms on the backend, not only in the row's text, that the WX channel is unbound;
        // first throws if the list has no WX entry.
        assertFalse(runBlocking { HttpBuilder.apiService.getThirdPartyBindList() }.data.first { it.channel == "WX" }.isBind)
    }

    @Test
    fun loginHistoryPagesOnScrolling() {
        // Together with the login in signIn, these 24 logins make 25 history entries, so a first
        // page of 20 and a second load bringing the count to 25 can both be checked.
        repeat(24) { runBlocking { HttpBuilder.apiService.loginByPwd(SettingsPages.ACCOUNT, type = "USER_NO", pwd = SettingsPages.PASSWORD) } }
        val activity = SettingsPages.open("login_history")
        val list = activity.findViewById<RecyclerView>(R.id.lh_rv_id)
        // getDataCount counts the loaded records and is what the waits compare; itemCount is used
        // only to find the last row to scroll to.
        val adapter = list.adapter as net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt<*>
        waitUntil("first page") { adapter.getDataCount() == 20 }
        // Scrolling to the end is not enough by itself; per drag's contract the list asks for more
        // when a scroll gesture ends idle, so a drag follows.
        list.scrollToPosition(adapter.itemCount - 1)
        SettingsPages.idle()
        drag(list)
        waitUntil("second page") { adapter.getDataCount() == 25 }
    }

    /** A finger pulling the list up: the scroll ends idle, which is when the list asks for more. */
    private fun drag(view: View) {
        // All four events share the down time t, and their event times advance to 10, 20 and 1000
        // ms later.
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        // The pointer goes from y=400 up to y=100, a 300-pixel pull upward, and is lifted at the
        // same point 980 ms after the last move.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 300f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 100f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 100f, 0))
        SettingsPages.idle()
    }

    /** The main screen left for [minutes] and brought back: the host marks the process as Android does while none of its activities shows. */
    private fun awayFor(main: ActivityController<MainActivity>, minutes: Long) {
        // Robolectric's ActivityManager shadow lets the test set the process list that the host
        // reads to tell foreground from background.
        val am = SettingsPages.app.getSystemService(ActivityManager::class.java)
        // Replaces the whole process list with a single entry for this package and pid, carrying
        // the given importance.
        fun importance(value: Int) = shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo(
            SettingsPages.app.packageName, android.os.Process.myPid(), arrayOf(SettingsPages.app.packageName)).apply { importance = value }))
        // Marked cached before pause and stop, so the host sees the app going to the background
        // when its activities stop.
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)
        main.pause().stop()
        // Advances the main looper's clock by the given minutes and runs anything posted in that
        // span; this is the time away that the keep-alive rules compare against.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))
        // Set back to foreground before restart, so the return counts as the app coming back.
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        main.restart().resume()
        SettingsPages.idle()
    }

    @Test
    @Config(instrumentedPackages = ["net.valvarex.common.manager"]) // its System.currentTimeMillis follows the host's clock
    fun autoLoginOffThenOnWithThePasswordAndKeepAliveTime() {
        val activity = SettingsPages.open("auto_login_setting")
        val switch = activity.findViewById<android.widget.CompoundButton>(R.id.auto_login_switch_id)
        // The seeded server has auto-login on, so the switch must reflect that before the tap
        // turns it off.
        waitUntil("server setting") { switch.isChecked }
        switch.performClick()
        waitUntil("off on the server") { autoLoginOnServer().contains("autoLogin=false") }
        // Turning auto-login off needs no password, and the off state is also stored locally.
        assertFalse(AccountUtil.getAutoLoginStatus(activity))

        activity.findViewById<RadioButton>(R.id.als_15_minutes_rb_id).performClick()
        assertEquals(15, AccountUtil.getKeepAliveTime(activity))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // 5 minutes away is within the 15-minute keep-alive chosen above, so the user is still
        // signed in, not a visitor.
        awayFor(main, 5)
        assertFalse(LoginRepository.isVisitor)

        // Turning auto-login back on asks for the login password in a dialog; a wrong password
        // shows the inline error hint and keeps the dialog open for a retry.
        switch.performClick()
        val dialog = latestDialog()
        dialog.findViewById<EditText>(R.id.etPwdInput).setText("Wrong_pwd1")
        confirmDialog(dialog)
        val error = dialog.findViewById<TextView>(R.id.tvInputErrorHint)
        waitUntil("wrong password") { error.text.toString() == activity.getString(R.string.hint_auto_login_pwd_error) }
        dialog.findViewById<EditText>(R.id.etPwdInput).setText(SettingsPages.PASSWORD)
        confirmDialog(dialog)
        waitUntil("on on the server") { autoLoginOnServer().contains("autoLogin=true") }
        assertTrue(switch.isChecked)
        assertTrue(AccountUtil.getAutoLoginStatus(activity))
        // 16 minutes exceeds the 15-minute keep-alive, yet with auto-login on the user stays
        // signed in.
        awayFor(main, 16)
        assertFalse(LoginRepository.isVisitor)

        switch.performClick()
        waitUntil("off again on the server") { autoLoginOnServer().contains("autoLogin=false") }
        // Drops activities started earlier in the test, so nextStartedActivity below can only be
        // the one launched on return.
        shadowOf(SettingsPages.app).clearNextStartedActivities()
        awayFor(main, 16)
        // With auto-login off, the same 16 minutes outlasts the keep-alive: the user becomes a
        // visitor and the login activity is started.
        assertTrue(LoginRepository.isVisitor)
        assertEquals(BaseLoginActivity::class.java.name, shadowOf(SettingsPages.app).nextStartedActivity.component?.className)
    }
}
