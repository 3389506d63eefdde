/*
 * Describes the product page's title bar: no left text or left icon, a user icon shown on the
 * left, and search plus optional message icons on the right. The message-center flag in
 * AppManager.appSetting is read on each call to choose between one and two right icons, and
 * between a two-entry type list and null. Clicks are routed by type code to PageManager.
 */
package net.valvarex.harvest.title

import android.content.Context

import net.valvarex.app.R
import net.valvarex.app.base.title.ITitleView
import net.valvarex.common.config.H5Config
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager

/**
 * 产品页标题栏
 */
class ProductTitle : ITitleView {

    override fun getLeftIconResId(): Int? {
        return null
    }

    override fun getLeftText(): Int? {
        return null
    }

    override fun getRightIconResIds(): List<Int> {
        return if (AppManager.appSetting.isMessageCenterEnable) {
            listOf(R.mipmap.ic_white_search, R.mipmap.ic_msg_white)
        } else {
            listOf(R.mipmap.ic_white_search)
        }
    }

    /**
     * When the message center is off, this returns null while the icon list above still holds the
     * search icon.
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
     * 55 opens fund search, 77 the message-center H5 page and 88 the user info page. Unlisted
     * codes are ignored, and 99 (footprint) is not handled here as it is in NewsTitle.
     */
    override fun onFunctionClick(context: Context, type: Int) {
        when (type) {
            55 -> PageManager.toNewPage(
                context,
                "fund_search_page"
            )
            77 -> {
                PageManager.toH5Page(context, H5Config.getUrlById("/standard/message-center-home.html"))
            }
            88 -> PageManager.toNewPage(context, "user_info_page")
        }
    }

    override fun isLeftUserIconShow(): Boolean {
        return true
    }

    override fun getRightText(): Int? {
        return null
    }


}
