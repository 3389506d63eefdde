package net.valvarex.host

import android.view.View
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import net.valvarex.app.DemoApplication
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.app.web.WebHost
import net.valvarex.demo.ui.DemoMainActivity
import net.valvarex.navigation.NavigationMenu
import net.valvarex.stubserver.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part for the demo program: the replacement backend, then DemoApplication and DemoMainActivity, as
 * Android would start them; taps each bottom tab and prints what its page shows, opens the H5 tab's message-centre
 * page (normal and full screen; the backend serves it on port 80 too), then asks the backend through the H5 tab's
 * GET test and prints the answer dialog.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = DemoApplication::class)
class DemoHost {

    @Test
    fun run() {
        // start() gives the port the backend listens on.
        println("Replacement backend on ${StubServer.baseUrl} (port ${StubServer.start()})")
        StubServer.serveH5()
        // Created, started and resumed, as Android would do.
        val activity = Robolectric.buildActivity(DemoMainActivity::class.java).setup().get()
        Screens.settle()
        val menu = activity.findViewById<NavigationMenu>(R.id.mainMenu)
        val pager = activity.findViewById<ViewPager>(R.id.mainPager)
        val tabs = Screens.texts(menu)
        println("=== ${activity.javaClass.name}, bottom tabs: $tabs")
        // One tap per pager page. This assumes the menu has an item for each page.
        for (i in 0 until pager.adapter!!.count) {
            tapTab(menu, i)
            Screens.settle()
            // This relies on the fragment manager listing the pages in page order, with no other
            // fragments.
            val page = activity.supportFragmentManager.fragments[pager.currentItem]
            println("=== Tab ${i + 1}: ${page.javaClass.name}")
            Screens.texts(page.requireView()).forEach { println("    $it") }
        }
        for (button in listOf(R.id.btn_normal_h5, R.id.btn_fullscreen_h5)) {
            println("  (pressing [${activity.findViewById<Button>(button).text}])")
            activity.findViewById<View>(button).performClick()
            // Each H5 button starts a container activity. Its web view is loaded here, then the
            // screen is shown.
            val page = WebHost.nextActivity(BaseContainerActivity::class.java)
            val web = WebHost.webView(page)
            println("  loading ${shadowOf(web).lastLoadedUrl}: HTTP ${WebHost.load(web)}, title \"${WebHost.title}\"")
            Screens.show(page)
        }
        println("  (pressing [Test GET])")
        activity.findViewById<View>(R.id.btn_test_get).performClick()
        // Gives the GET request up to 3 s to come back before the dialogs are read.
        Screens.settle(3000)
        Screens.dialogs().forEach { dialog ->
            println("  --- dialog")
            Screens.texts(dialog.window!!.decorView).forEach { println("    $it") }
        }
    }

    private fun tapTab(menu: NavigationMenu, position: Int) {
        // A plain click with no spacing. The settle between tabs (1500 ms of real time) already
        // exceeds 800 ms.
        menu.recyclerView!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
}
