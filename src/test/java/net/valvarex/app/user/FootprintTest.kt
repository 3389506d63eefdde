/*
 * Checks the footprint page against the footprints the repository holds. The setup signs in and
 * stores three entries. The test then opens the page and reads its list. It opens one entry's
 * link, deletes a selected entry in edit mode and then clears the rest. Rows are built by hand
 * through the adapter, because the test needs a bound view for a given position. Each removal
 * passes a confirmation dialog, and both the repository and the adapter are checked afterwards, so
 * the page and the stored data must agree.
 */
package net.valvarex.app.user

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.valvarex.app.R
import net.valvarex.app.entity.FootprintItem
import net.valvarex.app.setting.SettingsPages
import net.valvarex.app.setting.SettingsPages.confirmDialog
import net.valvarex.app.user.repository.UserRepository
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The browsing footprint listed, opened, deleted by selection and cleared. */
@RunWith(RobolectricTestRunner::class)
class FootprintTest {
    @Before
    fun signInWithFootprints() {
        // Sign-in comes first; ids 1 to 3 then get the titles "News 1" to "News 3" and matching
        // local URLs.
        SettingsPages.signIn()
        // as the H5 command footMark leaves them
        (1..3).forEach { UserRepository.addFootprint(FootprintItem(it, "2025-06-30", "News $it", url = "http://127.0.0.1/h5/news-$it.html")) }
    }

    @Test
    fun footprintsOpenDeleteAndClear() {
        val activity = SettingsPages.open("footprint_page")
        val list = activity.findViewById<RecyclerView>(R.id.fp_rv_id)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as AbsRecyclerAdapterKt<FootprintItem>
        // The list shows the newest entry first: entries added as 1, 2, 3 appear as 3, 2, 1. The
        // later steps rely on this order (row 0 is "News 3", row 1 is "News 2").
        assertEquals(listOf("News 3", "News 2", "News 1"), adapter.getList().map { it.title })
        // Creates a fresh holder of view type 0 and binds it to the position, so clicks on its
        // views go through the adapter's own listeners for that row's item.
        fun row(position: Int): View =
            adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }.itemView

        row(0).findViewById<TextView>(R.id.fpi_title_tv_id).performClick()
        // Outside edit mode, a title tap starts an activity that carries the item's URL as the
        // "url" extra.
        assertEquals("http://127.0.0.1/h5/news-3.html", shadowOf(SettingsPages.app).nextStartedActivity.getStringExtra("url"))

        activity.findViewById<View>(R.id.right_text_id).performClick() // edit mode
        // Lets the switch to edit mode take effect before the bottom buttons are used.
        SettingsPages.idle()
        activity.findViewById<View>(R.id.fp_delete_tv_id).performClick() // nothing selected: nothing asked
        assertEquals(null, ShadowDialog.getLatestDialog())
        row(1).findViewById<TextView>(R.id.fpi_title_tv_id).performClick() // selects "News 2"
        // In edit mode a title tap selects the row instead of opening it, and the delete label
        // counts the selected rows, here one.
        assertEquals("Delete(1)", activity.findViewById<TextView>(R.id.fp_delete_tv_id).text.toString())
        activity.findViewById<View>(R.id.fp_delete_tv_id).performClick()
        confirmDialog()
        // Only id 2 is removed, and the remaining entries keep their newest-first order.
        assertEquals(listOf(3, 1), UserRepository.footPrintList.map { it.id })
        assertEquals(2, adapter.getDataCount())

        activity.findViewById<View>(R.id.fp_clear_tv_id).performClick()
        confirmDialog()
        assertEquals(0, UserRepository.footPrintList.size)
        // Once the list is empty, the status view becomes visible.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fp_status_tv_id).visibility)
    }
}
