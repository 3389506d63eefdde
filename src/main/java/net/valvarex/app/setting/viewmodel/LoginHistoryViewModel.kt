/*
 * Loads paged login history from the remote API, formats each entry's time and date, and publishes
 * the result through LiveData. A call with page -1 clears cacheList and posts to historyList,
 * while any other page posts to moreHistoryList. processHistory starts from the date of the last
 * cached item, so grouping by date carries on across pages.
 */
package net.valvarex.app.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import net.valvarex.app.entity.LoginHistoryItem
import net.valvarex.remote.HttpBuilder
import net.valvarex.toolkit.DateTimeUtils

class LoginHistoryViewModel : ViewModel() {
    private val apiService = HttpBuilder.apiService

    val historyList = MutableLiveData<List<LoginHistoryItem>>()
    val moreHistoryList = MutableLiveData<List<LoginHistoryItem>>()
    /**
     * Holds every processed item from all pages loaded since the last reset; its last entry's date
     * seeds grouping for the next page.
     */
    val cacheList: MutableList<LoginHistoryItem> = mutableListOf()


    private fun processHistory(originList: List<LoginHistoryItem>): List<LoginHistoryItem> {
        var lastDate = ""
        if (cacheList.isNotEmpty()) {
            lastDate = cacheList.last().date
        }
        val list = mutableListOf<LoginHistoryItem>()
        originList.onEach {
            it.time = DateTimeUtils.formatDate(it.loginTime, "yyyy-MM-dd HH:mm:ss", "HH:mm:ss")
            it.date = DateTimeUtils.formatDate(it.loginTime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")
            // Entries with an empty date are kept but never start or join a group.
            if (it.date != "") { // 分组
                // When an entry has the same date as the one before it, its loginTime is emptied;
                // the first entry of each new date keeps it.
                if (lastDate != it.date) {
                    lastDate = it.date
                } else {
                    it.loginTime = "" // 重复日期的日志不显示日期，只显示时间
                }
            }
            list.add(it)
            cacheList.add(it)
        }
        return list
    }

    fun queryHistoryList(page: Int = -1, size: Int = 20) {
        // Page -1 means a fresh load, so earlier pages are dropped before the request.
        if (page == -1) {
            cacheList.clear() // 重置加载
        }
        viewModelScope.launch {
            val result = apiService.getLoginHistoryList(page, size)
            // A failed request becomes an empty list, so observers still receive a post.
            val navelList = if (result.isSuccessful()) result.data else mutableListOf<LoginHistoryItem>()
            val list = processHistory(navelList!!)
            if (page == -1) {
                historyList.postValue(list)
            } else {
                moreHistoryList.postValue(list)
            }
        }
    }
}
