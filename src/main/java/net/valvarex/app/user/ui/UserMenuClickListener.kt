/*
 * Routes every navigation menu click to PageManager, using the item's tag (empty when null) and
 * first text value, and never intercepts.
 */
package net.valvarex.app.user.ui

import net.valvarex.common.manager.PageManager
import net.valvarex.navigation.Menu
import net.valvarex.navigation.NavigationMenu
import net.valvarex.navigation.OnMenuInterceptListener

class UserMenuClickListener internal constructor(private val menu: NavigationMenu) : OnMenuInterceptListener {
    override fun onMenuClicked(item: Menu, title: String?, position: Int): Boolean {
        PageManager.toPage(menu.context, item.menuTag ?: "", item.attrs.textPair.first, menu)
        // Returning true marks the click as handled after navigating.
        return true
    }

    override fun onMenuIntercepted(item: Menu, title: String?, position: Int): Boolean =
        false

}
