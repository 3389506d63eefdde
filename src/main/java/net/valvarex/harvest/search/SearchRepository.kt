/*
 * Holds fund-search state in memory: a per-account search history persisted in preferences, the
 * fund codes of the default self-selected group, and the latest search results, whose isInFav
 * flags follow those codes. getHistory loads the cloud codes when no default group id is known yet
 * or when asked, then builds the visible history. searchFundByKey records the keyword and replaces
 * the results. changeFav and checkSelfDifferent update favCodes and then re-flag every stored
 * result. History operations first resync the storage key, so switching accounts reloads that
 * account's history.
 */
package net.valvarex.harvest.search

import com.google.gson.reflect.TypeToken
import net.valvarex.app.utils.AccountUtil
import net.valvarex.harvest.entity.SearchResultItem
import net.valvarex.http.entity.Result
import net.valvarex.remote.HttpBuilder
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.PreferencesUtils
import net.valvarex.toolkit.common.SimpleApplication

object SearchRepository {

    private val apiService = HttpBuilder.apiService
    /**
     * Insertion-ordered with no duplicates; after addHistory the newest keyword is first.
     */
    private val historySet: MutableSet<String> = linkedSetOf()
    private val showHistory: MutableList<String> = mutableListOf()
    private val searchResults: MutableList<SearchResultItem> = mutableListOf()
    private val favCodes: MutableSet<String> = linkedSetOf()

    /**
     * 0 means no default group has been loaded yet: getHistory reloads while it is 0, and
     * changeFav sends no add request.
     */
    private var defaultGroupId: Int = 0

    private var app: SimpleApplication = SimpleApplication.getApp()

    private var historyKey: String = ""

    /**
     * Guests share one key and other users get a per-account key. Caches are cleared and reloaded
     * from "sp_history" only when the key changes, and an empty stored string leaves the history
     * empty.
     */
    private fun syncHistoryKey() {
        val key = if (AccountUtil.isGuest(app)) "visitor_key_history" else "${AccountUtil.getAccount(app)}_key_history"
        if (key != historyKey) {
            historyKey = key
            historySet.clear()
            showHistory.clear()
            val history = PreferencesUtils.getString(app, "sp_history", historyKey, "")
            if (history != "") {
                JsonUtil.jsonToBeanList<String>(history, object : TypeToken<List<String>>() {}.type)?.let { historySet.addAll(it) }
            }
        }
    }

    private fun addHistory(keyWord: String) {
        syncHistoryKey()
        // Puts the keyword first and keeps the other entries in order, e.g. [b, a, c] plus "a"
        // gives [a, b, c]. The list is then saved as a JSON array under the current key.
        val newHistory = mutableListOf<String>()
        newHistory.add(keyWord)
        for (value in historySet) {
            if (value != keyWord) {
                newHistory.add(value)
            }
        }
        historySet.clear()
        historySet.addAll(newHistory)
        val history = JsonUtil.bean2JsonArray(newHistory)
        PreferencesUtils.putString(app, "sp_history", historyKey, history)
    }

    /**
     * 加载自选基金代码列表，并更新默认自选分组ID
     */
    private suspend fun loadSelfStockCodes(): Result<List<String>> {
        // Only groups with isDefault == 1 add codes, and defaultGroupId keeps the last such
        // group's id. On failure the call returns the failure code with an empty list, and
        // defaultGroupId is left unchanged.
        val codes = mutableListOf<String>()
        val result = apiService.querySelfGroup()
        if (result.isSuccessful) {
            result.data.forEach { group ->
                if (group.isDefault == 1) {
                    defaultGroupId = group.id
                    group.stocks?.forEach { stock ->
                        stock.stockCode?.let { code ->
                            codes.add(code)
                        }
                    }
                }
            }
        }
        return Result(result.code, result.message, codes)
    }

    /**
     * 是否收藏/取消收藏
     */
    suspend fun changeFav(fundCode: String): Result<String> {
        var code = 0
        var message = ""
        // Whether to delete or add is decided from local favCodes. If the fund is not a favourite
        // and defaultGroupId is 0, no request is sent and the method returns code 0 with an empty
        // message.
        if (favCodes.contains(fundCode)) {
            val deleteResult = apiService.deleteFundSelf(fundCode, defaultGroupId)
            if (deleteResult.isSuccessful) {
                favCodes.remove(fundCode)
            }
            code = deleteResult.code
            message = deleteResult.message
        } else {
            if (defaultGroupId != 0) {
                val addResult = apiService.addFundSelf(defaultGroupId, fundCode)
                if (addResult.isSuccessful) {
                    favCodes.add(fundCode)
                }
                code = addResult.code
                message = addResult.message
            }
        }
        // Every stored result is re-flagged whether or not the request succeeded.
        for (item in searchResults) {
            item.isInFav = favCodes.contains(item.isin)
        }
        return Result(code, message)
    }

    /**
     * 检查本地和云端的自选是否一致
     */
    suspend fun checkSelfDifferent(): Boolean {
        val result = loadSelfStockCodes()
        if (result.isSuccessful) {
            var equals = true
            val cloudCodes = result.data
            if (cloudCodes != null) {
                // Only checks that each local code exists in the cloud, so local {A} against cloud
                // [A, B] stays equal and nothing is overwritten.
                for (code in favCodes) {
                    // 只判断云端自选列表是否包含了本地的自选list
                    if (!cloudCodes.contains(code)) equals = false
                }
                if (!equals) {  // 不一致直接覆盖
                    favCodes.clear()
                    favCodes.addAll(cloudCodes)
                    for (item in searchResults) {
                        item.isInFav = favCodes.contains(item.isin)
                    }
                }
            }
            return equals
        }
        // A failed load reports false without touching favCodes.
        return false
    }

    fun clearHistory() {
        syncHistoryKey()
        showHistory.clear()
        historySet.clear()
        val history = JsonUtil.bean2JsonArray(arrayListOf<String>())
        PreferencesUtils.putString(app, "sp_history", historyKey, history)
    }

    /**
     * 获取搜索历史，显示搜索历史时调用，尚未获取默认自选分组或强制要求时会去后端重新拉取自选列表
     * @param isMoreShow 是否全部显示
     * @param column 热词搜索标签每行上限
     * @param isReqSelf 是否强制重新拉取自选列表
     */
    suspend fun getHistory(isMoreShow: Boolean, column: Int, isReqSelf: Boolean): Pair<Boolean, List<String>> {
        if (defaultGroupId == 0 || isReqSelf) {
            // favCodes is cleared before loading, so a failed load leaves it empty.
            favCodes.clear()
            val result = loadSelfStockCodes()
            if (result.isSuccessful && result.data != null) {
                favCodes.addAll(result.data!!)
            }
        }
        syncHistoryKey()
        showHistory.clear()
        // showHistory takes at most the first 30 history entries.
        var i = 0
        for (key in historySet) {
            if (i < 30) {
                showHistory.add(key)
            }
            i ++
        }
        // Two rows of tags: with column 4 and 10 entries, hasMore is true and the collapsed view
        // is the first 8, a subList view of showHistory.
        val maxCount = column * 2
        val hasMore = showHistory.size > maxCount
        return Pair(hasMore, if (!isMoreShow && hasMore) showHistory.subList(0, maxCount) else showHistory)
    }

    /**
     * Returns the live list, so later searches and favourite changes show through it.
     */
    fun getSearchResultList(): List<SearchResultItem> = searchResults

    /**
     * Reuses showHistory as last built by getHistory without reloading it.
     */
    fun getShowHistoryList(isMoreShow: Boolean, column: Int): List<String> {
        val maxCount = column * 2
        return if (!isMoreShow && showHistory.size > maxCount) showHistory.subList(0, maxCount) else showHistory
    }

    suspend fun queryFundRanking(): Result<List<SearchResultItem>> {
        val result = apiService.queryFundRanking()
        val list : MutableList<SearchResultItem> = arrayListOf()
        if (result.isSuccessful) {
            result.data?.records?.forEach { item ->
                var fundName = item.fundName ?: item.isin
                // Names longer than 8 characters become 8 characters plus "...". A null name falls
                // back to isin, then to "--". These results do not touch searchResults or isInFav.
                if ((fundName?.length ?: 0) > 8) {
                    fundName = "${fundName?.substring(0, 8)}..."
                }
                list.add(SearchResultItem(0, fundName ?: "--", item.isin ?: "--", item.isin ?: "--", 0, type = item.offeringType))
            }
        }
        return Result(result.code, result.message, list)
    }

    suspend fun searchFundByKey(key: String): Result<List<SearchResultItem>> {
        // The keyword is recorded before the request, so failed searches are still kept in
        // history.
        addHistory(key)
        val result = apiService.searchFund(key)
        val list : MutableList<SearchResultItem> = arrayListOf()
        if (result.isSuccessful) {
            result.data.forEach { item ->
                list.add(SearchResultItem(0, (item.fundName ?: ""), (item.isin ?: ""), (item.isin ?: ""), 0, item.companyName, item.managerName, type = item.offeringType))
            }
            for (tmp in list) {
                tmp.isInFav = favCodes.contains(tmp.isin)
            }
            // Results are replaced only on success; after a failure the previous results remain.
            searchResults.clear()
            searchResults.addAll(list)
        }
        return Result(result.code, result.message, list)
    }

}
