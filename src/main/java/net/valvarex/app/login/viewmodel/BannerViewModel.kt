/*
 * Loads notices for the current account and drops those already marked read in that account's
 * stored record. It then publishes the first unread dialog-type notice to popupBanner and the
 * first unread status-bar notice to marqueeBanner. The read record keeps one id list per popup
 * frequency: daily ids are cleared when the stored date is not today, launch ids are cleared on
 * every query, and all other ids are kept. closeBanner adds the closed banner's id to the matching
 * list and advances the dialog queue. While AppManager.isBannerReq is false, checkChangeAccount
 * only sets that flag and queries nothing.
 */
package net.valvarex.app.login.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import net.valvarex.app.entity.BannerItem
import net.valvarex.app.entity.Frequency
import net.valvarex.app.entity.ReadBannerItem
import net.valvarex.app.entity.ShowType
import net.valvarex.app.user.repository.UserRepository
import net.valvarex.app.utils.AccountUtil
import net.valvarex.common.manager.AppManager
import net.valvarex.toolkit.DateTimeUtils

/**
 * 公告横幅：弹窗与跑马灯，按弹出频率记录已读
 */
class BannerViewModel : ViewModel() {

    val popupBanner = MutableLiveData<BannerItem?>()
    val marqueeBanner = MutableLiveData<BannerItem?>()

    /**
     * Holds the pending dialog notices in query order; its head is what popupBanner shows.
     */
    private val popupList = mutableListOf<BannerItem>()

    /**
     * Falls back to an empty record when none is stored for the account.
     */
    private fun readRecord(context: Context): ReadBannerItem =
        AccountUtil.getReadBanner(context, AccountUtil.getAccount(context)) ?: ReadBannerItem()

    private fun isRead(record: ReadBannerItem, banner: BannerItem): Boolean {
        // Any frequency other than once-a-day or every-launch is looked up in the never list.
        return when (banner.popupFrequency) {
            Frequency.ONCE_A_DAY.type -> record.dayList.contains(banner.id)
            Frequency.EVERY_LAUNCH.type -> record.launchList.contains(banner.id)
            else -> record.neverList.contains(banner.id)
        }
    }

    /**
     * 检查当前账户的已读记录（新的一天清除每日记录，每次启动清除启动记录），再查询公告
     */
    fun checkChangeAccount(context: Context) {
        if (!AppManager.isBannerReq) {
            AppManager.isBannerReq = true
            return
        }
        val record = readRecord(context)
        val today = DateTimeUtils.getDateTime()
        // For example, a record dated yesterday gets today's date and an empty daily list, so
        // once-a-day notices show again.
        if (record.date != today) {
            record.date = today
            record.dayList = ArrayList()
        }
        // The launch list is emptied on every query that gets past the flag check, so every-launch
        // notices count as unread again.
        record.launchList = ArrayList()
        // The reset record is saved before the network call, so it stays reset even if the query
        // fails.
        AccountUtil.putReadBanner(context, AccountUtil.getAccount(context), record)
        viewModelScope.launch {
            val result = UserRepository.queryNotice()
            // A failed query or null data becomes an empty list, which posts null to both banners.
            val list = if (result.isSuccessful) result.data ?: mutableListOf() else mutableListOf()
            val unread = list.filter { !isRead(record, it) }
            // The queue is replaced on each query, not appended to.
            popupList.clear()
            popupList.addAll(unread.filter { it.showType.contains(ShowType.DIALOG.type) })
            marqueeBanner.postValue(unread.firstOrNull { it.showType.contains(ShowType.STATUS_BAR.type) })
            popupBanner.postValue(popupList.firstOrNull())
        }
    }

    /**
     * 关闭横幅并记为已读，弹窗关闭后显示下一个
     */
    fun closeBanner(context: Context, banner: BannerItem) {
        val record = readRecord(context)
        when (banner.popupFrequency) {
            // The list is replaced by a new one with the id appended, so closing the same banner
            // twice stores its id twice.
            Frequency.ONCE_A_DAY.type -> record.dayList = record.dayList + banner.id
            Frequency.EVERY_LAUNCH.type -> record.launchList = record.launchList + banner.id
            else -> record.neverList = record.neverList + banner.id
        }
        AccountUtil.putReadBanner(context, AccountUtil.getAccount(context), record)
        if (popupList.remove(banner)) {
            // A banner not in the queue, such as a status-bar-only one, leaves popupBanner
            // unchanged. Setting value directly requires the main thread.
            popupBanner.value = popupList.firstOrNull()
        }
    }
}
