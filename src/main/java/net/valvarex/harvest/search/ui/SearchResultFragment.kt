/*
 * Shows search results for a keyword as a vertical list, highlights the keyword in each row, and
 * opens a fund detail web page when a row is tapped. The activity-scoped BaseSearchViewModel
 * supplies keyword events. Each event starts a search on this fragment's own
 * SearchResultViewModel. Its result list then feeds onResultsChanged, which fills the adapter and
 * shows or hides the empty, expand and no-more views. onResultsChanged reads binding directly, so
 * initLayout must have bound the view before any results arrive.
 */
package net.valvarex.harvest.search.ui

import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.dz.common.DzEvent
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentSearchResultBinding
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.search.viewmodel.BaseSearchViewModel
import net.valvarex.common.config.H5Config
import net.valvarex.common.manager.PageManager
import net.valvarex.harvest.entity.SearchResultItem
import net.valvarex.harvest.search.viewmodel.SearchResultViewModel
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt
import net.valvarex.widget.recyclerview.DividerItemDecoration
import java.util.ArrayList

open class SearchResultFragment : BaseFragment() {
    private val searchViewModel: SearchResultViewModel by viewModels { ViewModelFactory() }
    /**
     * Scoped to the activity, so it is shared with other fragments that use the same activity.
     * Because it is lazy, requireActivity is only called on first use.
     */
    private val baseViewModel: BaseSearchViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
        )[BaseSearchViewModel::class.java]
    }
    private lateinit var binding: FragmentSearchResultBinding
    private var adapter: AbsRecyclerAdapterKt<SearchResultItem>? = null
    /**
     * Rows are cut down to collapsedCount only while both expanded and expandable are true.
     */
    private var expanded = true
    private var expandable = false
    /**
     * For example, 5 results with both flags true show only the first 3 rows.
     */
    private val collapsedCount = 3

    override fun getLayoutResource(): Int {
        return R.layout.fragment_search_result
    }

    override fun initData() {
        searchViewModel.resultList.observe(this) { onResultsChanged(it) }
        searchViewModel.errMsg.observe(this) { msg ->
            if (!TextUtils.isEmpty(msg)) {
                toast(msg)
            }
        }
        // The block runs only when getEventIfNotHandled returns non-null.
        baseViewModel.keyWord.observe(this) { event ->
            event.getEventIfNotHandled()?.let {
                // The keyword is stored before the search, so highlightKeyword uses the new
                // keyword when the rows bind.
                keyWord = it
                searchViewModel.doSearchByKey(keyWord)
                // Each new keyword resets the list to the expanded state.
                expanded = true
            }
        }
    }

    override fun initLayout(view: View?) {
        // If the view is null, the method returns early and binding stays uninitialized.
        view ?: return
        binding = FragmentSearchResultBinding.bind(view)
        binding.resultSearchExpandId.setOnClickListener {
            // The old value chooses the icon: true sets the open arrow, and false sets the close
            // arrow.
            val expanded = expanded
            this.expanded = !expanded
            if (!expanded) {
                binding.resultSearchExpandId.setImageDrawable(
                    UIUtils.getDrawableByAttr(
                        context,
                        R.attr.app_arrow_close,
                    ),
                )
            } else {
                binding.resultSearchExpandId.setImageDrawable(
                    UIUtils.getDrawableByAttr(
                        context,
                        R.attr.app_arrow_open,
                    ),
                )
            }
            searchViewModel.switchExpandedStatus()
        }
        binding.resultSearchRecyclerViewId.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.resultSearchRecyclerViewId.addItemDecoration(
            DividerItemDecoration(
                UIUtils.getColorByAttr(
                    context,
                    R.attr.search_history_item_divider,
                ),
                UIUtils.dp2px(context, 1f),
            ),
        )
        adapter = createAdapter()
        // The position indexes the adapter's own list, which may be the cut-down one. A null type
        // is passed as an empty string.
        adapter?.setOnItemClickListener { _, _, position, _ ->
            adapter?.getItem(position)?.let {
                PageManager.toH5Page(
                    context,
                    H5Config.getFundPageLink("/fund-details.html?isin=", it.isin, it.type ?: ""),
                    it.name,
                )
            }
        }
        binding.resultSearchRecyclerViewId.adapter = adapter
    }

    /**
     * Open so subclasses can supply another adapter. initLayout calls it once.
     */
    protected open fun createAdapter(): AbsRecyclerAdapterKt<SearchResultItem> {
        return AbsRecyclerAdapterKt(
            context,
            R.layout.item_fund_search_result,
            ArrayList(),
        ) { view, searchResultItem, _ ->
            view.run {
                val fundNameTv = view.findViewById<TextView>(R.id.resultFundNameTv)
                val fundCodeTv = view.findViewById<TextView>(R.id.resultFundCodeTv)
                val introTv = view.findViewById<TextView>(R.id.resultIntroTv)
                val addFavIv = view.findViewById<ImageView>(R.id.addFavIv)
                fundNameTv.text = highlightKeyword(searchResultItem.name)
                fundCodeTv.text = highlightKeyword(searchResultItem.code)
                introTv.text = highlightKeyword(searchResultItem.getIntro(this@SearchResultFragment.context))
                if (searchResultItem.isInFav) {
                    addFavIv.setImageResource(R.mipmap.ic_in_fav_already)
                } else {
                    addFavIv.setImageResource(R.mipmap.ic_add_fav)
                }
                // The icon changes only when the row is bound again.
                addFavIv.setOnClickListener {
                    searchViewModel.changeFav(searchResultItem.isin)
                }
            }
        }
    }

    private var keyWord = ""

    /**
     * Replaces every case-sensitive occurrence of keyWord. For example, with keyword "Gold", the
     * text "Gold Fund Gold" gets both occurrences wrapped in the colour tag. Both branches go
     * through fromHtml, so any markup in the text is read as HTML.
     */
    private fun highlightKeyword(text: String): Spanned {
        if (text.contains(keyWord)) {
            val highlightValue =
                "<font color='#CDA864'>$keyWord</font>"
            val highlight = text.replace(keyWord, highlightValue)
            return UIUtils.fromHtml(highlight)
        } else {
            return UIUtils.fromHtml(text)
        }
    }

    private fun onResultsChanged(list: List<SearchResultItem>) {
        // Reports that results are showing on every update, even an empty one.
        baseViewModel.isResultShow.value = DzEvent(true)
        val empty = list.isEmpty()
        binding.resultSearchEmptyId.visibility = if (empty) View.VISIBLE else View.GONE
        // For example, 5 results with both flags true show the close arrow and 3 rows, and leave
        // the no-more views as they are.
        if (list.size > collapsedCount && expandable && expanded) {
            binding.resultSearchExpandId.visibility = View.VISIBLE
            binding.resultSearchExpandId.setImageDrawable(
                UIUtils.getDrawableByAttr(
                    context,
                    R.attr.app_arrow_close,
                ),
            )
            adapter?.setList(list.subList(0, collapsedCount))
        } else {
            // In every other case the full list is shown, and the no-more divider and text appear
            // only when the list is not empty.
            binding.resultSearchExpandId.visibility = View.GONE
            adapter?.setList(list)
            binding.resultNoMoreDivider.visibility = if (empty) View.GONE else View.VISIBLE
            binding.resultNoMoreTv.visibility = if (empty) View.GONE else View.VISIBLE
        }
    }
}
