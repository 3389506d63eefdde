/*
 * Covers the Mine tab and the settings pages reached from it, under Robolectric against the stub
 * backend, with a fresh sign-in before each test. Pages are reached either by tapping the real
 * main screen (mineTab) or directly through SettingsPages.open. Each change is then awaited in the
 * backend's customer settings, read back by setting(code), or in local stores such as ThemeUtil
 * and PreferencesUtils. The message-centre test also drives the web host through WebHost: it sends
 * a bridge message into the page and reads back what the app sends to it.
 */
package net.valvarex.app.setting

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import net.valvarex.app.R
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.ui.BaseLoginActivity
import net.valvarex.app.setting.SettingsPages.confirmDialog
import net.valvarex.app.setting.SettingsPages.page
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.web.WebHost
import org.json.JSONObject
import net.valvarex.app.user.ui.UserFragment
import net.valvarex.app.setting.ui.MessageSettingFragment
import net.valvarex.harvest.home.ui.MainActivity
import net.valvarex.navigation.NavigationMenu
import net.valvarex.app.setting.SettingsPages.latestDialog
import net.valvarex.app.setting.SettingsPages.waitUntil
import net.valvarex.app.utils.ThemeUtil
import net.valvarex.host.Screens
import net.valvarex.remote.HttpBuilder
import net.valvarex.stubserver.StubServer
import net.valvarex.toolkit.PreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Mine tab leading to these pages, logout, general settings and clear cache, quote colours and flashing, push preferences, about. */
@RunWith(RobolectricTestRunner::class)
class SystemSettingTest {
    @Before
    fun signIn() = SettingsPages.signIn()

    /**
     * Fetches one customer-setting group, such as APP or QUOTATION, from the backend as text, so
     * assertions match key=value substrings.
     */
    private fun setting(code: String) = runBlocking { HttpBuilder.apiService.getCustomerSetting(code) }.data.toString()

    /** The Mine tab of the main screen, as a tap on it shows it. */
    private fun mineTab(): View {
        // Builds a new MainActivity on each call; once the Mine item is shown, its fragment
        // manager holds the UserFragment.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<NavigationMenu>(R.id.mainMenu).setDisplayedItemClicked(4) // "Mine"
        SettingsPages.idle()
        // first fails the test if the tab switch added no UserFragment.
        return main.supportFragmentManager.fragments.filterIsInstance<UserFragment>().first().requireView()
    }

    @Test
    fun mineTabLeadsToTheProfileAndTheSystemSettings() {
        val mine = mineTab()
        mine.findViewById<View>(R.id.user_info_root).performClick()
        // The profile row only checks the started intent's to extra; the settings row's activity
        // is then really built by followStartedActivity.
        assertEquals("user_info_page", shadowOf(SettingsPages.app).nextStartedActivity.getStringExtra("to"))
        mine.findViewById<NavigationMenu>(R.id.userBusinessMenu).setDisplayedItemClicked(1) // "System settings"
        val settings = SettingsPages.followStartedActivity()
        // The exit row is shown to a signed-in user, and the logout test relies on it.
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.set_exit_layout_id).visibility)
    }

    @Test
    fun logoutGoesBackToTheLoginPageAsAVisitorWhoSeesNoProfile() {
        // The profile opens first so its nickname loads, which shows what a signed-in user sees
        // before the visitor profile is compared later.
        val profile = SettingsPages.open("user_info_page")
        waitUntil("profile") { profile.findViewById<TextView>(R.id.tv_nickname).text.toString() == "Chan Tai Man" }
        val activity = SettingsPages.open("system_setting")
        val exit = activity.findViewById<View>(R.id.set_exit_layout_id)
        assertEquals(View.VISIBLE, exit.visibility)
        exit.performClick()
        // Logout asks for confirmation, and the login activity starts asynchronously, hence the
        // peek-based wait before it is consumed.
        confirmDialog()
        waitUntil("the login page") { shadowOf(SettingsPages.app).peekNextStartedActivity() != null }
        assertEquals(BaseLoginActivity::class.java.name, shadowOf(SettingsPages.app).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        assertTrue(LoginRepository.isVisitor)

        // A fresh main screen after logout; item 0 of the business menu opens the profile, now as
        // a visitor.
        mineTab().findViewById<NavigationMenu>(R.id.userBusinessMenu).setDisplayedItemClicked(0) // "My Profile"
        val visitorProfile = SettingsPages.followStartedActivity()
        SettingsPages.idle()
        // Gathers every text in the visitor profile's view tree; none may equal the nickname,
        // account number or masked value seen while signed in.
        val shown = Screens.texts(visitorProfile.window.decorView)
        assertTrue(shown.toString(), shown.none { it in listOf("Chan Tai Man", "880001", "512*4567") })
    }

    @Test
    fun languageAndThemeGoToTheServerAndCacheIsCleared() {
        val activity = SettingsPages.open("general_setting")
        // The backend seed has the traditional language, so its box is checked once the server
        // setting arrives.
        waitUntil("server setting") { activity.findViewById<CompoundButton>(R.id.gs_tw_lan_cb_id).isChecked }
        activity.findViewById<View>(R.id.gs_cn_lan_cb_id).performClick()
        waitUntil("simplified on the server") { setting("APP").contains("language=simplified") }
        // The local language config follows the choice too, and the test pins its stored value.
        assertEquals(5, ThemeUtil.getLanguageConfig(activity))
        activity.findViewById<View>(R.id.gs_deep_cb_id).performClick()
        waitUntil("dark on the server") { setting("APP").contains("theme=dark") }
        // a page opened now draws its title bar in the dark theme's colour, under its light title
        val title = (SettingsPages.open("system_setting").findViewById<ImageView>(R.id.base_custom_back_iv).drawable as GradientDrawable)
        // getColor is null when no solid colour was set, so the !! fails loudly if the back icon
        // is not a solid fill of the expected ARGB value.
        assertEquals(0xFF1E2026.toInt(), title.color!!.defaultColor)

        // Seeds a cached preference so clearing the cache has a visible effect: after confirming,
        // the key must read back as empty.
        PreferencesUtils.putString(activity, "sp_common_config", "area_code_update", "2025-06-30")
        activity.findViewById<View>(R.id.gs_cc_hint_tv_id).performClick()
        confirmDialog()
        assertEquals(activity.getString(R.string.gs_clear_cache_success_hint), ShadowToast.getTextOfLatestToast())
        assertEquals("", PreferencesUtils.getString(activity, "sp_common_config", "area_code_update", ""))
    }

    @Test
    fun quoteColoursAndFlashingGoToTheServer() {
        val activity = SettingsPages.open("quotation_setting")
        val red = activity.findViewById<CompoundButton>(R.id.qs_rg_cb_id)
        waitUntil("red up") { red.isChecked }
        activity.findViewById<View>(R.id.qs_gr_cb_id).performClick()
        waitUntil("green up on the server") { setting("QUOTATION").contains("upDownColor=green") }
        // The green-up choice also rewrites the local theme config, which must land on one of the
        // three values listed.
        assertTrue(ThemeUtil.getThemeConfig(activity) in listOf(2, 4, 6))
        activity.findViewById<CompoundButton>(R.id.qs_flicker_cb_id).performClick()
        waitUntil("flashing on the server") { setting("QUOTATION").contains("priceTwinkle=true") }
    }

    @Test
    fun theQuoteColourAlreadyChosenKeepsTheDarkTheme() {
        // Starts from THEME_BLACK_RED; tapping the red option that is already in effect must leave
        // that stored theme as it was.
        ThemeUtil.putThemeConfig(SettingsPages.app, ThemeUtil.THEME_BLACK_RED)
        val activity = SettingsPages.open("quotation_setting")
        activity.findViewById<View>(R.id.qs_rg_cb_id).performClick()
        assertEquals(ThemeUtil.THEME_BLACK_RED, ThemeUtil.getThemeConfig(activity))
    }

    @Test
    fun aFontSizeChangedOnTheServerIsApplied() {
        // Changes the APP group on the backend before the page opens, so the page's own load must
        // carry font 3 into the local setting.
        runBlocking { HttpBuilder.apiService.updateCustomerSetting("APP", JSONObject().put("language", "traditional").put("theme", "light").put("font", 3)) }
        val activity = SettingsPages.open("general_setting")
        waitUntil("the server's font size") { ThemeUtil.getGlobalFontInt(activity) == 3 }
    }

    @Test
    fun messageCentreTitleIconsOpenThePushPreferencesAndReadAll() {
        mineTab().findViewById<View>(R.id.message_icon).performClick()
        val centre = SettingsPages.followStartedActivity()
        val web = WebHost.webView(centre)
        WebHost.load(web)
        // The message centre is a web page; after it loads, a showReadAll bridge call with isShow
        // true brings up the read-all icon used at the end of the test.
        WebHost.send(web, "msg", "showReadAll", JSONObject().put("clearType", "msgCenter").put("isShow", "true"))

        centre.findViewById<View>(R.id.title_right_more_id).performClick() // the settings icon
        val activity = SettingsPages.followStartedActivity()
        // The settings icon opens a container whose content fragment must be
        // MessageSettingFragment.
        assertTrue(activity.page<BaseFragment>() is MessageSettingFragment)
        val news = activity.findViewById<CompoundButton>(R.id.msgSettingNewsCb)
        val trades = activity.findViewById<CompoundButton>(R.id.msgSettingOrderCb)
        // In the seed, trade pushes are on and news is off.
        waitUntil("server preferences") { trades.isChecked }
        assertEquals(false, news.isChecked)
        // Flattens every group's subTypes, treating null as empty, and reads the push flag of the
        // XWZX entry; first fails if that entry is missing.
        val newsOnServer = { runBlocking { HttpBuilder.apiService.queryMsgSetting() }.data.flatMap { it.subTypes ?: emptyList() }
            .first { it.code == "XWZX" }.isPushOn() }
        news.performClick()
        waitUntil("news on the server") { newsOnServer() }
        // A second tap must turn the news push off again on the server, so both directions are
        // checked.
        news.performClick()
        waitUntil("news off on the server") { !newsOnServer() }

        centre.findViewById<View>(R.id.tips_id).performClick() // the read-all icon
        confirmDialog()
        // After confirming, the app must send the page a message whose data JSON names readAll;
        // the !! fails if nothing was sent.
        assertEquals("readAll", JSONObject(WebHost.toPage(web)!!.getString("data")).getString("name"))
    }

    @Test
    fun aboutShowsTheVersionCheckAndOpensTheLegalTexts() {
        // Declared with var because the page is reopened after the server's version changes; info
        // reads whichever activity is current.
        var activity = SettingsPages.open("about_page")
        val info = { activity.findViewById<TextView>(R.id.content_info_id).text.toString() }
        waitUntil("latest") { info().endsWith(activity.getString(R.string.about_us_newest_version)) }
        val legal = activity.findViewById<RecyclerView>(R.id.about_list_id)
        // Robolectric lays no list out, so the first row is created and bound by hand through the
        // adapter before it is clicked.
        val row = legal.adapter!!.let { it.createViewHolder(legal, 0).also { h -> it.bindViewHolder(h, 0) } }
        row.itemView.performClick()
        val web = shadowOf(SettingsPages.app).nextStartedActivity
        assertEquals("web_page", web.getStringExtra("to"))
        // Legal texts open as a web page whose URL lies under the stub server's base URL.
        assertTrue(web.getStringExtra("url")!!.startsWith(StubServer.baseUrl))

        // Raising the server's version makes a freshly opened page offer an upgrade, and tapping
        // it shows a dialog titled with that version.
        StubServer.setVersion("1.9.0")
        activity = SettingsPages.open("about_page")
        waitUntil("upgrade") { info().endsWith(activity.getString(R.string.about_us_click_upgrade)) }
        activity.findViewById<View>(R.id.content_info_id).performClick()
        val title = latestDialog().findViewById<TextView>(R.id.upgrade_dialog_title)
        assertTrue(title.text.toString(), title.text.toString().endsWith("v1.9.0"))
    }
}
