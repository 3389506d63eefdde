/*
 * Starts LauncherActivity under Robolectric against the stub server and follows what it does at
 * start: the privacy dialog, the startup picture with its countdown, the upgrade dialog, and the
 * choice between the login and main pages. Each test resets the server and the in-memory session,
 * then launches. It reads the started activities from the shadow application and polls the main
 * looper with waitUntil until the expected page or dialog appears.
 */
package net.valvarex.app.login

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.app.login.repository.LauncherRepository
import net.valvarex.app.login.ui.BaseLoginActivity
import net.valvarex.app.login.ui.LauncherActivity
import net.valvarex.app.utils.AccountUtil
import net.valvarex.harvest.home.ui.MainActivity
import net.valvarex.http.DZHttpService
import net.valvarex.stubserver.StubServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Program start: LauncherActivity under the HarvestApplication of the manifest, against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class LauncherJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Button ids of the dialogs, which come from the widget module's resources, not the app's.
     */
    private val confirmId = net.valvarex.widget.R.id.dialog_confirm_id
    private val cancelId = net.valvarex.widget.R.id.dialog_cancel_id

    @Before
    fun setUp() {
        StubServer.start()
        StubServer.reset()
        // a fresh start: no session in memory, no launch steps pending (the JVM keeps both between tests)
        DZHttpService.updateToken("")
        // Without this, steps queued by an earlier test would run on the next launch.
        LauncherRepository.nextStepEvents.clear()
    }

    @After
    fun tearDown() {
        // Restarts the server that unreachableServerAtStartLeadsToTheLoginPage stops, so later
        // tests find it running.
        StubServer.start()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 20 s, running due main-looper work and sleeping 20 ms between checks so
     * background threads can progress; on timeout, check throws IllegalStateException.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    private fun launch(): LauncherActivity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()

    /**
     * The last dialog Robolectric saw, or null if none was made or it is no longer showing.
     */
    private fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Collects the TextViews under a view depth first, in child order.
     */
    private fun View.textViews(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).textViews() }
        else -> emptyList()
    }

    /**
     * Throws if no TextView contains the text, so calling it also asserts that the text is shown.
     */
    private fun Dialog.text(part: String): TextView = window!!.decorView.textViews().first { it.text.contains(part) }

    /**
     * nextStartedActivity removes the intent it returns, so each call waits for a start that has
     * not been read yet.
     */
    private fun nextPage(): Intent {
        var intent: Intent? = null
        waitUntil { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    private fun Intent.isOf(cls: Class<*>) = component?.className == cls.name

    /** Past the startup picture, where the seed has one. */
    private fun skipStartup(activity: LauncherActivity) {
        val skip = activity.findViewById<TextView>(R.id.launcher_jump_id)
        waitUntil { skip.isShown }
        skip.performClick()
    }

    /** The session an earlier run saved: a token the server issued at login, kept where the program keeps it. */
    private fun savedSession(): String {
        // Logs in over plain HTTP straight to the stub server, bypassing the app, and takes
        // result.code of the reply as the token.
        val conn = URL("${StubServer.baseUrl}/uc/login/byPwd").openConnection() as HttpURLConnection
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write("""{"account":"U880001","type":"USER_NO","pwd":"Passw0rd1"}""".toByteArray()) }
        val token = JSONObject(conn.inputStream.use { String(it.readBytes()) }).getJSONObject("result").getString("code")
        // Saving the privacy consent as well keeps the dialog from blocking the launch.
        AccountUtil.savePrivacyStatus(app, true)
        AccountUtil.saveAccount(app, "51234567")
        AccountUtil.saveUniformToken(app, token)
        return token
    }

    @Test
    fun firstStartShowsPrivacyDialogWhoseLinksOpenAndAcceptingIsRemembered() {
        launch()
        waitUntil { shownDialog() != null }
        val dialog = shownDialog()!!
        val text = dialog.text(app.getString(R.string.privacy_protocol_1))
        // The privacy text carries two clickable spans; the second opens the service agreement,
        // type=2, in a web page.
        val links = (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)
        assertEquals(2, links.size)
        links[1].onClick(text)
        val page = nextPage()
        assertTrue(page.isOf(BaseContainerActivity::class.java))
        assertEquals("web_page", page.getStringExtra("to"))
        assertTrue(page.getStringExtra("url")!!.contains("service-agreement-home.html?type=2"))

        dialog.findViewById<View>(confirmId).performClick()
        assertTrue(AccountUtil.getPrivacyStatus(app))
        // the next start goes on without asking again
        LauncherRepository.nextStepEvents.clear()
        skipStartup(launch())
        assertEquals(null, shownDialog())
        assertTrue(nextPage().isOf(BaseLoginActivity::class.java))
    }

    @Test
    fun decliningThePrivacyAgreementLeavesTheApp() {
        val activity = launch()
        waitUntil { shownDialog() != null }
        shownDialog()!!.findViewById<View>(cancelId).performClick()
        idle()
        // Declining once shows a second dialog saying the agreement is required; declining that
        // one ends the activity without storing consent.
        val required = shownDialog()!!
        required.text(app.getString(R.string.protocol_agreement_required))
        required.findViewById<View>(cancelId).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertFalse(AccountUtil.getPrivacyStatus(app))
    }

    @Test
    fun startupPictureCountsDownAndItsTapOpensTheLink() {
        AccountUtil.savePrivacyStatus(app, true)
        val activity = launch()
        val skip = activity.findViewById<TextView>(R.id.launcher_jump_id)
        // Reads the countdown from the skip label: for the launcher_skip text followed by " 3S",
        // it yields 3.
        val seconds = { skip.text.removePrefix(app.getString(R.string.launcher_skip)).trim().removeSuffix("S").toString().toInt() }
        waitUntil { skip.isShown && skip.text.endsWith("S") }
        assertEquals(1, activity.findViewById<ViewPager>(R.id.launcher_new_viewpager_id).adapter!!.count)
        val first = seconds()
        // One second of virtual time must lower the count by one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(first - 1, seconds())
        waitUntil { activity.findViewById<ImageView>(R.id.splash_gif_iv_id)?.drawable != null }

        activity.findViewById<View>(R.id.launcher_to_detail_id).performClick()
        val link = nextPage()
        assertEquals("web_page", link.getStringExtra("to"))
        assertEquals("${StubServer.baseUrl}/h5/activity.html", link.getStringExtra("url"))

        // Three more seconds of virtual time lead to the login page and finish the launcher
        // without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(nextPage().isOf(BaseLoginActivity::class.java))
        assertTrue(activity.isFinishing)
        // the first picture, kept, is the background of the next start
        waitUntil { File(app.filesDir, "file_first_splash.jpg").exists() }
        val background = launch().findViewById<ImageView>(R.id.launcher_iv_id).drawable
        // -1 means the drawable was not created from a resource, so the background comes from the
        // kept file rather than a packaged image.
        assertEquals(-1, shadowOf(background).createdFromResId)
    }

    @Test
    fun newerVersionOnTheServerShowsTheUpgradeDialog() {
        AccountUtil.savePrivacyStatus(app, true)
        StubServer.setVersion("2.0.0", 2)
        val activity = launch()
        skipStartup(activity)
        waitUntil { shownDialog() != null }
        val dialog = shownDialog()!!
        dialog.text("${app.getString(R.string.new_version_found)} v2.0.0")
        dialog.text("Bug fixes and improvements.")
        // Cancelling the upgrade lets the start continue to the login page.
        dialog.findViewById<View>(cancelId).performClick()
        assertTrue(nextPage().isOf(BaseLoginActivity::class.java))
    }

    @Test
    fun savedSessionSignsInByItselfAndOpensTheMainPage() {
        val token = savedSession()
        skipStartup(launch())
        assertTrue(nextPage().isOf(MainActivity::class.java))
        // The saved token is kept, and the user info arrives later, so the test waits for the
        // nickname.
        assertEquals(token, AccountUtil.getUniformToken(app))
        waitUntil { AccountUtil.getUniformUserInfo(app)?.nickname == "Chan Tai Man" }
    }

    @Test
    fun expiredSavedSessionIsDroppedForTheLoginPage() {
        // The token is saved and then revoked on the server, so the launch finds it rejected and
        // clears it.
        StubServer.revokeToken(savedSession())
        skipStartup(launch())
        assertTrue(nextPage().isOf(BaseLoginActivity::class.java))
        assertEquals("", AccountUtil.getUniformToken(app))
    }

    @Test
    fun unreachableServerAtStartLeadsToTheLoginPage() {
        savedSession()
        // With the server down, the saved session cannot be checked, so it is cleared and the
        // login page opens.
        StubServer.stop()
        launch()
        assertTrue(nextPage().isOf(BaseLoginActivity::class.java))
        assertEquals("", AccountUtil.getUniformToken(app))
    }
}
