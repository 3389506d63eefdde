/*
 * Caches the last fetched customer profile in memory and stores a per-user browsing footprint list
 * as JSON in the sp_footprint preferences. Every footprint change loads the full list, edits it
 * and writes all of it back, under a key taken from the current account at call time. The suspend
 * methods wrap HTTP calls, and only getCustomerInfo updates the cache.
 */
package net.valvarex.app.user.repository

import com.google.gson.reflect.TypeToken
import net.valvarex.app.entity.BannerItem
import net.valvarex.app.entity.FootprintItem
import net.valvarex.app.entity.UserResItem
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.ThemeUtil
import net.valvarex.http.entity.Result
import net.valvarex.remote.HttpBuilder
import net.valvarex.remote.HttpService
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.PreferencesUtils
import net.valvarex.toolkit.common.SimpleApplication

/**
 * 用户数据：用户信息、未读消息、横幅公告、浏览足迹
 */
object UserRepository {
    private val apiService: HttpService
        get() = HttpBuilder.apiService

    private val app: SimpleApplication
        get() = SimpleApplication.getApp()

    var userInfo: UserResItem? = null
        private set

    /** 当前用户的存储键名，访客共用一个 */
    val user: String
        get() = if (AccountUtil.isGuest(app)) "visitor" else AccountUtil.getAccount(app)

    /**
     * Recomputed on every access, so a login or logout switches which list is read; all guests
     * share visitor_key_footprint.
     */
    private val footprintKey: String
        get() = "${user}_key_footprint"

    val footPrintList: List<FootprintItem>
        get() {
            val list = loadFootprints()
            // Flags the first item and each item whose time differs from the previous one; e.g.
            // times t1, t1, t2 give true, false, true.
            list.forEachIndexed { index, item ->
                item.isTimeShow = index == 0 || list[index - 1].time != item.time
            }
            return list
        }

    private fun loadFootprints(): MutableList<FootprintItem> {
        val json = PreferencesUtils.getString(app, "sp_footprint", footprintKey, "")
        // Absent or empty JSON, and JSON that parses to null, both give a new empty list.
        if (json.isNullOrEmpty()) return mutableListOf()
        return JsonUtil.jsonToBeanList<FootprintItem>(json, object : TypeToken<List<FootprintItem>>() {}.type)?.toMutableList()
            ?: mutableListOf()
    }

    private fun saveFootprints(list: List<FootprintItem>) {
        PreferencesUtils.putString(app, "sp_footprint", footprintKey, JsonUtil.beanToJson(list))
    }

    /** 记录浏览足迹，同一内容只保留最新一条 */
    fun addFootprint(item: FootprintItem) {
        val list = loadFootprints()
        // Dropping the same id first keeps one entry per id, and inserting at 0 keeps the newest
        // first.
        list.removeAll { it.id == item.id }
        list.add(0, item)
        saveFootprints(list)
    }

    fun deleteFootprint(ids: List<Int>) {
        saveFootprints(loadFootprints().filter { !ids.contains(it.id) })
    }

    /** 会话结束：头像连同缓存的用户资料一并清除 */
    fun clearUserHeadImg() {
        userInfo = null
    }

    suspend fun getCustomerInfo(): Result<UserResItem> {
        val result = apiService.getCustomerInfo()
        // A failed or data-less response leaves the cached profile as it was but is still
        // returned.
        if (result.isSuccessful && result.data != null) {
            userInfo = result.data
            AccountUtil.putUniformUserInfo(app, result.data)
        }
        return result
    }

    suspend fun sendSmsCode(type: String): Result<String> {
        return apiService.sendSmsCode(type)
    }

    suspend fun updatePwd(smsCode: String, pwd: String): Result<String> {
        val result = apiService.updatePwd(smsCode, pwd)
        // Only code and message are carried over; any data is dropped.
        return Result(result.code, result.message)
    }

    /** 未读消息总数 */
    suspend fun queryUnreadNum(): Int {
        val result = apiService.queryUnreadMsgNum()
        return if (result.isSuccessful) result.data?.sumOf { it.unreadNum } ?: 0 else 0
    }

    /** 横幅与公告按语言地区投放 */
    suspend fun queryBanner(): Result<BannerItem> {
        return apiService.queryBanner(ThemeUtil.getLanguageForParams(app))
    }

    suspend fun queryNotice(): Result<MutableList<BannerItem>> {
        return apiService.queryNotice(ThemeUtil.getLanguageForParams(app))
    }
}
