/*
 * Exercises fund search opened from the home title bar. Typing waits out the screen's pause, after
 * which the pager moves to the result page. The star on a result adds the fund to, or removes it
 * from, the server's default favourite group, and clearing the text goes back to the history page.
 * The tests poll with waitUntil for the hot ranking, the favourite groups and the results, and
 * read the server's favourites straight through HttpBuilder.apiService to see what the stars did.
 * The second test changes a favourite behind the screen and checks that the star tap then shows
 * the server's message.
 */
package net.valvarex.harvest

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.runBlocking
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.harvest.MainScreen.followStartedActivity
import net.valvarex.harvest.MainScreen.itemView
import net.valvarex.harvest.MainScreen.signIn
import net.valvarex.harvest.MainScreen.startMain
import net.valvarex.harvest.MainScreen.texts
import net.valvarex.harvest.MainScreen.waitUntil
import net.valvarex.harvest.search.ui.SearchHistoryFragment
import net.valvarex.harvest.search.viewmodel.SearchHistoryViewModel
import net.valvarex.remote.HttpBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Fund search from the home title bar, with history, hot ranking, results and favourites. */
@RunWith(RobolectricTestRunner::class)
class FundSearchTest {

    private fun openSearch(): BaseContainerActivity {
        val main = startMain()
        // The tap on the home title bar's tips area starts the search page, which
        // followStartedActivity builds.
        main.findViewById<View>(R.id.tips_layout_id).performClick()
        return followStartedActivity()
    }

    /** Types into the search field and lets the program's 500 ms pause pass. */
    private fun BaseContainerActivity.type(text: String) {
        findViewById<EditText>(R.id.searchEt).setText(text)
        // Idles the main looper for 600 ms, past the 500 ms pause, so the search for the typed
        // text has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    /**
     * Pager index 0 is the history page and 1 the result page, as the tests below expect.
     */
    private val BaseContainerActivity.page get() = findViewById<ViewPager>(R.id.searchViewPager).currentItem
    private val BaseContainerActivity.results get() = findViewById<RecyclerView>(R.id.resultSearchRecyclerViewId)

    /**
     * The mipmap the first result's star was drawn from: ic_in_fav_already when starred,
     * ic_add_fav when not.
     */
    private fun BaseContainerActivity.star(): Int =
        shadowOf(results.itemView(0).findViewById<ImageView>(R.id.addFavIv).drawable).createdFromResId

    private fun favourites(): List<String?> =
        runBlocking { HttpBuilder.apiService.querySelfGroup() }.data.single { it.isDefault == 1 }.stocks!!.map { it.stockCode }

    /** The history page has what it waits for: the favourite groups (their default group) and the history. */
    private fun BaseContainerActivity.groupsLoaded(): Boolean {
        // Nested fragments are reached through each childFragmentManager, so the history fragment
        // is found at any depth.
        fun all(fragments: FragmentManager): List<Fragment> = fragments.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val history = all(supportFragmentManager).filterIsInstance<SearchHistoryFragment>().single()
        // ViewModelProvider on the fragment gives the fragment's own ViewModel; a non-null history
        // list, even an empty one, means it has loaded.
        return ViewModelProvider(history)[SearchHistoryViewModel::class.java].historyList.value != null
    }

    /** Searches [key] and stars its one result. */
    private fun BaseContainerActivity.searchAndStar(key: String, star: Int) {
        type(key)
        // Requiring exactly one result whose text contains the key keeps the previous search's
        // list from passing.
        waitUntil("the results for $key") { page == 1 && results.adapter!!.itemCount == 1 && results.itemView(0).texts().any { key in it } }
        results.itemView(0).findViewById<View>(R.id.addFavIv).performClick()
        // The star changes only after the server has answered, so its drawable is polled.
        waitUntil("the star of $key") { star() == star }
    }

    @Test
    fun searchShowsRankingResultsAndHistoryAndTheStarsChangeTheServersFavourites() {
        signIn()
        val search = openSearch()
        val hot = search.findViewById<RecyclerView>(R.id.searchHotStockRecyclerId)
        // Four hot entries, and the groups loaded, before any search is typed.
        waitUntil("the hot ranking and the favourite groups") { hot.adapter!!.itemCount == 4 && search.groupsLoaded() }
        assertEquals(listOf("Harvest ..."), hot.itemView(0).texts())

        search.searchAndStar("Greater China", R.mipmap.ic_in_fav_already)
        search.searchAndStar("Money Market", R.mipmap.ic_in_fav_already)
        // The server's default group after the two stars, in the order it returns them.
        assertEquals(listOf("HK0000001001", "HK0000001002", "HK0000001003"), favourites())
        // A second tap on Money Market's star removes that fund again.
        search.results.itemView(0).findViewById<View>(R.id.addFavIv).performClick()
        waitUntil("the star off") { search.star() == R.mipmap.ic_add_fav }
        assertEquals(listOf("HK0000001001", "HK0000001002"), favourites())

        // A key that matches nothing shows the empty view on the result page.
        search.type("Nothing like this")
        waitUntil("the empty result") { search.page == 1 && search.findViewById<View>(R.id.resultSearchEmptyId).visibility == View.VISIBLE }
        search.type("")
        // Clearing the text returns to the history page as soon as the pause has passed.
        assertEquals(0, search.page)
        val history = search.findViewById<RecyclerView>(R.id.historySearchRecyclerViewId)
        waitUntil("the history") { history.adapter!!.itemCount == 3 }
        // History lists the three searches newest first, one text per row.
        assertEquals(listOf("Nothing like this", "Money Market", "Greater China"), (0..2).map { history.itemView(it).texts().single() })
    }

    @Test
    fun aFavouriteChangedElsewhereGetsTheServersMessage() {
        signIn()
        val search = openSearch()
        waitUntil("the favourite groups") { search.groupsLoaded() }
        // Added straight on the server after the screen loaded its groups, so the screen still
        // shows this fund as not starred.
        runBlocking { HttpBuilder.apiService.addFundSelf(1, "HK0000001003") }
        // The star must end up off: the add is refused because the fund is already a favourite.
        search.searchAndStar("Money Market", R.mipmap.ic_add_fav)
        // The refusal reaches the user as the server's message in a toast.
        waitUntil("the server's message") { ShadowToast.getTextOfLatestToast() == "Already in favourites" }
        assertEquals(R.mipmap.ic_add_fav, search.star())
    }
}
