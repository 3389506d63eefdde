// Stand-in for androidx.navigation:navigation-ui (NavigationView.setupWithNavController), which Maven Central does
// not serve at a version that goes with navigation-fragment 2.7.7. Written from its caller (BaseLoginActivity).
package androidx.navigation.ui

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.google.android.material.navigation.NavigationView

/** A menu item of the view navigates to the destination of the same id; the current destination's item is checked. */
fun NavigationView.setupWithNavController(navController: NavController) {
    setNavigationItemSelectedListener { item ->
        if (navController.graph.findNode(item.itemId) == null) false
        else {
            // Unlike the library, this stub leaves an enclosing drawer open.
            navController.navigate(item.itemId)
            true
        }
    }
    navController.addOnDestinationChangedListener { _, destination, _ ->
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            var node: NavDestination? = destination
            while (node != null && node.id != item.itemId) node = node.parent
            item.isChecked = node != null
        }
    }
}
