/*
 * Describes the trade home title bar: a left user icon and a back view, no text, and right icons
 * only while the message center is enabled. When that flag in AppManager.appSetting is off, both
 * the icon list and the type list are null, so this bar has no right icons at all.
 */
package net.valvarex.harvest.title

import android.content.Context

import net.valvarex.app.R
import net.valvarex.app.base.title.ITitleView
import net.valvarex.common.config.H5Config
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager

/**
 * 交易首页标题栏
 */
class TradeHomeTitle : ITitleView {
    override fun getLeftIconResId(): Int? {
        return null
    }

    override fun getLeftText(): Int? {
        return null
    }

    override fun getRightText(): Int? {
        return null
    }

    override fun getRightIconResIds(): List<Int>? {
        return if (AppManager.appSetting.isMessageCenterEnable) {
            // The first slot is a circle shape drawable, not the search icon used by the other
            // titles.
            listOf(R.drawable.shape_circle_6dp, R.mipmap.ic_msg_white)
        } else {
            null
        }
    }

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

    override fun isLeftUserIconShow(): Boolean {
        return true
    }

    override fun isLeftBackView(): Boolean {
        return true
    }

    /**
     * Only 77 (the message-center H5 page) and 88 (the user info page) are routed. Search is not
     * handled here.
     */
    override fun onFunctionClick(context: Context, type: Int) {
        when (type) {
            77 -> {
                PageManager.toH5Page(context, H5Config.getUrlById("/standard/message-center-home.html"))
            }
            88 -> PageManager.toNewPage(context, "user_info_page")
        }
    }
}
