/*
 * Checks that an account signing in after another does not see the earlier account's search
 * history. The first account searches, a second login switches users, and the search page opened
 * again is asked for its history view model. The row count is only checked once historyList holds
 * a value, so zero rows means an empty history that has been read, not one still loading.
 */
package net.valvarex.harvest

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.app.setting.SettingsPages
import net.valvarex.harvest.MainScreen.followStartedActivity
import net.valvarex.harvest.MainScreen.signIn
import net.valvarex.harvest.MainScreen.startMain
import net.valvarex.harvest.MainScreen.waitUntil
import net.valvarex.harvest.search.ui.SearchHistoryFragment
import net.valvarex.harvest.search.viewmodel.SearchHistoryViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The search history belongs to the account that searched. A class of its own: the search repository keeps the
 * application it first met, and each test of a class starts another.
 */
@RunWith(RobolectricTestRunner::class)
class SearchHistoryTest {

    /**
     * Each call starts a fresh MainActivity and taps the search tip; followStartedActivity then
     * creates and resumes the activity that tap started.
     */
    private fun openSearch(): BaseContainerActivity {
        startMain().findViewById<View>(R.id.tips_layout_id).performClick()
        return followStartedActivity()
    }

    private fun BaseContainerActivity.history(): SearchHistoryViewModel {
        // Walks every child fragment manager, so a SearchHistoryFragment is found at any depth;
        // single fails if there is none or more than one.
        fun all(fragments: FragmentManager): List<Fragment> = fragments.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        // Scoped to the fragment, the provider gives the view model the fragment itself uses.
        return ViewModelProvider(all(supportFragmentManager).filterIsInstance<SearchHistoryFragment>().single())[SearchHistoryViewModel::class.java]
    }

    @Test
    fun theNextAccountDoesNotSeeTheSearchHistoryOfTheLast() {
        signIn()
        val search = openSearch()
        search.findViewById<EditText>(R.id.searchEt).setText("Greater China")
        // Moving the clock on 600 ms lets timed work posted by the text change fall due, so the
        // pager can move to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        waitUntil("the results") { search.findViewById<ViewPager>(R.id.searchViewPager).currentItem == 1 }

        // Logs in as another account, with nothing cleared in between.
        SettingsPages.signIn("U880002", "Harvest88")
        val next = openSearch()
        waitUntil("the history") { next.history().historyList.value != null }
        // A list with no adapter counts as zero rows.
        assertEquals(0, next.findViewById<RecyclerView>(R.id.historySearchRecyclerViewId).adapter?.itemCount ?: 0)
    }
}
