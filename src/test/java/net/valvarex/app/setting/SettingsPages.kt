package net.valvarex.app.setting

import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.common.manager.PageManager
import net.valvarex.common.onLoginSuccess
import net.valvarex.host.Screens
import net.valvarex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * What the settings tests share: the replacement backend, a signed-in user, and the pages opened the way the program
 * opens them (PageManager's intent, started as Android would start it).
 */
object SettingsPages {
    /**
     * The seed user's credentials; signIn asserts that they log in after a reset.
     */
    const val ACCOUNT = "U880001"
    const val PASSWORD = "Passw0rd1"

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Starts the backend from its seed and signs in as the program's password login does. */
    fun signIn(account: String = ACCOUNT, pwd: String = PASSWORD) {
        StubServer.start()
        // The reset puts the data back to the seed, whatever earlier tests changed.
        StubServer.reset()
        val result = runBlocking { LoginRepository.loginByAccountPwd(account, pwd) }
        // On failure, the server's message is the assertion message.
        assertEquals(result.message, 0, result.code)
        app.onLoginSuccess()
    }

    /** A new user, registered the way the program's SMS login does it for an unknown mobile (code, then password). */
    fun signInNewUser(mobile: String, pwd: String) {
        StubServer.start()
        StubServer.reset()
        runBlocking { LoginRepository.getSmsCode(mobile, "+86") }
        // The stub server keeps the last code sent to each "+86 <mobile>" key.
        val code = StubServer.lastCode("+86 $mobile")
        // An unknown mobile answers with CODE_TO_SET_PWD, so a password must be set next.
        assertEquals(LoginRepository.CODE_TO_SET_PWD, runBlocking { LoginRepository.loginBySmsCode(mobile, "+86", code) }.code)
        assertEquals(0, runBlocking { LoginRepository.setServicePwd(pwd = pwd) }.code)
        app.onLoginSuccess()
    }

    /** The activity the program started last, created and resumed. */
    fun followStartedActivity(): BaseContainerActivity {
        // nextStartedActivity takes the intent off the queue, so each start can be followed only
        // once.
        val intent: Intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no activity was started")
        // setup creates, starts and resumes; idle then runs the work the page posted.
        return Robolectric.buildActivity(BaseContainerActivity::class.java, intent).setup().get().also { idle() }
    }

    fun open(name: String, bundle: Bundle? = null): BaseContainerActivity {
        PageManager.toNewPage(app, name, bundle)
        return followStartedActivity()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : BaseFragment> BaseContainerActivity.page(): T =
        supportFragmentManager.findFragmentById(R.id.app_base_content_layout_id) as T

    /** The page of a flow (the ViewPager's child fragment) of the given class. */
    inline fun <reified T : BaseFragment> BaseContainerActivity.flowPage(): T =
        page<BaseFragment>().childFragmentManager.fragments.filterIsInstance<T>().first()

    /**
     * Runs only the main-looper tasks already due; the clock does not move.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the program's click guard (onSingleClick: 800 ms of System.currentTimeMillis) pass before the next tap. */
    fun afterClickGuard() {
        // Real time must pass because the guard reads System.currentTimeMillis; 850 ms is 50 ms
        // over the 800 ms guard.
        Thread.sleep(850)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(850))
    }

    fun waitUntil(what: String = "condition", done: () -> Boolean) = Screens.waitUntil(what, done = done)

    fun latestDialog(): Dialog {
        waitUntil("a dialog") { ShadowDialog.getLatestDialog() != null }
        return ShadowDialog.getLatestDialog()
    }

    /** Presses the confirm button of the program's text dialog. */
    fun confirmDialog(dialog: Dialog = latestDialog()) {
        dialog.findViewById<View>(net.valvarex.widget.R.id.dialog_confirm_id).performClick()
        idle()
    }

    /** Taps a row of the program's list dialog (the row bound by the dialog's own adapter: Robolectric lays no dialog out). */
    fun clickListItem(dialog: Dialog, position: Int) {
        val list = dialog.findViewById<RecyclerView>(net.valvarex.widget.R.id.dialog_recycler_id)
        val adapter = list.adapter!!
        // With no layout the list has no children, so the row is created and bound by hand.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        val row = holder.itemView
        (if (row is ViewGroup && row.childCount > 0) row.getChildAt(0) else row).performClick()
        idle()
    }
}
