package net.valvarex.harvest

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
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
import net.valvarex.remote.HttpBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J23: fund search from the home title bar, with history, hot ranking, results and favourites. */
@RunWith(RobolectricTestRunner::class)
class FundSearchTest {

    private fun openSearch(): BaseContainerActivity {
        val main = startMain()
        main.findViewById<View>(R.id.tips_layout_id).performClick()
        return followStartedActivity()
    }

    /** Types into the search field and lets the program's 500 ms pause pass. */
    private fun BaseContainerActivity.type(text: String) {
        findViewById<EditText>(R.id.searchEt).setText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    private val BaseContainerActivity.page get() = findViewById<ViewPager>(R.id.searchViewPager).currentItem
    private val BaseContainerActivity.results get() = findViewById<RecyclerView>(R.id.resultSearchRecyclerViewId)

    private fun BaseContainerActivity.star(): Int =
        shadowOf(results.itemView(0).findViewById<ImageView>(R.id.addFavIv).drawable).createdFromResId

    private fun favourites(): List<String?> =
        runBlocking { HttpBuilder.apiService.querySelfGroup() }.data.single { it.isDefault == 1 }.stocks!!.map { it.stockCode }

    @Test
    fun searchShowsRankingResultsAndHistoryAndTheStarChangesTheServersFavourites() {
        signIn()
        val search = openSearch()
        val hot = search.findViewById<RecyclerView>(R.id.searchHotStockRecyclerId)
        waitUntil("the hot ranking") { hot.adapter!!.itemCount == 4 }
        assertEquals(listOf("Harvest ..."), hot.itemView(0).texts())

        search.type("Greater China")
        waitUntil("the results") { search.page == 1 && search.results.adapter!!.itemCount == 1 }
        val item = search.results.itemView(0)
        assertTrue(item.texts().contains("Harvest Greater China Equity Fund"))
        item.findViewById<View>(R.id.addFavIv).performClick()
        waitUntil("the star") { search.star() == R.mipmap.ic_in_fav_already }
        assertTrue("HK0000001002" in favourites())
        search.results.itemView(0).findViewById<View>(R.id.addFavIv).performClick()
        waitUntil("the star off") { search.star() == R.mipmap.ic_add_fav }
        assertFalse("HK0000001002" in favourites())

        search.type("")
        assertEquals(0, search.page)
        val history = search.findViewById<RecyclerView>(R.id.historySearchRecyclerViewId)
        waitUntil("the history") { history.adapter!!.itemCount == 1 }
        assertEquals(listOf("Greater China"), history.itemView(0).texts())
    }

    @Test
    fun noResultShowsTheEmptyPageAndAFavouriteChangedElsewhereGetsTheServersMessage() {
        signIn()
        val search = openSearch()
        search.type("Nothing like this")
        waitUntil("the empty result") { search.page == 1 && search.findViewById<View>(R.id.resultSearchEmptyId).visibility == View.VISIBLE }

        search.type("Money Market")
        waitUntil("the results") { search.results.adapter!!.itemCount == 1 }
        runBlocking { HttpBuilder.apiService.addFundSelf(1, "HK0000001003") }
        search.results.itemView(0).findViewById<View>(R.id.addFavIv).performClick()
        waitUntil("the server's message") { ShadowToast.getTextOfLatestToast() == "Already in favourites" }
        assertEquals(R.mipmap.ic_add_fav, search.star())
    }
}
