/*
 * Supplies the news page's title bar settings through ITitleView: a left text resource, the
 * right-side icons with their type list, and click routing. The message-center flag in
 * AppManager.appSetting decides how many right icons appear and whether a type list exists.
 * onFunctionClick turns a type code into a navigation call through PageManager.
 */
package net.valvarex.harvest.title

import android.content.Context

import net.valvarex.app.R
import net.valvarex.app.base.title.ITitleView
import net.valvarex.common.config.H5Config
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager

/**
 * 资讯页标题栏
 */
class NewsTitle : ITitleView {

    override fun getLeftText(): Int {
        return R.string.user_footprint
    }

    override fun getRightIconResIds(): List<Int> {
        // The flag is read on every call rather than stored here, so each query reflects the
        // current setting.
        return if (AppManager.appSetting.isMessageCenterEnable) {
            listOf(R.mipmap.ic_white_search, R.mipmap.ic_msg_white)
        } else {
            listOf(R.mipmap.ic_white_search)
        }
    }

    /**
     * When the message center is on, this list has two entries, the same count as the icon list.
     * When it is off, this returns null even though one search icon is still returned.
     */
    override fun getRightIconTypeList(): MutableList<Int>? {
        return if (AppManager.appSetting.isMessageCenterEnable) {
            mutableListOf(
                0,
                9999
            )
        } else {
            null
        }
    }

    /**
     * Only 99, 55 and 77 lead anywhere: the footprint page, the fund search page and the
     * message-center H5 page. Any other type matches no branch and does nothing.
     */
    override fun onFunctionClick(context: Context, type: Int) {
        when (type) {
            99 -> PageManager.toNewPage(
                context,
                "footprint_page"
            )
            55 -> PageManager.toNewPage(
                context,
                "fund_search_page"
            )
            77 -> {
                PageManager.toH5Page(context, H5Config.getUrlById("/standard/message-center-home.html"))
            }
        }
    }

    override fun getLeftIconResId(): Int? {
        return null
    }

    override fun getRightText(): Int? {
        return null
    }
}
