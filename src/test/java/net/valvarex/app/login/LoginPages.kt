package net.valvarex.app.login

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.app.login.ui.BaseLoginActivity
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.manager.PageManager
import net.valvarex.harvest.home.ui.MainActivity
import net.valvarex.host.Screens
import net.valvarex.stubserver.StubServer
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * What the login tests share: the replacement backend from its seed, the login pages opened the way the program opens
 * them (PageManager's intent, started as Android would start it), and the user's hands (typing, pressing).
 */
object LoginPages {
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun startServer() {
        StubServer.start()
        // Restores the seed so accounts, codes and history from one test are not seen by the next.
        StubServer.reset()
    }

    /** Lets the main looper run what is due, with a little time passing (delayed posts, debounces). */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))

    fun waitUntil(what: String = "condition", done: () -> Boolean) = Screens.waitUntil(what, done = done)

    /** Whether the program has opened its main page (the end of a login from the launcher). */
    fun mainPageStarted() =
        shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name

    /** Waits out the 800 ms in which a button takes only one press. */
    fun pause() = Thread.sleep(850)

    /** The login page as PageManager opens it for [way] (LAUNCH: as the launcher does). */
    fun openLogin(way: Int = LoginEnterWay.LAUNCH.type): BaseLoginActivity {
        // Clears queued intents so follow() takes the one toLoginPage starts.
        shadowOf(app).clearNextStartedActivities()
        PageManager.toLoginPage(app, way)
        return follow(BaseLoginActivity::class.java)
    }

    /** The activity the program started last, created and resumed. */
    fun <T : Activity> follow(type: Class<T>): T {
        waitUntil("an activity to start") { shadowOf(app).peekNextStartedActivity() != null }
        // The intent is taken off the queue and used to build the activity, as the system would
        // start it.
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertTrue("started ${intent.component?.className}", intent.component?.className == type.name)
        // setup() runs create, start and resume; idle() then lets posted work run.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    fun followPage(): BaseContainerActivity = follow(BaseContainerActivity::class.java)

    /** The page shown in the login activity's navigation host. */
    fun BaseLoginActivity.page(): Fragment {
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // The primary navigation fragment is the current destination. Failing that, the last
        // fragment added is used.
        return host.childFragmentManager.primaryNavigationFragment ?: host.childFragmentManager.fragments.last()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> BaseContainerActivity.content(): T =
        supportFragmentManager.findFragmentById(R.id.app_base_content_layout_id) as T

    fun FragmentActivity.type(id: Int, text: String) = window.decorView.type(id, text)
    fun FragmentActivity.press(id: Int) = window.decorView.press(id)
    fun FragmentActivity.text(id: Int): String = window.decorView.text(id)
    fun Fragment.type(id: Int, text: String) = requireView().type(id, text)
    fun Fragment.press(id: Int) = requireView().press(id)
    fun Fragment.text(id: Int): String = requireView().text(id)

    fun View.type(id: Int, text: String) {
        findViewById<EditText>(id).setText(text)
        // Idles after typing so text watchers and debounces run before the next step.
        idle()
    }

    fun View.press(id: Int) {
        val view = findViewById<View>(id)
        assertNotNull("no view ${resources.getResourceEntryName(id)}", view)
        // A disabled view fails the test, rather than a click that silently does nothing.
        assertTrue("${resources.getResourceEntryName(id)} is disabled", view.isEnabled)
        view.performClick()
        idle()
    }

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** Ticks the agreement box of the login page. */
    fun FragmentActivity.acceptProtocol() = press(R.id.login_protocol_cb_id)

    /** The items a list shows, laid out as on a 1080x1920 screen. */
    fun androidx.recyclerview.widget.RecyclerView.items(): List<View> {
        val root = rootView
        // Width exactly 1080 and height at most 1920. Only rows laid out within that height become
        // children.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        // childCount counts laid-out rows, not adapter items.
        return (0 until childCount).map { getChildAt(it) }
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog() ?: throw AssertionError("no dialog shown")

    /** The code the backend sent last to [target] ("+852 51234567", an e-mail). */
    fun lastCode(target: String): String = StubServer.lastCode(target)
}
