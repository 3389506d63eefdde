/*
 * Shows the search history grid and a recommendation header, and turns taps into either a keyword
 * for the shared search model or an H5 fund detail page. initLayout must run before initData. It
 * binds the views and builds both adapters, and initData's observers then push
 * SearchHistoryViewModel's lists and flags into those adapters and views. History is queried on
 * data init and again each time the page is shown, and fund permission is queried on each resume.
 * Tapping a history entry sets it on the activity-scoped BaseSearchViewModel, so any owner asking
 * the same activity for that model receives the keyword.
 */
package net.valvarex.harvest.search.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dz.common.DzEvent
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentSearchHistoryBinding
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.search.viewmodel.BaseSearchViewModel
import net.valvarex.common.config.H5Config
import net.valvarex.common.ext.showNormalDialog
import net.valvarex.common.manager.PageManager
import net.valvarex.harvest.entity.SearchResultItem
import net.valvarex.harvest.search.viewmodel.SearchHistoryViewModel
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt

/**
 * 搜索历史页面
 */
open class SearchHistoryFragment : BaseFragment() {
    
    private lateinit var binding: FragmentSearchHistoryBinding
    
    // ViewModel
    private val historyViewModel: SearchHistoryViewModel by viewModels {
         // This model belongs to this fragment and is built by ViewModelFactory, so history and
         // recommendation state lives and dies with the fragment.
         ViewModelFactory()
    }
    
    private val searchViewModel: BaseSearchViewModel by lazy {
        // It is lazy so the activity is only needed on first use, after the fragment is attached.
        // An earlier access would throw from requireActivity.
        obtainSearchViewModel(this)
    }
    
    private fun obtainSearchViewModel(fragment: Fragment): BaseSearchViewModel {
        // It is keyed to the activity rather than the fragment, so every caller that uses the same
        // activity gets one shared instance.
        return ViewModelProvider(fragment.requireActivity()).get(BaseSearchViewModel::class.java)
    }
    
    // UI 状态
    private var expanded = true
    
    // 适配器
    private var historyAdapter: AbsRecyclerAdapterKt<String>? = null
    /**
     * Both adapters stay null until initLayout assigns them, which is why every use goes through a
     * safe call.
     */
    private var recommendAdapter: AbsRecyclerAdapterKt<SearchResultItem>? = null
    
    override fun getLayoutResource(): Int {
        return R.layout.fragment_search_history
    }
    
    override fun initLayout(view: View?) {
        if (view == null) return
        // binding must be set here, before initData, because its observers read it.
        binding = FragmentSearchHistoryBinding.bind(view)
        
        // 初始化历史区域
        binding.historySearchClearIvId.setOnClickListener { onClearHistoryClick(it) }
        binding.historySearchExpandIvId.setOnClickListener { onExpandClick(it) }
        // History keywords are laid out four per row.
        binding.historySearchRecyclerViewId.layoutManager = GridLayoutManager(context, 4)
        historyAdapter = createHistoryAdapter()
        historyAdapter?.setOnItemClickListener { parent, itemView, position, id ->
            onHistoryItemClick(parent, itemView, position, id)
        }
        binding.historySearchRecyclerViewId.adapter = historyAdapter
        
        // 初始化推荐区域
        val headerView = LayoutInflater.from(context).inflate(
            R.layout.layout_search_recommend,
            binding.historySearchHeaderLayoutId
        )
        // Inflating with the header layout as root attaches the recommendation views to it and
        // returns that root, so the lookups below search inside the header.
        headerView.findViewById<View>(R.id.searchHotStockChangeId)?.setOnClickListener { 
            onRecommendRefreshClick(it) 
        }
        val expandTitle = headerView.findViewById<TextView>(R.id.searchHotStockPickUpId)
        val expandIcon = headerView.findViewById<ImageView>(R.id.searchHotStockPickUpIvId)
        val recommendRecycler = headerView.findViewById<RecyclerView>(R.id.searchHotStockRecyclerId)
        // The title and the icon share this one listener, and both pass the title as the view, so
        // a tap on either flips the same expanded flag.
        val toggleListener = View.OnClickListener { onToggleRecommendExpand(it, recommendRecycler, expandTitle, expandIcon) }
        expandTitle.setOnClickListener { toggleListener.onClick(expandTitle) }
        expandIcon.setOnClickListener { toggleListener.onClick(expandTitle) }
        // Recommendations are laid out three per row.
        recommendRecycler.layoutManager = GridLayoutManager(context, 3)
        recommendAdapter = createRecommendAdapter()
        recommendAdapter?.setOnItemClickListener { parent, itemView, position, id ->
            onRecommendItemClick(parent, itemView, position, id)
        }
        recommendRecycler.adapter = recommendAdapter
    }
    
    override fun initData() {
        // The clear icon is hidden while the observed list is empty, so the delete dialog can only
        // be opened when there are entries.
        historyViewModel.historyList.observe(this) { list ->
            binding.historySearchClearIvId.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            historyAdapter?.setList(list)
        }
        historyViewModel.recommendList.observe(this) { list ->
            recommendAdapter?.setList(list)
        }
        // This flag only switches the expand arrow. The rows on screen are whatever historyList
        // carries.
        historyViewModel.isMoreHistoryShow.observe(this) { showMore ->
            if (showMore) {
                binding.historySearchExpandIvId.setImageDrawable(UIUtils.getDrawableByAttr(context, R.attr.app_arrow_open))
            } else {
                binding.historySearchExpandIvId.setImageDrawable(UIUtils.getDrawableByAttr(context, R.attr.app_arrow_close))
            }
        }
        // The expand control is shown only while hasMoreHistory is true.
        historyViewModel.hasMoreHistory.observe(this) { hasMore ->
            binding.historySearchExpandLayoutId.visibility = if (hasMore) View.VISIBLE else View.GONE
        }
        
        // The first load passes true, while the refresh in onFragmentShown uses the default
        // argument.
        historyViewModel.queryHistoryList(true)
        historyViewModel.queryRecommendList()
    }
    
    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        // History is queried again each time the page is shown, so the list picks up entries
        // stored since the last query.
        historyViewModel.queryHistoryList()
    }
    
    override fun onResume() {
        super.onResume()
        // Fund permission is queried on every resume, not only on the first load.
        historyViewModel.queryFundPermission()
    }
    
    /**
     * 创建历史列表适配器
     */
    protected open fun createHistoryAdapter(): AbsRecyclerAdapterKt<String> {
        // Each row shows the keyword string as it is. The adapter starts empty and is filled by
        // the historyList observer.
        return AbsRecyclerAdapterKt(
            context,
            R.layout.item_selection_grid,
            mutableListOf<String>()
        ) { view, item, position ->
            view.findViewById<TextView>(R.id.item_selection_grid_id).text = item
        }
    }
    
    /**
     * 创建推荐列表适配器
     */
    protected open fun createRecommendAdapter(): AbsRecyclerAdapterKt<SearchResultItem> {
        // Only the item's name is rendered here. isin and type are read only when a row is tapped.
        return AbsRecyclerAdapterKt(
            context,
            R.layout.item_fund_search_recommend,
            mutableListOf<SearchResultItem>()
        ) { view, item, position ->
            view.findViewById<TextView>(R.id.itemRecommendNameTv).text = item.name
        }
    }
    
    /**
     * 历史项点击事件
     */
    private fun onHistoryItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A null item leaves the tap with no effect. Otherwise the keyword goes to the shared
        // model's inputKeyWord instead of running a search here.
        historyAdapter?.getItem(position)?.let { item ->
            searchViewModel.inputKeyWord.value = DzEvent(item)
        }
    }
    
    /**
     * 推荐项点击事件
     */
    private fun onRecommendItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        recommendAdapter?.getItem(position)?.let { item ->
            val isin = item.isin
            val fundType = item.type
            // A null type is passed as an empty string. H5Config builds the link from the details
            // path, the isin and that type.
            val page = H5Config.getFundPageLink(
                "/fund-details.html?isin=",
                isin,
                fundType ?: ""
            )
            // The item's name is passed along with the built link.
            PageManager.toH5Page(context, page, item.name)
        }
    }
    
    /**
     * 清空历史点击事件
     */
    private fun onClearHistoryClick(view: View) {
        val desc = getString(R.string.search_delete_history_desc)
        // History is deleted only on confirm. The cancel callback does nothing.
        desc.showNormalDialog(context, confirm = {
            confirmClearHistory()
        }, cancel = {
            cancelClearHistory()
        })
    }
    
    private fun confirmClearHistory() {
        // Refreshing the list after deletion is left to the historyList observer.
        historyViewModel.deleteHistory()
    }
    
    private fun cancelClearHistory() {
    }
    
    /**
     * 展开历史点击事件
     */
    private fun onExpandClick(view: View) {
        // This flips the model's show-more state, and the arrow updates through the
        // isMoreHistoryShow observer.
        historyViewModel.switchShowMoreStatus()
    }
    
    /**
     * 刷新推荐点击事件
     */
    private fun onRecommendRefreshClick(view: View) {
        // Each tap requests a fresh recommendation list, which arrives through the recommendList
        // observer.
        historyViewModel.queryRecommendList()
    }
    
    /**
     * 推荐展开/收起切换事件
     */
    private fun onToggleRecommendExpand(
        view: View,
        recommendRecycler: RecyclerView,
        expandTitle: TextView,
        expandIcon: ImageView
    ) {
        // expanded starts true, so the first tap collapses the section. The recycler goes GONE,
        // the title shows search_expand and the arrow switches to closed.
        expanded = !expanded
        recommendRecycler.visibility = if (expanded) View.VISIBLE else View.GONE
        if (expanded) {
            expandTitle.text = getString(R.string.search_pack_up)
            expandIcon.setImageDrawable(
                UIUtils.getDrawableByAttr(context, R.attr.app_arrow_open)
            )
        } else {
            expandTitle.text = getString(R.string.search_expand)
            expandIcon.setImageDrawable(
                UIUtils.getDrawableByAttr(context, R.attr.app_arrow_close)
            )
        }
    }
}
