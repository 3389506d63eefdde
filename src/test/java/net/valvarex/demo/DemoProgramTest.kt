/*
 * Runs the demo program under DemoApplication against the stub backend with its H5 pages served.
 * It taps DemoMainActivity's menu tabs and buttons, then checks what a user would see: dialog
 * texts, toasts, popup windows and the Activities or intents started. Every tap is followed by a
 * short Screens.settle so that posted UI work lands before the checks. Started Activities are
 * popped from the application's queue and built with Robolectric in nextPage. Each check reads
 * what the previous tap left behind, so the order of taps and lookups inside a test matters.
 */
package net.valvarex.demo

import android.Manifest.permission.CALL_PHONE
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import net.valvarex.app.DemoApplication
import net.valvarex.app.R
import net.valvarex.app.login.ui.BaseLoginActivity
import net.valvarex.app.web.WebHost
import net.valvarex.demo.ui.DemoMainActivity
import net.valvarex.host.Screens
import net.valvarex.navigation.NavigationMenu
import net.valvarex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The demo program as its user meets it: DemoApplication, DemoMainActivity and its three tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DemoApplication::class)
class DemoProgramTest {
    private lateinit var activity: DemoMainActivity

    @Before
    fun start() {
        StubServer.start()
        // The stub backend and its H5 pages are up before the main screen is built, so fetches
        // made by the demo screens reach them.
        StubServer.serveH5()
        activity = Robolectric.buildActivity(DemoMainActivity::class.java).setup().get()
        Screens.settle(300)
    }

    /**
     * Clicks the row at that adapter position; findViewHolderForAdapterPosition gives null for a
     * row not laid out, and !! turns that into a failure.
     */
    private fun tab(position: Int) = click(
        activity.findViewById<NavigationMenu>(R.id.mainMenu).recyclerView!!.findViewHolderForAdapterPosition(position)!!.itemView
    )

    private fun click(view: View?) {
        // A view that was not found fails here with a NullPointerException rather than passing
        // silently.
        view!!.performClick()
        Screens.settle(100)
    }

    private fun press(id: Int) = click(activity.findViewById(id))

    /**
     * The most recent dialog; last() throws when none has been shown.
     */
    private fun dialog(): Dialog = Screens.dialogs().last()

    private fun texts(dialog: Dialog) = Screens.texts(dialog.window!!.decorView)

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** The page the program started last, opened as Android would. */
    private fun nextPage(): Activity {
        // nextStartedActivity removes the intent from the queue, so each call consumes one started
        // Activity; the class to build is loaded from the intent's component name.
        val intent: Intent = shadowOf(activity.application).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { Screens.settle(300) }
    }

    @Test
    fun galleryDialogsOpenAndTheirButtonsAct() {
        tab(1)
        press(R.id.btn_normal_dialog)
        // The dialog's texts in the order Screens.texts lists them: title, content, then the two
        // buttons.
        assertEquals(listOf("文本对话框", "内容", "YY", "XX"), texts(dialog()))
        click(dialog().findViewById(R.id.dialog_confirm_id))
        assertEquals("确认", toast())

        press(R.id.btn_dialog_list)
        click(Screens.find(dialog().window!!.decorView, "333"))
        assertEquals("333", toast())

        press(R.id.btn_popup_dialog)
        val popup = dialog()
        click(popup.findViewById(R.id.dialog_confirm_id))
        assertFalse(popup.isShowing)

        press(R.id.btn_dropdown_r_dialog)
        // The dropdown is a PopupWindow, not a Dialog, so its item is looked up in the
        // application's latest popup window.
        click(Screens.find(shadowOf(activity.application).latestPopupWindow.contentView, "yy"))
        assertEquals("yy", toast())

        press(R.id.btn_download_dialog)
        val upgrade = dialog()
        click(upgrade.findViewById(R.id.dialog_confirm_id))
        assertFalse(upgrade.isShowing)

        // the picture comes from the replacement backend
        press(R.id.btn_img_dialog)
        // Waits up to 5000 ms, stopping early once a dialog holding the image view exists, because
        // the picture is fetched before it is shown.
        Screens.settle(5000) { Screens.dialogs().any { it.findViewById<View>(R.id.dialog_image_id) != null } }
        val imageDialog = dialog()
        val image = imageDialog.findViewById<ImageView>(R.id.dialog_image_id)
        assertNotNull(image.drawable)
        // The tap goes to the image's parent container; it must toast the image's URL string and
        // close the dialog.
        click(image.parent as View)
        assertEquals(activity.getString(R.string.demo_image_url_1), toast())
        assertFalse(imageDialog.isShowing)
    }

    @Test
    fun homeButtonsLeadToLoginModifyPasswordAndBindPhone() {
        press(R.id.btn_to_login)
        val login = nextPage()
        assertEquals(BaseLoginActivity::class.java, login.javaClass)
        // The login screen is recognised by its SMS login label among its texts.
        assertTrue(Screens.texts(login.window.decorView).contains("[SMS Login / Register]"))
        press(R.id.btn_to_modify_pwd)
        // The first text of the started page is its title.
        assertEquals("Change Password", Screens.texts(nextPage().window.decorView)[0])
        press(R.id.btn_to_bind_phone)
        assertEquals("Bind Mobile Number", Screens.texts(nextPage().window.decorView)[0])
    }

    @Test
    fun h5EntriesOpenTheirPages() {
        // Granted before the hotline tap at the end of this test, which must start a tel: intent.
        shadowOf(activity.application).grantPermissions(CALL_PHONE)
        tab(2)
        press(R.id.btn_normal_h5)
        val page = nextPage()
        val message = WebHost.webView(page)
        assertTrue(shadowOf(message).lastLoadedUrl.startsWith("http://127.0.0.1/standard/message-center-home.html"))
        assertEquals(200, WebHost.load(message))
        // The stub page's title is its own path, and WebHost.title reads it from the page's title
        // tag.
        assertEquals("standard/message-center-home.html", WebHost.title)
        assertFalse(page.findViewById<View>(R.id.web_error_layout_id).isShown)
        press(R.id.btn_fullscreen_h5)
        // The full-screen entry opens the same kind of page with fullScreen=true added to the
        // query.
        assertTrue(shadowOf(WebHost.webView(nextPage())).lastLoadedUrl.contains("&fullScreen=true"))

        press(R.id.btn_pdf_page)
        // The PDF entry is only inspected through its intent extras, not opened.
        val pdf = shadowOf(activity.application).nextStartedActivity
        assertEquals("pdf_page", pdf.getStringExtra("to"))
        assertEquals(activity.getString(R.string.demo_pdf_url), pdf.getStringExtra("url"))

        press(R.id.btn_custom_tel)
        val tel = shadowOf(activity.application).latestPopupWindow.contentView
        assertEquals(listOf("Customer Service Hotline", "[Close]", "aa 95555", "bb 95588", "Cancel"), Screens.texts(tel))
        // The number's parent row takes the tap; the started intent must dial that number.
        click(Screens.find(tel, "bb 95588")!!.parent as View)
        assertEquals("tel:95588", shadowOf(activity.application).nextStartedActivity.dataString)
    }

    @Test
    fun apiTestsShowTheBackendsAnswer() {
        tab(2)
        press(R.id.btn_test_get)
        // Waits up to 5000 ms or until the backend's answer shows up in a dialog.
        Screens.settle(5000) { Screens.dialogs().isNotEmpty() }
        val get = texts(dialog())
        assertEquals("GET 回包", get[0])
        // The GET answer carries the H5 base, which must be the stub server's /h5.
        assertTrue(get[1], get[1].contains("\"h5\":\"${StubServer.baseUrl}/h5\""))
        assertNotNull(dialog().findViewById<View>(R.id.dialog_confirm_id).background)  // white "Confirm" drawn on its fill
        click(dialog().findViewById(R.id.dialog_confirm_id))

        press(R.id.btn_test_post)
        Screens.settle(5000) { Screens.dialogs().isNotEmpty() }
        val post = texts(dialog())
        assertEquals("POST 回包", post[0])
        // The POST answer must contain the version number the stub backend returns.
        assertTrue(post[1], post[1].contains("\"versionNumber\":\"1.8.0\""))
    }
}
