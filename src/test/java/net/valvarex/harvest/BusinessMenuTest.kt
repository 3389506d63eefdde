/*
 * Opens the all-functions page from the last entry of the home function menu, taps every entry of
 * every module on it and checks where each one leads. Most entries start the web page Activity
 * with a URL under the stub server's /h5 base followed by the path in the h5 map. Redeem Funds
 * switches the main pager to the trade tab, and Customer Service shows a popup. The MainScreen
 * helpers handle sign-in, starting MainActivity, following started Activities and polling with
 * waitUntil. Without a trade sign-in, the first entry of the second module must start the trade
 * login.
 */
package net.valvarex.harvest

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import net.valvarex.app.R
import net.valvarex.app.login.ui.BaseLoginActivity
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.harvest.MainScreen.app
import net.valvarex.harvest.MainScreen.clickItem
import net.valvarex.harvest.MainScreen.followStartedActivity
import net.valvarex.harvest.MainScreen.itemView
import net.valvarex.harvest.MainScreen.nextStarted
import net.valvarex.harvest.MainScreen.signIn
import net.valvarex.harvest.MainScreen.startMain
import net.valvarex.harvest.MainScreen.startedPage
import net.valvarex.harvest.MainScreen.texts
import net.valvarex.harvest.MainScreen.tradeSignIn
import net.valvarex.harvest.MainScreen.waitUntil
import net.valvarex.harvest.home.ui.MainActivity
import net.valvarex.navigation.NavigationMenu
import net.valvarex.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The "All functions" page reached from the home menu, and where each of its entries leads. */
@RunWith(RobolectricTestRunner::class)
class BusinessMenuTest {

    // entry title -> the H5 path it opens (null: the trade tab or the customer service numbers)
    private val h5 = mapOf(
        "Buy Funds" to "/product.html?type=placement", "Redeem Funds" to null,
        "High-end Products" to "/product.html?type=placement", "Preferred Funds" to "/product.html?type=optimization",
        "Deposit" to "/deposit-and-withdrawal/#/home", "Withdraw" to "/deposit-and-withdrawal/#/money-extract",
        "Transfer Records" to "/deposit-and-withdrawal/#/money-flow", "Currency Exchange" to "/base-currency.html",
        "Trade Records" to "/trade.html#/order-list", "Capital Details" to "/trade.html#/capital-detail",
        "Statements" to "/statement-query.html", "Open an Account" to "/open-an-account/#/judge",
        "Add ID Document" to "/online-business-hall/add-certificate.html",
        "Update ID Document" to "/online-business-hall/update-certificate.html",
        "Update Address" to "/online-business-hall/update-address.html",
        "Update E-mail" to "/online-business-hall/update-email.html",
        "Update Mobile Number" to "/online-business-hall/update-mobile-number.html",
        "CRS Declaration" to "/online-business-hall/crs-auth.html", "W-8BEN Form" to "/online-business-hall/w8-ben.html",
        "Risk Assessment" to "/online-business-hall/risk-evaluation.html",
        "PI Certification" to "/online-business-hall/pi-certification.html",
        "My Messages" to "/standard/message-center-home.html", "To-dos" to "/standard/message-sys-list.html?typevalue=2200",
        "Quote Subscription" to "/subscribe.html", "My Agreements" to "/online-business-hall/agreement-list.html",
        "FAQ" to "/standard/questions-home.html", "Feedback" to "/standard/feedback.html",
        "Customer Service" to null, "About the Company" to "/company.html",
    )

    /**
     * The all-functions entry is the home menu's last item, hence itemCount - 1; the module list
     * is read from the Activity that tap started.
     */
    private fun openAllFunctions(main: MainActivity = startMain()): RecyclerView {
        val menu = main.findViewById<NavigationMenu>(R.id.homeFuncMenu).recyclerView!!
        menu.clickItem(menu.adapter!!.itemCount - 1)
        return followStartedActivity().findViewById(R.id.businessAllRv)
    }

    @Test
    fun everyEntryOfAllFunctionsOpensThePageTheCodeBuilds() {
        // Signed in to trade first so that gated entries open their pages instead of the login
        // screen.
        tradeSignIn()
        val main = startMain()
        val modules = openAllFunctions(main)
        // Titles in tap order; compared as a set at the end, so every key in h5 must be reached.
        val seen = mutableListOf<String>()
        for (m in 0 until modules.adapter!!.itemCount) {
            val entries = modules.itemView(m).findViewById<RecyclerView>(R.id.businessModuleRv)
            for (i in 0 until entries.adapter!!.itemCount) {
                // single() requires each entry to show exactly one text, its title.
                val title = entries.itemView(i).texts().single()
                entries.clickItem(i)
                // getValue throws for a title missing from h5, so an entry the map does not know
                // fails the test.
                val path = h5.getValue(title)
                if (title == "Redeem Funds") {
                    // Index 3 of the main pager is the page this entry must switch to; no Activity
                    // is started.
                    waitUntil(title) { main.findViewById<ViewPager>(R.id.mainPager).currentItem == 3 }
                } else if (title == "Customer Service") {
                    waitUntil(title) { shadowOf(app).latestPopupWindow?.isShowing == true }
                } else {
                    // peekNextStartedActivity leaves the intent queued; startedPage then takes it
                    // and gives the page key and URL.
                    waitUntil(title) { shadowOf(app).peekNextStartedActivity() != null }
                    val (page, url) = startedPage()
                    assertEquals(title, "web_page", page)
                    // Compared with startsWith, as the page may add parameters after the path.
                    assertTrue("$title: $url", url!!.startsWith("${StubServer.baseUrl}/h5$path"))
                }
                seen.add(title)
            }
        }
        assertEquals(h5.keys, seen.toSet())
    }

    @Test
    fun withoutATradeLoginATradePageSendsToTradeLogin() {
        // Only the ordinary sign-in, no trade sign-in.
        signIn()
        val modules = openAllFunctions()
        // The first entry of the second module; without a trade sign-in it must start login
        // instead of its page.
        modules.itemView(1).findViewById<RecyclerView>(R.id.businessModuleRv).clickItem(0)
        val login = nextStarted()
        assertEquals(BaseLoginActivity::class.java.name, login.component!!.className)
        // The default -1 makes a missing "what" extra fail the check, and the value must be the
        // trade login way.
        assertEquals(LoginEnterWay.TRADE.type, login.getIntExtra("what", -1))
    }
}
