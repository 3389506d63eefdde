/*
 * Loads preferred funds, selected news and daily viewpoints through the shared apiService in
 * viewModelScope coroutines, and publishes each result through LiveData as a list of at most three
 * items. News responses pass through toNewsItems, which calls parseRelativeStocks to turn a JSON
 * commodity string into related stocks. Navigation visibility and position, web JS callbacks and
 * trade prompts are relayed through LiveData, with position and prompt values wrapped in DzEvent.
 * Bitmaps are cached in memory by URL for the life of the view model, so getCacheImg returns
 * something only after saveCacheImg has stored that URL.
 */
package net.valvarex.harvest.home.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dz.common.DzEvent
import kotlinx.coroutines.launch
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.ThemeUtil
import net.valvarex.common.config.H5Config
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.harvest.entity.NewsRelativeStock
import net.valvarex.harvest.entity.PreferredFundItem
import net.valvarex.harvest.entity.SelectedInfoItem
import net.valvarex.harvest.entity.SelectedNewsItem
import net.valvarex.harvest.inColor
import net.valvarex.harvest.inDouble
import net.valvarex.harvest.inPercent
import net.valvarex.harvest.inPrice
import net.valvarex.remote.HttpBuilder
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.NumberUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class HomeViewModel : ViewModel() {

    companion object {
        const val HOME_INDEX = 0
        const val NEWS_INDEX = 1
        const val TRADE_INDEX = 3
    }

    val fundList: MutableLiveData<List<PreferredFundItem>> = MutableLiveData()
    val newsList: MutableLiveData<List<SelectedNewsItem>> = MutableLiveData()
    val dailyViewpointList: MutableLiveData<List<SelectedNewsItem>> = MutableLiveData()
    /**
     * Private backing field; isNavShow returns this same object, and only setShowNavigation writes
     * to it.
     */
    private val navVisible = MutableLiveData<Boolean>()
    val isNavShow: MutableLiveData<Boolean>
        get() = navVisible

    val navPosition: MutableLiveData<DzEvent<Int>> = MutableLiveData()
    val webJsCallback = MutableLiveData<String>()
    /**
     * Grows by one entry for each new URL passed to saveCacheImg; nothing in this class removes
     * entries.
     */
    private val imageCache: MutableMap<String, Bitmap> = mutableMapOf()
    internal val apiService = HttpBuilder.apiService
    val tradePromptType = MutableLiveData<DzEvent<Pair<String, String>>>()

    private fun currentLanguage(): String {
        return ThemeUtil.getLanguageForParams(LoginRepository.context)
    }

    private fun toNewsItems(data: SelectedInfoItem): List<SelectedNewsItem> {
        val list = mutableListOf<SelectedNewsItem>()
        // The size is taken before the loop so that isLastItem is true only for the final element;
        // with four infos, only index 3 is marked.
        val total = data.infos?.array?.size ?: 0
        data.infos?.array?.forEachIndexed { index, item ->
            val releaseTime = item.info?.releaseTime ?: item.info?.time ?: ""
            val title = item.info?.title ?: ""
            // A missing id becomes 0, so a link is still built rather than the item being dropped.
            val content = H5Config.getNewsDetailLink((item.info?.id ?: 0).toString())
            val source = item.info?.source ?: ""
            // Reformats a full year-to-second timestamp into the shorter month/day hour:minute
            // form.
            val time = DateTimeUtils.formatDate(releaseTime, "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm")
            // With no cover URL, the image is just the news API base URL.
            val cover = AppManager.newsApiUrl + (item.info?.cover?.url ?: "")
            val commodity = item.info?.commodity ?: ""
            val stocks = parseRelativeStocks(commodity)
            list.add(
                SelectedNewsItem(
                    link = content,
                    title = title,
                    img = cover,
                    source = source,
                    time = time,
                    stocks = stocks,
                    isLastItem = index == (total - 1),
                )
            )
        }
        return list
    }

    private fun parseRelativeStocks(commodity: String): List<NewsRelativeStock> {
        val list = mutableListOf<NewsRelativeStock>()
        // The empty case returns early because JSONArray cannot parse an empty string; non-empty
        // invalid JSON still throws into the calling coroutine.
        if (TextUtils.isEmpty(commodity)) {
            return list
        }
        val array = JSONArray(commodity)
        val size = array.length()
        for (i in 0 until size) {
            val value = array.get(i)
            // Entries that are not objects are skipped, and optString yields an empty string for
            // any missing key.
            if (value is JSONObject) {
                val label = value.optString("label")
                val symbol = value.optString("value")
                val offeringType = value.optString("offeringType")
                list.add(
                    NewsRelativeStock(
                        stockName = label,
                        stockCode = symbol,
                        offeringType = offeringType,
                    )
                )
            }
        }
        return list
    }

    fun checkTradePrompt() {
        val tradePromptType = TradeRepository.getTradePromptType()
        // Posts only a non-empty prompt type; the second element of the pair is always an empty
        // string.
        if (tradePromptType != "") {
            this.tradePromptType.postValue(DzEvent(Pair(tradePromptType, "")))
        }
    }

    fun checkTradeToken() {
        // The token check runs only for a trade login, and its result is discarded.
        if (TradeManager.isTradeLogin()) {
            viewModelScope.launch {
                apiService.checkTradeToken()
            }
        }
    }

    fun getCacheImg(url: String): Bitmap? {
        return imageCache[url]
    }

    fun onJsCallback(callback: String) {
        webJsCallback.postValue(callback)
    }

    fun queryDailyViewpoints(name: String) {
        // The language is read on the calling thread before the coroutine starts.
        val language = currentLanguage()
        viewModelScope.launch {
            val list = mutableListOf<SelectedNewsItem>()
            val result = apiService.queryNewsCategory(language)
            if (!result.isSuccessful) {
                // The list is still empty here, so a failed request clears observers to an empty
                // list instead of leaving old data.
                dailyViewpointList.postValue(if (list.size > 3) list.subList(0, 3) else list)
                return@launch
            }
            val resArray = result.data.infos?.array
            if (resArray == null) {
                dailyViewpointList.postValue(if (list.size > 3) list.subList(0, 3) else list)
                return@launch
            }
            val oldList = resArray
            // Each category whose name matches triggers its own sequential request; results are
            // appended in category order, and failed requests add nothing.
            oldList.forEach {
                if (it.info?.name == name) {
                    val id = it.info.id
                    val res = apiService.queryDailyViewPoints(id, language)
                    if (res.isSuccessful) {
                        res.data?.let { list.addAll(toNewsItems(it)) }
                    }
                }
            }
            // Keeps the first three items; subList is a view over list, not a copy.
            dailyViewpointList.postValue(if (list.size > 3) list.subList(0, 3) else list)
        }
    }

    fun queryFundPermission() {
        if (TradeManager.isTradeLogin()) {
            // FundPermissionQueryTask is passed as the coroutine block, and only a trade login
            // starts it.
            viewModelScope.launch(block = FundPermissionQueryTask())
        }
    }

    fun queryPreferredFund() {
        viewModelScope.launch {
            // Returns without posting, so fundList keeps whatever value it had before.
            if (AccountUtil.isOverdue()) {
                return@launch
            }
            val list = mutableListOf<PreferredFundItem>()
            val res = apiService.queryPreferredFund()
            if (res.isSuccessful) {
                // An exception in any record stops the remaining records, but the items already
                // added are still posted below.
                try {
                    res.data?.run {
                        this.records?.forEach {
                            var performanceChg = it.performanceChg ?: "0"
                            var contentColor: Int? = null
                            // Strip sign, percent and decimal point before the numeric check
                            if (NumberUtils.isNumeric(performanceChg.replace("%", "").replace("-", "").replace(".", ""))) {
                                contentColor = performanceChg.inDouble().inColor()
                                performanceChg = performanceChg.inDouble().inPercent()
                            }

                            val optimalReason = StringBuffer()
                            it.optimalReason?.forEachIndexed { index, s ->
                                if (index == 0) {
                                    // The first reason gets a fixed leading indent and later
                                    // reasons go on new lines, so ["a","b"] becomes the indent
                                    // plus "a", a newline, then "b".
                                    optimalReason.append("               $s")
                                } else {
                                    optimalReason.append("\n$s")
                                }
                            }

                            var netValueStr = "--"
                            var netValueCommentColor: Int? = null
                            val netValue = it.netValue
                            // A Double is formatted as a price, a String is shown unchanged and
                            // colored only when it parses to non-zero, and any other type stays
                            // "--" with no color.
                            if (netValue is Double) {
                                netValueStr = netValue.inPrice()
                                netValueCommentColor = netValue.inColor()
                            } else if (netValue is String) {
                                netValueStr = netValue
                                val temp = netValue.inDouble()
                                if (temp != 0.0) {
                                    netValueCommentColor = temp.inColor()
                                }
                            }

                            list.add(
                                PreferredFundItem(
                                    name = it.name ?: "--",
                                    isin = it.isin,
                                    code = it.isin ?: "--",
                                    type = it.offeringType,
                                    isSelected = true,
                                    isHot = true,
                                    currency = it.currency?.uppercase(Locale.getDefault()) ?: "",
                                    status = it.operationPeriodName ?: "",
                                    level = it.riskName ?: "",
                                    netValue = netValueStr,
                                    netValueColor = netValueCommentColor,
                                    yieldOfYear = performanceChg,
                                    yieldColor = contentColor,
                                    minPurchaseAmount = it.subMinAmount ?: "--",
                                    selectedReason = if (optimalReason.isEmpty()) "--" else optimalReason.toString(),
                                    isPi = it.isPi,
                                    isRiskPass = it.isRisk,
                                    tags = it.tags,
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The same three-item cap as the news lists; an empty list is posted when the request
            // failed.
            fundList.postValue(if (list.size > 3) list.subList(0, 3) else list)
        }
    }

    fun querySelectedNews() {
        val language = currentLanguage()
        viewModelScope.launch {
            val list = mutableListOf<SelectedNewsItem>()
            // Only a successful response with data adds items; in every other case an empty list
            // is posted.
            val res = apiService.querySelectedNews(language)
            if (res.isSuccessful) {
                res.data?.let { list.addAll(toNewsItems(it)) }
            }
            newsList.postValue(if (list.size > 3) list.subList(0, 3) else list)
        }
    }

    fun saveCacheImg(url: String, bitmap: Bitmap) {
        imageCache[url] = bitmap
    }

    fun setShowNavigation(isShow: Boolean) {
        // Uses setValue rather than postValue, so, unlike the other setters here, this must be
        // called on the main thread.
        navVisible.value = isShow
    }

    fun showNavigation(position: Int) {
        // postValue lets this be called from any thread; each call wraps the position in a new
        // DzEvent.
        navPosition.postValue(DzEvent(position))
    }

    fun updatePushDevice(context: Context, deviceId: String?) {
        // Guests, and users whose info or id is missing, are sent as user 0.
        val userId = if (AccountUtil.isGuest(context)) 0 else (AccountUtil.getUniformUserInfo(context)?.id ?: 0)
        // Passes this view model and the resolved user id to PushDeviceUpdateTask, which runs as
        // the coroutine block.
        viewModelScope.launch(block = PushDeviceUpdateTask(deviceId, this, userId))
    }

}
