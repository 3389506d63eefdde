/*
 * Builds every menu list from fixed tables that pair a tag string with a string resource: the
 * bottom navigation (a separate table when the application is DemoApplication), the home
 * shortcuts, the user menu and the grouped all-business list. Protocol lists are resolved through
 * UiMap. List order follows the tables and items are built anew on each call. iconAttrOf gives a
 * theme attribute only to a few tags, leaving the others without an icon, and getNavigationPage
 * maps a navigation tag to a native fragment or a web page.
 */
package net.valvarex.common.config

import android.content.Context
import net.valvarex.app.DemoApplication
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.entity.ProtocolItem
import net.valvarex.app.user.ui.UserFragment
import net.valvarex.app.utils.UiMap
import net.valvarex.app.utils.UiMap.key2ProtocolItem
import net.valvarex.app.web.ui.WebPageFragment
import net.valvarex.demo.ui.DemoDialogFragment
import net.valvarex.demo.ui.DemoH5Fragment
import net.valvarex.demo.ui.DemoHomeFragment
import net.valvarex.harvest.entity.CustomMenu
import net.valvarex.harvest.home.ui.HomeFragment
import net.valvarex.harvest.user.BusinessMenu
import net.valvarex.navigation.MarkAttrs
import net.valvarex.navigation.Menu
import net.valvarex.navigation.MenuAttrs
import net.valvarex.toolkit.UIUtils

/**
 * 界面配置：底部导航、首页功能菜单、全部业务、协议列表
 */
object AppUIConfig {

    // 底部导航：首页、资讯、产品、交易、我的
    private val navigationTags = listOf(
        "nav_home" to R.string.nav_menu_home,
        "nav_news" to R.string.nav_menu_news,
        "nav_products" to R.string.nav_menu_products,
        "nav_trade" to R.string.nav_menu_trade,
        "nav_mine" to R.string.nav_menu_mine,
    )

    // 演示程序（DemoApplication）的底部导航：首页、弹窗、H5
    private val demoNavigationTags = listOf(
        "demo_home" to R.string.nav_menu_home,
        "demo_dialog" to R.string.demo_nav_dialog,
        "demo_h5" to R.string.demo_nav_h5,
    )

    // 首页功能菜单
    private val homeFuncTags = listOf(
        "user_transfer_in" to R.string.menu_transfer_in,
        "menu_preferred_fund" to R.string.menu_preferred_fund,
        "menu_trade_record" to R.string.menu_trade_record,
        "menu_customer_service" to R.string.user_fragment_tv_customer_service,
        "menu_all_function" to R.string.menu_all_function,
    )

    // 我的：账户、设置与帮助
    private val userMenuTags = listOf(
        "menu_my_profile" to R.string.menu_my_profile,
        "menu_sys_setting" to R.string.menu_sys_setting,
        "menu_my_protocols" to R.string.menu_my_protocols,
        "menu_question" to R.string.menu_question,
        "menu_customer_service" to R.string.user_fragment_tv_customer_service,
    )

    // 全部业务，按模块分组
    private val businessModules = listOf(
        R.string.business_module_fund to listOf(
            "menu_fund_purchase" to R.string.menu_fund_purchase,
            "menu_fund_redemption" to R.string.menu_fund_redemption,
            "menu_high_level" to R.string.menu_high_level,
            "menu_preferred_fund" to R.string.menu_preferred_fund,
        ),
        R.string.business_module_transfer to listOf(
            "user_transfer_in" to R.string.menu_transfer_in,
            "menu_transfer_out" to R.string.menu_transfer_out,
            "menu_transfer_record" to R.string.menu_transfer_record,
            "user_cash_exchange" to R.string.menu_cash_exchange,
        ),
        R.string.business_module_record to listOf(
            "menu_trade_record" to R.string.menu_trade_record,
            "menu_fund_detail" to R.string.menu_fund_detail,
            "user_query_settlement" to R.string.menu_query_settlement,
        ),
        R.string.business_module_account to listOf(
            "menu_open_account" to R.string.menu_open_account,
            "menu_new_certification" to R.string.menu_new_certification,
            "menu_update_certification" to R.string.menu_update_certification,
            "menu_update_address" to R.string.menu_update_address,
            "menu_update_email" to R.string.menu_update_email,
            "menu_update_mobile" to R.string.menu_update_mobile,
            "menu_crs" to R.string.menu_crs,
            "menu_w_8ben" to R.string.menu_w_8ben,
            "menu_risk_assessment" to R.string.menu_risk_assessment,
            "menu_pi_authorize" to R.string.menu_pi_authorize,
        ),
        R.string.business_module_service to listOf(
            "user_my_message" to R.string.menu_my_message,
            "menu_to_do" to R.string.menu_to_do,
            "user_my_quote" to R.string.menu_my_quote,
            "menu_my_protocols" to R.string.menu_my_protocols,
            "menu_question" to R.string.menu_question,
            "menu_feedback" to R.string.menu_feedback,
            "menu_customer_service" to R.string.user_fragment_tv_customer_service,
            "menu_company_intro" to R.string.menu_company_intro,
        ),
    )

    // 菜单图标（主题属性）
    private fun iconAttrOf(tag: String): Int {
        // 0 means no icon; e.g. user_transfer_in gets an attribute while menu_fund_purchase gets
        // 0.
        return when (tag) {
            "user_transfer_in" -> R.attr.user_input_gold_icon
            "user_cash_exchange" -> R.attr.user_money_exchange_icon
            "user_query_settlement" -> R.attr.user_order_check_icon
            "user_my_quote" -> R.attr.user_quote_icon
            "menu_new_certification" -> R.attr.user_new_certificate
            "menu_update_certification" -> R.attr.user_update_certificate
            "menu_risk_assessment" -> R.attr.user_risk_assessment
            else -> 0
        }
    }

    /**
     * The same title and the same icon fill both members of their pairs; marks use defaults and
     * the tag is kept as menuTag.
     */
    private fun createMenu(context: Context, tag: String, titleId: Int): Menu {
        val title = context.getString(titleId)
        val attr = iconAttrOf(tag)
        // A null icon leaves iconPair null.
        val icon = if (attr == 0) null else UIUtils.getDrawableByAttr(context, attr)
        return Menu(
            MenuAttrs(textPair = Pair(title, title), iconPair = icon?.let { Pair(it, it) }),
            MarkAttrs(),
            menuTag = tag
        )
    }

    /**
     * Returns one Menu per tab, in table order.
     */
    fun getNavigationMenu(context: Context): List<Menu> {
        // The check is on the application object, so every caller in the same process gets the
        // same table.
        val tags = if (context.applicationContext is DemoApplication) demoNavigationTags else navigationTags
        // Only index 0 starts selected, e.g. nav_home in the main table.
        return tags.mapIndexed { index, (tag, titleId) ->
            createMenu(context, tag, titleId).apply { isSelected = index == 0 }
        }
    }

    /**
     * title only matters for web pages; native fragments ignore it.
     */
    fun getNavigationPage(menuTag: String, title: String = ""): BaseFragment {
        // Native pages return from inside the when. nav_news and nav_products map to their H5
        // pages, and any other tag, nav_trade included, gets the trade index page.
        val url = when (menuTag) {
            "nav_home" -> return HomeFragment()
            "nav_mine" -> return UserFragment()
            "demo_home" -> return DemoHomeFragment()
            "demo_dialog" -> return DemoDialogFragment()
            "demo_h5" -> return DemoH5Fragment()
            "nav_news" -> H5Config.getUrlById(H5Config.H5_INFO_HOME)
            "nav_products" -> H5Config.getUrlById(H5Config.H5_FUND_HOME)
            else -> H5Config.getUrlById(H5Config.H5_TRADE_INDEX)
        }
        return WebPageFragment.create(url).apply {
            // The title is stored only when create has set arguments; otherwise it is dropped.
            arguments?.putString("title", title)
        }
    }

    fun getHomeFuncMenu(context: Context): List<Menu> {
        // New Menu objects are made on each call, in table order.
        return homeFuncTags.map { (tag, titleId) -> createMenu(context, tag, titleId) }
    }

    fun getUserMenu(context: Context): List<Menu> {
        // UserFragment installs this list as its business menu; it is built the same way as the
        // home shortcuts.
        return userMenuTags.map { (tag, titleId) -> createMenu(context, tag, titleId) }
    }

    fun getBusinessAllMenuList(context: Context): List<BusinessMenu> {
        // Each module becomes one BusinessMenu with its localized name and a mutable item list in
        // table order, with icons chosen as in createMenu.
        return businessModules.map { (nameId, menus) ->
            BusinessMenu(
                context.getString(nameId),
                menus.map { (tag, titleId) ->
                    val attr = iconAttrOf(tag)
                    // A tag may sit in several places. E.g. menu_customer_service is in the home
                    // shortcuts, the user menu and the service module, and each place gets its own
                    // item.
                    CustomMenu(context.getString(titleId), tag, if (attr == 0) null else UIUtils.getDrawableByAttr(context, attr))
                }.toMutableList()
            )
        }
    }

    fun getLoginProtocolList(context: Context): List<ProtocolItem> {
        // mapNotNull drops keys that UiMap cannot resolve, so fewer than two items may come back.
        return listOf(UiMap.KEY_PROTOCOL_SERVICE, UiMap.KEY_PROTOCOL_PRIVACY).mapNotNull { it.key2ProtocolItem() }
    }

    fun getPrivacyProtocolList(context: Context): List<ProtocolItem> {
        // Same two keys as the login list.
        return listOf(UiMap.KEY_PROTOCOL_SERVICE, UiMap.KEY_PROTOCOL_PRIVACY).mapNotNull { it.key2ProtocolItem() }
    }

    fun getAboutProtocolList(context: Context): List<ProtocolItem> {
        // Uses the about-page service and privacy keys instead.
        return listOf(UiMap.KEY_PROTOCOL_ABOUT_SERVICE, UiMap.KEY_PROTOCOL_ABOUT_PRIVACY).mapNotNull { it.key2ProtocolItem() }
    }
}
