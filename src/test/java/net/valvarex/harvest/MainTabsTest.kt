/*
 * Drives MainActivity's bottom navigation after signIn and checks which pager page each tab shows,
 * what the Mine page shows and which pages its entries start. Tabs are tapped through the
 * NavigationMenu's inner RecyclerView with clickItem, so each tap waits out the lists' tap limit.
 * Pages are fetched from the pager adapter by position and cast to the fragment type expected at
 * that tab.
 */
package net.valvarex.harvest

import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.runBlocking
import net.valvarex.app.R
import net.valvarex.app.login.ui.BaseLoginActivity
import net.valvarex.app.user.ui.UserFragment
import net.valvarex.app.web.ui.WebPageFragment
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.harvest.MainScreen.clickItem
import net.valvarex.harvest.MainScreen.nextStarted
import net.valvarex.harvest.MainScreen.signIn
import net.valvarex.harvest.MainScreen.startMain
import net.valvarex.harvest.MainScreen.startedPage
import net.valvarex.harvest.MainScreen.waitUntil
import net.valvarex.harvest.home.ui.MainActivity
import net.valvarex.host.Screens
import net.valvarex.navigation.NavigationMenu
import net.valvarex.remote.HttpBuilder
import net.valvarex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The tabs of MainActivity and the "Mine" tab. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {

    /**
     * recyclerView!! fails if the menu has not built its list yet; position counts menu entries
     * from 0.
     */
    private fun MainActivity.tab(position: Int) = findViewById<NavigationMenu>(R.id.mainMenu).recyclerView!!.clickItem(position)

    private val MainActivity.pager get() = findViewById<ViewPager>(R.id.mainPager)

    @Test
    fun tabsSwitchPagesAndTheTradeTabAsksForATradeLoginFirst() {
        signIn()
        val main = startMain()
        main.tab(1)
        assertEquals(1, main.pager.currentItem)
        // A fragment of another type at position 1 fails here with a ClassCastException.
        val news = main.pager.adapter!!.instantiateItem(main.pager, 1) as WebPageFragment
        main.tab(1) // the tab already shown
        // Tapping the tab already shown must leave the news page marked as shown.
        assertTrue(news.isFragmentShown)
        assertTrue(news.requireArguments().getString("url")!!.startsWith("${StubServer.baseUrl}/h5/information-home.html"))

        // Tab 3 does not switch pages: the pager stays on item 1 and a login activity is started
        // instead, with the trade entry way in its "what" extra.
        main.tab(3)
        assertEquals(1, main.pager.currentItem)
        val login = nextStarted()
        assertEquals(BaseLoginActivity::class.java.name, login.component!!.className)
        assertEquals(LoginEnterWay.TRADE.type, login.getIntExtra("what", -1))
    }

    @Test
    fun mineShowsTheUsersNameAndAvatarAndLeadsToAccountAndSettings() {
        signIn()
        // Sets the avatar on the stub backend before MainActivity starts, so the Mine page has a
        // picture to load in place of the default.
        runBlocking { HttpBuilder.apiService.updateAvatar("${StubServer.baseUrl}/static/banner.png") }
        val main = startMain()
        main.tab(4)
        assertEquals(4, main.pager.currentItem)
        val mine = (main.pager.adapter!!.instantiateItem(main.pager, 4) as UserFragment).requireView()
        waitUntil("the user") { mine.findViewById<TextView>(R.id.user_name_tv_id).text.toString() == "Chan Tai Man" }
        val avatar = mine.findViewById<ImageView>(R.id.iv_icon)
        // The avatar counts as loaded once its drawable was not created from the default avatar
        // resource.
        waitUntil("the avatar") { avatar.drawable != null && shadowOf(avatar.drawable).createdFromResId != R.mipmap.ic_default_avatar }

        val menu = mine.findViewById<NavigationMenu>(R.id.userBusinessMenu).recyclerView!!
        // Entries 0 and 1 are checked by the page name in each intent's "to" extra, one started
        // intent per click.
        menu.clickItem(0)
        assertEquals("user_info_page", startedPage().first)
        menu.clickItem(1)
        assertEquals("system_setting", startedPage().first)
        mine.findViewById<android.view.View>(R.id.user_footprint_layout).performClick()
        assertEquals("footprint_page", startedPage().first)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun mineShowsItsHeaderButtonsWithTheirWordsAndTheDefaultAvatar() {
        signIn()
        val main = startMain()
        main.tab(4)
        val mine = (main.pager.adapter!!.instantiateItem(main.pager, 4) as UserFragment).requireView()
        // Each header icon is drawn at 24x24 and kept as the set of colours whose alpha byte, the
        // top 8 bits taken by ushr 24, is not zero.
        val shown = listOf(R.id.top_right_icon, R.id.message_icon, R.id.iv_icon).map { id ->
            Screens.pixels(mine.findViewById<ImageView>(id).drawable).filter { it ushr 24 != 0 }.toSet()
        }
        // Every icon must paint something, and the three colour sets must all differ, so no two
        // icons draw the same picture.
        assertTrue(shown.all { it.isNotEmpty() })
        assertEquals(3, shown.toSet().size)
        // Screens.texts brackets button texts and image descriptions, so filtering on "[" keeps
        // only those labels, in layout order.
        assertEquals(
            listOf("[Customer Service]", "[Messages]"),
            Screens.texts(mine.findViewById(R.id.user_title_layout)).filter { it.startsWith("[") }
        )
    }
}
