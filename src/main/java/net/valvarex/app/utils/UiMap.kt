/*
 * Maps menu and protocol keys to what the menu UI needs: theme attribute ids for icons, title
 * resource ids, protocol entries and H5 urls. The mappings are String extension functions applied
 * to the key constants below. Unknown keys fall back to 0, null or an empty string instead of
 * throwing. key2Url also backs isTradeLoginNeeded, so a key's url decides whether its screen needs
 * trade login.
 */
package net.valvarex.app.utils

import android.content.Context
import net.valvarex.app.R
import net.valvarex.app.entity.ProtocolItem
import net.valvarex.common.config.H5Config
import net.valvarex.common.config.ResourceConfig
import net.valvarex.common.ext.AppFlavor
import net.valvarex.common.manager.AppManager

/**
 * 菜单列表的图标映射
 * 菜单列表的标题映射
 * 菜单列表的点击事件映射
 */
object UiMap {

    /**
     * Menu keys, matched by key2IconAttrId and key2Url; the key string itself is passed to
     * ResourceConfig for the title.
     */
    const val KEY_MENU_RISK_ASSESSMENT = "m_risk_assessment"
    const val KEY_MENU_TRANSFER_IN = "m_transfer_in"
    const val KEY_MENU_MY_QUOTE = "m_my_quote"
    const val KEY_MENU_NEW_CERTIFICATE = "m_new_certificate"
    const val KEY_MENU_CASH_EXCHANGE = "m_cash_exchange"
    const val KEY_MENU_UPDATE_CERTIFICATE = "m_update_certificate"

    /**
     * 免责声明
     * 用户服务协议
     * 隐私协议
     */
    const val KEY_PROTOCOL_PRIVACY = "p_privacy"
    /**
     * Keys in the service group and in the privacy group each resolve to one shared protocol page
     * in key2ProtocolItem.
     */
    const val KEY_PROTOCOL_SERVICE = "p_user_service"
    const val KEY_PROTOCOL_DISCLAIMER = "p_disclaimer"
    const val KEY_PROTOCOL_ABOUT_PRIVACY = "p_about_privacy"
    const val KEY_PROTOCOL_ABOUT_SERVICE = "p_about_service"

    const val KEY_MENU_SETTLEMENT_QUERY = "m_settlement_query"

    /**
     * Compares urls rather than keys: every key in the trade_login_require_menu array is turned
     * into its url, and the given url is looked up among them. A listed key that key2Url does not
     * know becomes an empty string, so an empty url would then count as needing login.
     */
    fun isTradeLoginNeeded(context: Context, url: String): Boolean {
        return context.resources.getStringArray(R.array.trade_login_require_menu)
            .map { it.key2Url() }.contains(url)
    }

    /**
     * 菜单项出现左边图标
     */
    fun String.key2DrawableStartId(): Int {
        // Only the BASELINE flavor shows a start icon, and only for KEY_MENU_MY_QUOTE; 0 means no
        // icon.
        return when (AppManager.appSetting.appFlavor) {
            AppFlavor.BASELINE -> when (this) {
                KEY_MENU_MY_QUOTE -> R.attr.user_quote_start_icon
                else -> 0
            }

            AppFlavor.CUSTOM -> 0
        }
    }

    /**
     * 菜单的图标
     */
    fun String.key2IconAttrId(): Int {
        // Returns a theme attribute, not a drawable id, so it has to be resolved against a theme
        // to get the icon; unknown keys give 0.
        return when (this) {
            KEY_MENU_SETTLEMENT_QUERY -> R.attr.user_order_check_icon
            KEY_MENU_RISK_ASSESSMENT -> R.attr.user_risk_assessment
            KEY_MENU_CASH_EXCHANGE -> R.attr.user_money_exchange_icon
            KEY_MENU_MY_QUOTE -> R.attr.user_quote_icon
            KEY_MENU_TRANSFER_IN -> R.attr.user_input_gold_icon
            KEY_MENU_NEW_CERTIFICATE -> R.attr.user_new_certificate
            KEY_MENU_UPDATE_CERTIFICATE -> R.attr.user_update_certificate
            else -> 0
        }
    }

    /**
     * 菜单的标题
     */
    fun String.key2NameResId(): Int {
        return ResourceConfig.getMenuNameIdByKey(this)
    }

    /**
     * 获取相对应的协议名称的id和对应协议的url
     */
    fun String.key2ProtocolItem(): ProtocolItem? {
        // Disclaimer, service and about-service share the type=1 page, while privacy and
        // about-privacy share the type=2 page. The name id comes from ResourceConfig for that same
        // path, so keys on one path get the same title. Other keys give null.
        return when (this) {
            KEY_PROTOCOL_DISCLAIMER -> ProtocolItem(
                ResourceConfig.getProtocolNameId("/service-agreement-home.html?type=1"),
                "/service-agreement-home.html?type=1"
            )

            KEY_PROTOCOL_ABOUT_SERVICE -> ProtocolItem(
                ResourceConfig.getProtocolNameId("/service-agreement-home.html?type=1"),
                "/service-agreement-home.html?type=1"
            )

            KEY_PROTOCOL_SERVICE -> ProtocolItem(
                ResourceConfig.getProtocolNameId("/service-agreement-home.html?type=1"),
                "/service-agreement-home.html?type=1"
            )

            KEY_PROTOCOL_ABOUT_PRIVACY -> ProtocolItem(
                ResourceConfig.getProtocolNameId("/service-agreement-home.html?type=2"),
                "/service-agreement-home.html?type=2"
            )

            KEY_PROTOCOL_PRIVACY -> ProtocolItem(
                ResourceConfig.getProtocolNameId("/service-agreement-home.html?type=2"),
                "/service-agreement-home.html?type=2"
            )

            else -> null
        }
    }

    /**
     * 点击 -> 获取相应的url链接
     */
    fun String.key2Url(): String {
        // Paths are relative and turned into full urls by H5Config. Unknown keys give an empty
        // string, which also reaches the comparison in isTradeLoginNeeded.
        return when (this) {
            KEY_MENU_SETTLEMENT_QUERY -> H5Config.getUrlById("/statement-query.html")
            KEY_MENU_RISK_ASSESSMENT -> H5Config.getUrlById("/online-business-hall/risk-evaluation.html")
            KEY_MENU_CASH_EXCHANGE -> H5Config.getUrlById("/base-currency.html")
            KEY_MENU_MY_QUOTE -> H5Config.getUrlById("/subscribe.html")
            KEY_MENU_TRANSFER_IN -> H5Config.getUrlById("/deposit-and-withdrawal/#/home")
            KEY_MENU_NEW_CERTIFICATE -> H5Config.getUrlById("/online-business-hall/add-certificate.html")
            KEY_MENU_UPDATE_CERTIFICATE -> H5Config.getUrlById("/online-business-hall/update-certificate.html")
            else -> ""
        }
    }
}
