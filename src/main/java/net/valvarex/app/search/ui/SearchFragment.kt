/*
 * Hosts a search screen whose content comes from the ISearchView class named in its arguments.
 * initLayout wires the default search bar, builds that view by reflection, lets it replace the
 * input or the bar, and puts its history and result fragments into a ViewPager. Typing is
 * debounced through handler message 100, while a send action searches at once. Both paths end in
 * submitSearch, which posts the keyword to a BaseSearchViewModel shared across the activity. The
 * ViewModel's isResultShow and inputKeyWord events then switch pages and fill the input.
 */
package net.valvarex.app.search.ui

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.dz.common.DzEvent

import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentBaseSearchBinding
import net.valvarex.app.search.ISearchView
import net.valvarex.app.search.SearchCreator
import net.valvarex.app.search.viewmodel.BaseSearchViewModel
import net.valvarex.app.widget.adapter.BaseViewPagerAdapter
import net.valvarex.common.bindInputWatch

/**
 * 搜索页base
 *
 * 布局结构：一个顶部和一个viewPager
 * 注意：发现搜索不能使用acvitity的title，特殊处理
 */
open class SearchFragment : BaseFragment() {
    companion object {
        /**
         * Arguments bundle for this fragment. name is the class name that SearchCreator later
         * resolves.
         */
        fun createPageBundle(name:String):Bundle{
            return Bundle().apply {
                putString("search_page_name",name)
            }
        }
    }

    /**
     * Scoped to the activity, so other fragments that fetch BaseSearchViewModel from the same
     * activity share this instance and its events.
     */
    private val viewModelLazy = lazy { ViewModelProvider(requireActivity()).get(BaseSearchViewModel::class.java) }
    private val viewModel
        get() = viewModelLazy.value

    private var pageName: String = ""
    /**
     * The input that submitSearch reads. It is first set to the default searchEt, then replaced by
     * a custom EditText if the ISearchView supplies one.
     */
    private var searchEditText: EditText? = null
    private var historyFragment: BaseFragment? = null
    private var resultFragment: BaseFragment? = null
    private lateinit var binding: FragmentBaseSearchBinding

    /**
     * 搜索关键字
     */
    protected open fun postKeyWord(key: String) {
        viewModel.keyWord.value = DzEvent(key)
    }

    override fun isIgnoreActivityTitle(): Boolean {
        return true
    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        bundle?.let {
            // pageName must be set here before initLayout runs, because initLayout passes it to
            // SearchCreator.
            pageName = bundle.getString("search_page_name", "") ?: ""
        }
    }

    override fun getLayoutResource() = R.layout.fragment_base_search

    override fun initLayout(view: View?) {
        (view ?: requireView()).let {
            binding = FragmentBaseSearchBinding.bind(it)
            // 事件回调
            val handleSearchEvent: ((event: String) -> Unit) = { event ->
                when (event) {
                    ISearchView.EVENT_BACK -> {
                        requireActivity().finish()
                    }
                    ISearchView.EVENT_INPUT -> {
                        // 输入停顿500ms后再搜索
                        if (handler.hasMessages(100)) {
                            // Debounce: each keystroke cancels the pending message and reschedules
                            // it, so keys typed at 0, 200 and 400 ms trigger a single search at
                            // 900 ms.
                            handler.removeMessages(100)
                        }
                        handler.sendEmptyMessageDelayed(100, 500)
                    }
                    ISearchView.EVENT_ACTION_SEND -> {
                        // A send action drops any pending delayed search, so the keyword is not
                        // submitted twice.
                        if (handler.hasMessages(100)) {
                            handler.removeMessages(100)
                        }
                        submitSearch()
                    }
                }
            }

            // Runs before the custom layout setup, so a custom EditText from
            // setupCustomInputLayout overrides the one bound here.
            bindSearchViews(view, handleSearchEvent)

            val pages = arrayListOf<Fragment>()
            val searchPage = SearchCreator(pageName).createSearchPage()
            if (searchPage == null) {
                // On failure the default bar still works, but the pager gets no pages.
                toast("页面加载错误：\"$pageName\"")
            }

            val pair = searchPage?.setupCustomInputLayout(view, handleSearchEvent)
            pair?.first?.let { searchEditText = it }
            // A custom bar replaces every view inside searchTitleLayout.
            pair?.second?.let { topLayout ->
                binding.searchTitleLayout.removeAllViews()
                binding.searchTitleLayout.addView(topLayout)
            }

            // 历史记录
            searchPage?.createHistoryPage()?.let { page ->
                pages.add(page)
                // Pages that are not a BaseFragment are still shown, but they get no
                // onFragmentShown or onFragmentHidden calls.
                historyFragment = page as? BaseFragment
            }

            // 搜索结果
            searchPage?.createResultPage()?.let { page ->
                pages.add(page)
                resultFragment = page as? BaseFragment
            }

            val pageCount = pages.size

            // 页面适配器
            binding.searchViewPager.adapter = BaseViewPagerAdapter(childFragmentManager, pages)
            // Keeps every page alive, so switching between history and result does not recreate
            // them.
            binding.searchViewPager.offscreenPageLimit = pageCount
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        // Only message 100, the delayed search, is consumed here.
        if (msg.what == 100) {
            submitSearch()
            return true
        }

        return false
    }

    private fun submitSearch() {
        val keyWord = searchEditText?.text?.toString()
        // Null or empty text shows the history page instead of posting an empty keyword.
        if (!TextUtils.isEmpty(keyWord)) {
            postKeyWord(keyWord!!)
        }else{
            // 显示输入页
            showHistoryPage()
        }
    }

    override fun initData() {
        viewModel.let { model ->
            model.isResultShow.observe(this, Observer { visible ->
                // 切换搜索结果
                visible?.getEventIfNotHandled()?.let {
                    // true shows the result page and false shows the history page. A null from
                    // getEventIfNotHandled skips the switch.
                    if (it) {
                        showSearchResult()
                    } else {
                        showHistoryPage()
                    }
                }
            })

            model.inputKeyWord.observe(this, Observer { event ->
                event?.getEventIfNotHandled()?.let { keyword ->
                    if (keyword.isNotEmpty()) {
                        // Fills the input and moves the cursor to the end; for example, "tea"
                        // gives selection 3.
                        searchEditText?.setText(keyword)
                        searchEditText?.setSelection(keyword.length)
                    }
                }
            })
        }
    }

    private fun bindSearchViews(view: View?, onEvent: (event: String) -> Unit) {
        val searchEt: EditText? = view?.findViewById(R.id.searchEt)
        val clearIv: ImageView? = view?.findViewById(R.id.searchClearIv)

        // The input watcher is bound only when both views exist. Its counting callback turns each
        // change into EVENT_INPUT.
        if (clearIv != null && searchEt != null) {
            searchEt?.bindInputWatch(clearIv,
                    counting = { _ ->
                        onEvent.invoke(ISearchView.EVENT_INPUT)
                    })
        }

        // 业务事件
        searchEt?.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Only the send action is consumed. Other IME actions return false and keep their
                // default handling.
                EditorInfo.IME_ACTION_SEND -> {
                    onEvent.invoke(ISearchView.EVENT_ACTION_SEND)
                    true
                }
                else -> false
            }
        }

        view?.findViewById<View>(R.id.searchBackLayout)?.setOnClickListener {
            onEvent.invoke(ISearchView.EVENT_BACK)
        }

        searchEditText = searchEt
    }

    private fun showHistoryPage() {
        binding.searchViewPager.let {
            // Page 0 is the history page when the ISearchView created one; otherwise it is the
            // result page.
            if (it.childCount >= 0) {
                it.setCurrentItem(0, false)
                historyFragment?.onFragmentShown()
                resultFragment?.onFragmentHidden()
            }
        }
    }

    fun showSearchResult() {
        binding.searchViewPager.let {
            // Page indexes follow the order in which pages were added, so index 1 is the result
            // page only when a history page also exists.
            if (1 <= it.childCount) {
                it.setCurrentItem(1, false)
                historyFragment?.onFragmentHidden()
                resultFragment?.onFragmentShown()
            }
        }
    }

}
