/*
 * Demo ISearchView with no history page, a DemoDialogFragment as its result page and no custom
 * input bar, so the base search bar stays.
 */
package net.valvarex.app.search

import android.view.View
import android.widget.EditText

import androidx.fragment.app.Fragment

import net.valvarex.demo.ui.DemoDialogFragment

class DemoSearch : ISearchView {
    override fun createHistoryPage(): Fragment?=null

    override fun createResultPage(): Fragment?=DemoDialogFragment()

    override fun setupCustomInputLayout(view: View?, onEvent: (event: String) -> Unit): Pair<EditText?, View?> =Pair(null,null)

}
