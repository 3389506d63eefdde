/*
 * Supplies the fund search page through ISearchView. It keeps the default input box and builds a
 * new history fragment and a new result fragment on each call.
 */
package net.valvarex.harvest.search.page

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import net.valvarex.app.search.ISearchView
import net.valvarex.harvest.search.ui.SearchHistoryFragment
import net.valvarex.harvest.search.ui.SearchResultFragment

/**
 * 基金搜索页面实现
 * 
 * 基金搜索使用默认的输入框布局，不需要自定义
 */
class FundSearch : ISearchView {
    
    /**
     * Both elements of the pair are null, and the view and onEvent arguments are ignored.
     */
    override fun setupCustomInputLayout(
        view: View?,
        onEvent: (String) -> Unit
    ): Pair<EditText?, View?> {
        // 基金搜索使用默认输入框，返回 null
        return Pair(null, null)
    }
    
    override fun createHistoryPage(): Fragment? {
        return SearchHistoryFragment()
    }
    
    override fun createResultPage(): Fragment? {
        return SearchResultFragment()
    }
}
