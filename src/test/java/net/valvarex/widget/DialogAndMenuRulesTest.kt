/*
 * Drives two widgets in a bare Robolectric activity. The upgrade dialog must hide its cancel row
 * and stay open when the upgrade is forced. When it is optional, cancel must run the callback and
 * close the dialog. The tab menu must leave the selection alone while the intercept listener
 * returns true. Once it returns false, the click must reach onMenuClicked and move the selection
 * to the clicked tab.
 */
package net.valvarex.widget

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import net.valvarex.navigation.MarkAttrs
import net.valvarex.navigation.Menu
import net.valvarex.navigation.MenuAttrs
import net.valvarex.navigation.NavigationMenu
import net.valvarex.navigation.OnMenuInterceptListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The upgrade dialog's buttons and the tab menu's click rules (main tabs, home and "Mine" menus). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DialogAndMenuRulesTest {
    /**
     * setup() carries the plain Activity through create, start and resume, so it can host both the
     * dialog and the menu view.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * onConfirm answers true to every click, and only the dialog, the first element of the
     * returned pair, is used.
     */
    private fun upgradeDialog(force: Boolean, onCancel: () -> Unit) = DialogUtils.showUpgradeDialog(
        activity, "https://127.0.0.1/app.apk", "2.0.0", TextView(activity), "Upgrade now", "Later",
        isForceUpgrade = force, onConfirm = { true }, onCancel = onCancel
    ).first

    /**
     * Idling the main looper runs any work the click posted, so the assertions see where it ended.
     */
    private fun click(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun forcedUpgradeCannotBeDismissedOptionalOneCanBePutOff() {
        val forced = upgradeDialog(force = true) {}
        // A forced upgrade hides the whole cancel row, and even a confirm click must leave the
        // dialog showing.
        assertEquals(View.GONE, forced.findViewById<View>(R.id.dialog_cancel_layout_id).visibility)
        click(forced.findViewById(R.id.dialog_confirm_id))
        assertTrue(forced.isShowing)

        var later = false
        val optional = upgradeDialog(force = false) { later = true }
        click(optional.findViewById(R.id.dialog_cancel_id))
        assertTrue(later)
        assertFalse(optional.isShowing)
    }

    @Test
    fun menuClickSelectsTheTabUnlessIntercepted() {
        // Both members of each pair are the tab's name, which is what onMenuClicked later reports
        // as the title.
        val menus = listOf("Home", "Mine").map { Menu(MenuAttrs(Pair(it, it)), MarkAttrs()) }
        val clicked = mutableListOf<String?>()
        var intercept = true
        val nav = NavigationMenu(activity)
        activity.setContentView(nav)
        nav.replaceMenus(menus)
        // Tab 0 is selected before the listener is set, so the intercepted click can be shown to
        // leave it selected.
        nav.setDisplayedItem(0)
        nav.setOnMenuInterceptListener(object : OnMenuInterceptListener {
            // Reading the var on every call lets one listener intercept the first click and pass
            // the second.
            override fun onMenuIntercepted(item: Menu, title: String?, position: Int) = intercept
            override fun onMenuClicked(item: Menu, title: String?, position: Int): Boolean {
                clicked.add(title)
                return true
            }
        })
        // The RecyclerView needs this idle to lay out its items before the view holder at position
        // 1 exists.
        shadowOf(Looper.getMainLooper()).idle()
        val mine = nav.recyclerView!!.findViewHolderForAdapterPosition(1)!!.itemView

        click(mine)
        assertTrue(clicked.isEmpty())
        assertTrue(menus[0].isSelected)

        intercept = false
        click(mine)
        assertEquals(listOf<String?>("Mine"), clicked)
        assertTrue(menus[1].isSelected)
        assertFalse(menus[0].isSelected)
    }
}
