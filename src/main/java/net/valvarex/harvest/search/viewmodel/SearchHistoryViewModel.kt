/*
 * Holds search-history and recommendation state for a search screen and exposes it through
 * LiveData for observers. Loading history and toggling it both pass the private historyExpanded
 * flag and COLUMN_NUM to the repository, so the history shown depends on the toggle's current
 * value. deleteHistory resets that flag before clearing. Recommendation and fund-permission
 * queries run in viewModelScope coroutines.
 */
package net.valvarex.harvest.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.common.manager.TradeManager
import net.valvarex.harvest.entity.SearchResultItem
import net.valvarex.harvest.search.SearchRepository

class SearchHistoryViewModel(private val repository: SearchRepository) : ViewModel() {

    val historyList: MutableLiveData<List<String>> = MutableLiveData()
    val recommendList: MutableLiveData<List<SearchResultItem>> = MutableLiveData()
    val hasMoreHistory: MutableLiveData<Boolean> = MutableLiveData()
    private var historyExpanded = false
    val isMoreHistoryShow = MutableLiveData<Boolean>()

    /**
     * 一行显示的个数
     */
    companion object {
        // Passed to the repository as the per-row count when it selects which history entries to
        // show.
        const val COLUMN_NUM = 4
    }

    fun deleteHistory() {
        // Resetting the flag first means a later queryHistoryList asks for the collapsed list
        // again.
        historyExpanded = false
        isMoreHistoryShow.value = false
        repository.clearHistory()
        hasMoreHistory.value = false
        historyList.postValue(ArrayList())
    }

    /**
     * 查询是否有购买基金权限
     */
    fun queryFundPermission() {
        // Without a trade login this returns and makes no permission request.
        if (!TradeManager.isTradeLogin()) {
            return
        }
        viewModelScope.launch {
            TradeRepository.queryFundPermission(
                    TradeManager.tradeAccount, isAddPrompt = false, isErrorIntercept = true)
        }
    }

    fun queryHistoryList(refresh: Boolean = false) {
        viewModelScope.launch {
            val result = repository.getHistory(historyExpanded, COLUMN_NUM, refresh)
            // result.first drives the "more" indicator, and result.second holds the entries to
            // display.
            hasMoreHistory.postValue(result.first)
            historyList.postValue(result.second)
        }
    }

    fun queryRecommendList() {
        viewModelScope.launch {
            val result = repository.queryFundRanking()
            if (result.isSuccessful) {
                recommendList.postValue(result.data)
            } else {
                // On failure an empty list is posted, so observers still get an update.
                recommendList.postValue(ArrayList())
            }
        }
    }

    /**
     * 变更更多按钮状态
     */
    fun switchShowMoreStatus() {
        // Flips the flag, then fetches the list for the new state directly, without a coroutine,
        // unlike queryHistoryList.
        historyExpanded = !historyExpanded
        isMoreHistoryShow.value = historyExpanded
        historyList.postValue(repository.getShowHistoryList(historyExpanded, COLUMN_NUM))
    }

}
