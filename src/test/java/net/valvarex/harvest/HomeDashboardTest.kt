/*
 * Runs MainActivity's home tab under Robolectric against a stub backend after a sign-in, and
 * checks what the dashboard shows and where taps lead. Each test signs in, starts the activity,
 * takes the single HomeFragment's view and waits until the dashboard has filled before asserting.
 * The first test checks texts and the popup notice, then restarts the activity to confirm the
 * popup stays away. The second test taps a banner, fund, news row and daily headline and checks
 * the page each one starts. Expected texts and links match the stub server's data.
 */
package net.valvarex.harvest

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import net.valvarex.app.R
import net.valvarex.harvest.MainScreen.clickItem
import net.valvarex.harvest.MainScreen.idle
import net.valvarex.harvest.MainScreen.itemView
import net.valvarex.harvest.MainScreen.latestDialog
import net.valvarex.harvest.MainScreen.signIn
import net.valvarex.harvest.MainScreen.startMain
import net.valvarex.harvest.MainScreen.startedPage
import net.valvarex.harvest.MainScreen.texts
import net.valvarex.harvest.MainScreen.waitUntil
import net.valvarex.harvest.home.ui.HomeFragment
import net.valvarex.harvest.home.ui.MainActivity
import net.valvarex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The home tab of MainActivity after a login, filled from the replacement backend. */
@RunWith(RobolectricTestRunner::class)
class HomeDashboardTest {

    /**
     * single() fails if there is no HomeFragment or more than one, and requireView() fails if its
     * view is not created yet.
     */
    private fun home(main: MainActivity): View =
        main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView()

    /**
     * Data arrives asynchronously, so this waits until both lists have rows and both the banner
     * and daily groups are visible; checking any one of them alone could let assertions run on a
     * half-filled screen.
     */
    private fun loaded(root: View) = waitUntil("the dashboard") {
        root.findViewById<RecyclerView>(R.id.preferredFundRv).adapter!!.itemCount > 0 &&
            root.findViewById<RecyclerView>(R.id.selectedNewsRv).adapter!!.itemCount > 0 &&
            root.findViewById<View>(R.id.homeBannerGroup).visibility == View.VISIBLE &&
            root.findViewById<View>(R.id.homeDailyRoot).visibility == View.VISIBLE
    }

    @Test
    fun homeShowsTheUserBannersNoticesDailyViewsFundsAndNewsAndThePopupOnce() {
        signIn()
        val root = home(startMain())
        loaded(root)
        assertEquals("Chan Tai Man", root.findViewById<TextView>(R.id.baseUserTv).text.toString())
        val marquee = root.findViewById<View>(R.id.homeMarquee)
        assertTrue(marquee.texts().any { it.contains("System maintenance this Sunday") })
        assertTrue(root.findViewById<View>(R.id.homeDailyMarquee).texts().contains("Asian bonds steady as rates hold"))
        val funds = root.findViewById<RecyclerView>(R.id.preferredFundRv)
        assertEquals(2, funds.adapter!!.itemCount)
        assertTrue(funds.itemView(0).texts().contains("Harvest Asia Bond Fund"))
        // the server's 4.215 rounded half up
        assertTrue(funds.itemView(0).texts().contains("4.22%"))
        // a news row's card shows once its cover picture has loaded from the CMS
        val news = root.findViewById<RecyclerView>(R.id.selectedNewsRv)
        // The row exists before its card is shown, so the check waits for visibility rather than
        // reading it once.
        waitUntil("the news cover") { news.itemView(0).findViewById<View>(R.id.newsCardId).visibility == View.VISIBLE }
        // the popup notice, once a day: closed here, not shown at the next start
        val popup = latestDialog()!!
        assertTrue(popup.isShowing)
        assertEquals("Welcome", popup.findViewById<TextView>(net.valvarex.widget.R.id.dialog_title_id).text.toString())
        popup.findViewById<View>(net.valvarex.widget.R.id.dialog_confirm_id).performClick()
        idle()
        // Clears Robolectric's record of shown dialogs, so the closed popup from the first start
        // cannot satisfy the null check below.
        ShadowDialog.reset()
        loaded(home(startMain()))
        assertNull(latestDialog())
    }

    @Test
    fun aTappedBannerFundOrNewsOpensItsPage() {
        signIn()
        val root = home(startMain())
        loaded(root)
        val pager = root.findViewById<ViewPager>(com.youth.banner.R.id.bannerViewPager)
        pager.getChildAt(0).performClick()
        // The banner link is compared exactly, while the fund, news and daily links below are
        // checked only by prefix.
        assertEquals("web_page" to "${StubServer.baseUrl}/h5/product.html?type=optimization", startedPage())

        root.findViewById<RecyclerView>(R.id.preferredFundRv).clickItem(0)
        val fund = startedPage()
        // Passing the URL as the message puts the actual link in the failure report.
        assertTrue(fund.second!!, fund.second!!.startsWith("${StubServer.baseUrl}/h5/fund-details.html?isin=HK0000001001"))

        root.findViewById<RecyclerView>(R.id.selectedNewsRv).clickItem(0)
        assertTrue(startedPage().second!!.startsWith("${StubServer.baseUrl}/h5/information-detail.html?id=103"))

        // The daily marquee wraps an inner marquee view; its first child is the first headline,
        // which links to item 101, not the news list's 103.
        val daily = root.findViewById<ViewGroup>(R.id.homeDailyMarquee).findViewById<ViewGroup>(net.valvarex.widget.R.id.marqueeView_custom_id)
        daily.getChildAt(0).performClick()
        assertTrue(startedPage().second!!.startsWith("${StubServer.baseUrl}/h5/information-detail.html?id=101"))
    }
}
