/*
 * Routes the app's navigation by string keys. Menu tags go into toPage, which dispatches to
 * toH5Page, toH5PageById, toNewPage, toLoginPage or a dialog. Native pages are opened through
 * BaseContainerActivity.start with a page-name constant and a Bundle, and getFragmentByName
 * resolves those same constants to fresh fragment instances. The name constants are therefore the
 * shared contract between callers and the lookup. Side predicates (visitor access, title style)
 * and login/permission guards decide which route is taken, and a custom toast helper shows short
 * messages.
 */
package net.valvarex.common.manager

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.app.login.ui.BaseLoginActivity
import net.valvarex.app.login.ui.BindPhoneFragment
import net.valvarex.app.login.ui.CompleteLoginFlowFragment
import net.valvarex.app.login.ui.FaVerifyCodeFragment
import net.valvarex.app.search.ui.SearchFragment
import net.valvarex.app.setting.ui.AboutFragment
import net.valvarex.app.setting.ui.AccountSecurityFragment
import net.valvarex.app.setting.ui.AutoLoginSettingFragment
import net.valvarex.app.setting.ui.BindEmailFlowFragment
import net.valvarex.app.setting.ui.GeneralSettingFragment
import net.valvarex.app.setting.ui.LoginHistoryFragment
import net.valvarex.app.setting.ui.MessageSettingFragment
import net.valvarex.app.setting.ui.QuotationSettingFragment
import net.valvarex.app.setting.ui.SecurityMobileFlowFragment
import net.valvarex.app.setting.ui.SystemSettingFragment
import net.valvarex.app.setting.ui.ThirdPartyBindFlowFragment
import net.valvarex.app.trade.ui.ModifyTradePwdFragment
import net.valvarex.app.trade.ui.StatementFragment
import net.valvarex.app.trade.ui.TradeVerifySettingFragment
import net.valvarex.app.unregister.ui.UnregisterAccountFragment
import net.valvarex.app.unregister.ui.UnregisterCheckFragment
import net.valvarex.app.user.ui.FootprintFragment
import net.valvarex.app.user.ui.ForgetPwdFlowFragment
import net.valvarex.app.user.ui.ModifyPwdFragment
import net.valvarex.app.user.ui.PdfPageFragment
import net.valvarex.app.user.ui.UserInfoFragment
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.AppUtil
import net.valvarex.app.web.BaseWebFragment
import net.valvarex.app.web.ui.WebPageFragment
import net.valvarex.common.config.H5Config
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.ext.NativePages
import net.valvarex.common.isPDFUrl
import net.valvarex.harvest.entity.FPermission
import net.valvarex.harvest.home.ui.MainActivity
import net.valvarex.harvest.search.page.FundSearch
import net.valvarex.harvest.user.BusinessAllFragment
import net.valvarex.http.DZHttpService
import net.valvarex.toolkit.CommonUtils

/**
 * Stateless singleton. Every member either maps a string to a page or starts navigation, so calls
 * can be made in any order.
 */
object PageManager {

    /**
     * Builds a toast with a custom rounded view instead of the default layout. An empty or
     * whitespace-only message returns before anything is created, so nothing is shown.
     */
    fun showToast(context: Context, msg: String) {
        if (msg.isBlank()) return
        // 创建背景
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 24f // 设置圆角大小
            setColor(Color.parseColor("#88000000")) // 设置背景颜色为半透明黑色
        }

        // 创建 TextView
        val textView = TextView(context).apply {
            text = msg
            setTextColor(context.getColor(android.R.color.white)) // 设置文字颜色为白色
            // Android setPadding takes raw pixels, so the spacing is not scaled by screen density.
            setPadding(48, 28, 48, 28) // 设置内边距
            gravity = Gravity.START or Gravity.CENTER_VERTICAL // 文字居左
            background = drawable // 设置背景
        }

        // 创建 Toast 并设置视图
        val toast = Toast(context).apply {
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER_VERTICAL, 0, 0) // 设置垂直居中显示
            // Assigning view replaces the platform toast layout with the styled TextView built
            // above.
            view = textView
        }

        // 显示 Toast
        toast.show()
    }

    //跳转原生通用容器
    const val WEB_PAGE = "web_page"
    /**
     * STATEMENT_PDF resolves to StatementFragment, while PDF_PAGE resolves to PdfPageFragment; the
     * two keys open different fragments.
     */
    const val STATEMENT_PDF = "statement_pdf"
    const val PDF_PAGE = "pdf_page"


    /**
     * Returns the web fragment directly for embedding, without going through BaseContainerActivity
     * or building a Bundle.
     */
    fun createWebPage(url: String): BaseWebFragment {
        return WebPageFragment.create(url)
    }


    /**根据页面名称获取对应页面*/
    fun getFragmentByName(name: String): BaseFragment? {
        // Each call creates a new fragment instance. Names with no branch, including
        // RESET_TRADE_PWD_FLOW, DEVICES_MANAGER, DEVICE_DETAILS and LOGIN_FLOW, reach the else
        // branch and yield null. A new page key must be added both as a constant and as a branch
        // here.
        return when (name) {
            WEB_PAGE -> WebPageFragment()
            PDF_PAGE -> PdfPageFragment()
            STATEMENT_PDF -> StatementFragment()
            BUSINESS_ALL -> BusinessAllFragment()
            CHANGE_SECURITY_MOBILE -> SecurityMobileFlowFragment()      //修改登录手机
            ACCOUNT_SECURITY -> AccountSecurityFragment()               //账户安全
            SERVICE_MODIFY_PWD -> ModifyPwdFragment()              //修改登录密码
            THIRD_PARTY_BIND_STATUS -> ThirdPartyBindFlowFragment()     //第三方账号绑定状态
            TRADE_LOGIN_SETTING -> TradeVerifySettingFragment()         //交易账户设置
            USER_INFO_PAGE -> UserInfoFragment()                        //账户信息
            UNREGISTER_CHECK_PAGE -> UnregisterCheckFragment()          //注销账户-开启注销
            UNREGISTER_PAGE -> UnregisterAccountFragment()              //注销账户-注销流程
            SYSTEM_SETTING -> SystemSettingFragment()                   //系统设置
            LOGIN_HISTORY -> LoginHistoryFragment()                       //登录设备管理
            FUND_SEARCH_PAGE -> SearchFragment()
            ABOUT_PAGE -> AboutFragment()                               //关于我们
            MESSAGE_SETTING -> MessageSettingFragment()                 //消息推送设置
            // 2FA相关 & 修改交易密码
            TRADE_2FA -> FaVerifyCodeFragment()
            TRADE_MODIFY_PWD -> ModifyTradePwdFragment()
            THIRD_PARTY_BIND_PHONE -> BindPhoneFragment()            //绑定第三方账号
            //自动登录列表
            AUTO_LOGIN_SETTING -> AutoLoginSettingFragment()
            //忘记密码
            FORGET_PWD_FLOW -> ForgetPwdFlowFragment()
            //补齐登录流程相关的页面
            COMPLETE_LOGIN_FLOW -> CompleteLoginFlowFragment()
            //足迹
            FOOTPRINT_PAGE -> FootprintFragment()
            //通用设置
            GENERAL_SETTING-> GeneralSettingFragment()
            //报价设置
            QUOTATION_SETTING-> QuotationSettingFragment()
            //绑定邮箱
            BIND_EMAIL-> BindEmailFlowFragment()

            else -> null
        }
    }


    /** 交易业务页面名称**/
    const val TRADE_MODIFY_PWD = "trade_modify_pwd"
    const val TRADE_2FA = "trade_2fa"
    const val TRADE_LOGIN_SETTING = "trade_login_setting"
    /**
     * No branch in getFragmentByName matches this key, so looking it up returns null.
     */
    const val RESET_TRADE_PWD_FLOW = "reset_trade_pwd_flow"


    /**
     * 服务业务页面名称
     * */
    //绑定邮箱
    const val BIND_EMAIL = "bind_email"
    const val ACCOUNT_SECURITY = "account_security_setting"
    const val SERVICE_MODIFY_PWD = "service_modify_pwd"
    //第三方绑定状态
    const val THIRD_PARTY_BIND_STATUS = "third_party_bind_status"
    //第三方绑定手机号
    const val THIRD_PARTY_BIND_PHONE = "third_party_bind_phone"

    //修改登录手机
    const val CHANGE_SECURITY_MOBILE = "change_security_mobile"

    //手机管理
    const val DEVICES_MANAGER = "devices_manager"
    /**
     * DEVICES_MANAGER and DEVICE_DETAILS appear only in the visitor blocklist; getFragmentByName
     * has no branch for either.
     */
    const val DEVICE_DETAILS = "device_details"
    //登录设备管理
    const val LOGIN_HISTORY = "login_history"

    //常规设置
    const val GENERAL_SETTING = "general_setting"

    //报价设置
    const val QUOTATION_SETTING = "quotation_setting"
    //自动登录设置
    const val AUTO_LOGIN_SETTING = "auto_login_setting"

    //用户信息
    const val USER_INFO_PAGE = "user_info_page"
    /**
     * The check page and the unregister flow are separate keys that map to UnregisterCheckFragment
     * and UnregisterAccountFragment respectively.
     */
    const val UNREGISTER_CHECK_PAGE = "unregister_check_page"
    const val UNREGISTER_PAGE = "unregister_page"

    //系统设置
    const val SYSTEM_SETTING = "system_setting"
    //关于我们
    const val ABOUT_PAGE = "about_page"
    //消息推送设置
    const val MESSAGE_SETTING = "message_setting"
    //足迹
    const val FOOTPRINT_PAGE = "footprint_page"

    /**登录相关页面名称**/
    const val FORGET_PWD_FLOW = "forget_pwd_flow"
    /**
     * getFragmentByName does not handle this key.
     */
    const val LOGIN_FLOW = "login_flow"
    //补齐登录流程相关的页面
    const val COMPLETE_LOGIN_FLOW = "complete_login_flow"



    // ---------------------------------------------------------------------
    // 基金 / 其它通用业务页面名称
    // ---------------------------------------------------------------------

    /** 全部功能 **/
    const val BUSINESS_ALL = "business_all"
    /** 基金搜索页 **/
    const val FUND_SEARCH_PAGE = "fund_search_page"

    /**
     * 访客模式下，可以访问的页面（返回 true 表示允许访客模式）。
     */
    fun isVisitorAllowPage(name: String): Boolean {
        // Works as a blocklist: only the listed names return false, and every other string,
        // including unknown names, returns true. For example, FOOTPRINT_PAGE gives false and
        // ABOUT_PAGE gives true. A new page that guests must not open has to be added to this
        // list.
        return when (name) {
            TRADE_LOGIN_SETTING,
            ACCOUNT_SECURITY,
            SERVICE_MODIFY_PWD,
            THIRD_PARTY_BIND_STATUS,
            THIRD_PARTY_BIND_PHONE,
            STATEMENT_PDF,
            AUTO_LOGIN_SETTING,
            CHANGE_SECURITY_MOBILE,
            DEVICES_MANAGER,
            DEVICE_DETAILS,
            LOGIN_HISTORY,
            TRADE_MODIFY_PWD,
            FOOTPRINT_PAGE -> false
            else -> true
        }
    }


    /**
     * 需要在标题栏展示消息小点的页面，返回true则展示
     * */
    fun isTitleMsgShow(name: String): Boolean {
        // Ignores name and returns false for every page, so no title shows the message dot.
        return false
    }



    /**
     * 使用登录界面作为标题页面的业务
     * */
    fun isLoginTitle(name: String): Boolean {
        // Exactly four names get the login-style title: third-party phone binding, trade 2FA,
        // trade password change and the forget-password flow. Every other name returns false.
        return when (name) {
            THIRD_PARTY_BIND_PHONE,
            TRADE_2FA,
            TRADE_MODIFY_PWD,
            FORGET_PWD_FLOW,

                -> true

            else -> false
        }
    }

    //跳转H5界面
    fun toH5Page(context: Context, url: String, title: String = "") {
        //检测是否是pdf链接，是则跳转到pdf界面预览
        if (url.isPDFUrl()) {
            // PDF links are diverted before any bundle is built. toPDFPage is called without the
            // title, so it receives its default empty title.
            toPDFPage(context, url)
            return
        }
        // The "title" key is written only when title is non-empty. The receiving page therefore
        // sees the key as absent rather than as an empty string.
        val bundle = Bundle().apply {
            putString("url", url)
            if (!TextUtils.isEmpty(title)) {
                putString("title", title)
            }
        }
        BaseContainerActivity.start(context, WEB_PAGE, bundle)
    }

    fun toH5PageById(context: Context, id: String, title: String = "") {
        // The id is resolved to a URL before the login check, so resolution also happens when the
        // call ends in a redirect to login.
        val url = H5Config.getUrlById(id);
        // This trade-login guard runs before the id-specific checks below. A user who is not
        // trade-logged-in is sent to login and never sees a permission toast.
        if (!TradeManager.isTradeLogin() && H5Config.isTradeLoginRequired(id)) {
            toLoginPage(context, LoginEnterWay.TRADE.type)
            return;
        }
        // For this id, navigation is queued on a coroutine that hops from IO to Main, so it runs
        // asynchronously after this method has returned.
        if (id == "/online-business-hall/pi-certification.html") {
            //pi认证页面在协程中跳转
            CoroutineScope(Dispatchers.IO).launch {
                withContext(Dispatchers.Main) {
                    toH5Page(context, url, title)
                }
            }
            return;
        }
        ///转入权限判断启用时
        if (id == "/deposit-and-withdrawal/#/home"
            && AppManager.appSetting.isTransferPermissionCheck
        ) {
            // A missing login response is handled exactly like a missing permission: the same
            // toast is shown and navigation stops.
            val loginData = TradeRepository.loginResData
            if (loginData == null) {
                CommonUtils.toast(context, context.getString(R.string.no_transfer_in_permission))
                return
            }
            // The != true comparison treats both a null userPermission and a false result as
            // denied.
            if (loginData.userPermission?.hasPermission(FPermission.TRANSFER_IN) != true) {
                CommonUtils.toast(context, context.getString(R.string.no_transfer_in_permission))
                return
            }
        }
        ///转出权限判断启用时
        if (id == "/deposit-and-withdrawal/#/money-extract"
            && AppManager.appSetting.isTransferPermissionCheck
        ) {
            // Mirrors the transfer-in check, but tests FPermission.TRANSFER_OUT and shows the
            // transfer-out message.
            val loginData = TradeRepository.loginResData

            if (loginData == null) {
                CommonUtils.toast(context, context.getString(R.string.no_transfer_out_permission))
                return
            }
            if (loginData.userPermission?.hasPermission(FPermission.TRANSFER_OUT) != true) {
                CommonUtils.toast(context, context.getString(R.string.no_transfer_out_permission))
                return
            }
        }
        // Builds the same bundle as toH5Page, but without the PDF detection, because it opens
        // WEB_PAGE directly.
        val bundle = Bundle().apply {
            putString("url", url)
            if (!TextUtils.isEmpty(title)) {
                putString("title", title)
            }
        }
        BaseContainerActivity.start(context, WEB_PAGE, bundle)
    }

    //跳转登录
    fun toLoginPage(context: Context, type: Int, bundle: Bundle? = null, from: String = "") {
        // Trade logins may be redirected to account opening. All other types skip this block.
        if (type == LoginEnterWay.TRADE.type) {
            val openAccountUrl = AppManager.appSetting.openAccountUrl
            // Redirection happens only when no trade account is bound, account opening is enabled,
            // and the caller did not pass the open-account trade-login origin. A caller with that
            // from value always reaches the trade login screen.
            if (!AccountUtil.bindTrade(context)
                && AppManager.appSetting.isOpenAccountEnable
                && from != NativePages.TRADE_LOGIN_FROM_OPEN.type
            ) {
                //开户进度接口启用
                if (AppManager.appSetting.isOpenAccountProgressShow && AccountUtil.hasOpenAccountInfo(
                        context
                    )
                ) {
                    //跳转开户进度页面
                    val url =
                        H5Config.getUrlById("/open-an-account/#/judge")
                    // When the progress display is enabled and stored open-account info exists,
                    // the progress/judge page takes priority over the configured opening URL.
                    toH5Page(context, url)
                    return
                }

                if (AppManager.appSetting.isOpenAccountEnable //开户启用
                    && !TextUtils.isEmpty(openAccountUrl)
                ) {
                    // A configured value starting with "http" (which also covers "https") is used
                    // as-is. Any other value is treated as an H5 id and resolved through
                    // H5Config.getUrlById.
                    val url =
                        if (openAccountUrl.startsWith("http")) openAccountUrl else H5Config.getUrlById(
                            openAccountUrl
                        )
                    toH5Page(context, url)
                    return
                }
                //如果开户页面没有配置，就跳到登录页
                BaseLoginActivity.startActivity(
                    context,
                    LoginEnterWay.OPEN_ACCOUNT.type,
                    bundle
                )
                // Reached when no opening URL is configured: the login activity opens in
                // OPEN_ACCOUNT mode with the caller's bundle.
                return
            }
            //交易账户登录
            BaseLoginActivity.startActivity(context, type, bundle)
            // The type is unchanged here: a bound user, disabled account opening, or the
            // open-account origin all land on the normal trade login.
            return
        }

        // A logout with visitor mode off clears the token in both the HTTP service and stored
        // preferences. It then starts login with the LAUNCH type instead of LOGOUT.
        if (type == LoginEnterWay.LOGOUT.type && !AppManager.isVisitorEnable) {
            //清空token
            DZHttpService.updateToken("");
            AccountUtil.saveUniformToken(context, "")
            BaseLoginActivity.startActivity(context, LoginEnterWay.LAUNCH.type, bundle)
            return
        }
        // All other types pass through unchanged, including LOGOUT when visitor mode is enabled;
        // in that case no tokens are cleared.
        BaseLoginActivity.startActivity(context, type, bundle)
    }

    //跳转主页面
    fun toMainPage(context: Context, bundle: Bundle? = null) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed from a non-Activity context, such as
        // an application context.
        val intent = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (bundle != null) {
                putExtras(bundle)
            }
        }
        context.startActivity(intent)
    }

    fun toNewPage(context: Context, name: String, bundle: Bundle? = null) {
        // The parameter is shadowed by a local var so that a default bundle can be substituted.
        var bundle = bundle
        // The fund-search default bundle is created only when the caller supplied none; a caller's
        // own bundle is passed through untouched.
        if (name == FUND_SEARCH_PAGE && bundle == null) {
            bundle = SearchFragment.createPageBundle(FundSearch::class.java.name)
        }
        BaseContainerActivity.start(context, name, bundle)
    }

    fun toPDFPage(
        context: Context,
        url: String,
        title: String = "",
        pageNum: Int = 0,
        titleExtra: String = "",
        dataFromWeb: String = ""
    ) {
        // Unlike toH5Page, "title" is always written, even when empty. pageNum is stored under
        // "currentBtnIndex", titleExtra under "action", and dataFromWeb under "arg7"; the PDF page
        // has to read these exact keys.
        val bundle = Bundle().apply {
            putString("url", url)
            putString("title", title)
            putInt("currentBtnIndex", pageNum)
            putString("action", titleExtra)
            putString("arg7", dataFromWeb)
        }
        BaseContainerActivity.start(context, PDF_PAGE, bundle)
    }

    /**
     * @param context 可直接传Activity或Fragment的context，目前fragment从宿主activity中跳转
     * @param menuTag 对应menu的tag
     * @param title 跳转h5可能需要的title
     * @param anchorView 跳转弹框时，绑定的view，例如popupWindow时绑定的view
     * */
    fun toPage(
        context: Context,
        menuTag: String,
        title: String = "",
        anchorView: View? = null
    ) {
        //菜单拦截
        if (TradeManager.onMenuIntercept(context, menuTag)) {
            // The interceptor runs before every tag, so it can block any menu entry, including the
            // default fallback.
            return;
        }
        when (menuTag) {
            //个人和权益
            "menu_my_profile" -> toNewPage(context, USER_INFO_PAGE)

            "menu_all_function" -> toNewPage(context, BUSINESS_ALL)
            "user_my_message" -> toH5Page(
                context,
                H5Config.getUrlById("/standard/message-center-home.html"),
                title
            )

            "user_my_quote" -> toH5Page(context, H5Config.getUrlById("/subscribe.html"), title)
            "menu_feedback" -> {
                // Guests get a login dialog with the visitor-to-service entry type instead of the
                // feedback page.
                if (AccountUtil.isGuest(context)) {
                    AppManager.showLoginDialog(context, LoginEnterWay.VISITOR_TO_SERVICE.type)
                    return
                }
                toH5Page(context, H5Config.getUrlById("/standard/feedback.html"), title)
            }

            "menu_my_protocols" -> toH5Page(
                context,
                H5Config.getUrlById("/online-business-hall/agreement-list.html"),
                title
            )

            "menu_question" -> toH5Page(context, H5Config.getUrlById("/standard/questions-home.html"), title)
            //交易
            "menu_to_do" -> toH5Page(
                context,
                H5Config.getUrlById("/standard/message-sys-list.html?typevalue=2200"),
                title
            )

            "user_query_settlement" -> toH5PageById(
                context,
                "/statement-query.html",
                title
            )

            "menu_fund_detail" -> toH5PageById(
                context,
                "/trade.html#/capital-detail",
                title
            )

            "menu_high_level" -> {
                // The caller's title is ignored here; the title comes from a string resource.
                // menu_fund_purchase builds the same link and title.
                val url = H5Config.getFundPageLink(
                    "/product.html?type=", "placement"
                )
                toH5Page(context, url, context.getString(R.string.nav_menu_products))
            }

            "user_transfer_in" -> toH5PageById(context, "/deposit-and-withdrawal/#/home", title)
            "menu_transfer_out" -> toH5PageById(
                context, "/deposit-and-withdrawal/#/money-extract", title
            )

            "menu_transfer_record" -> toH5PageById(
                context, "/deposit-and-withdrawal/#/money-flow", title
            )

            "menu_fund_redemption" -> {
                // When trade-logged-in, this sends a local broadcast with index 3 to the home
                // navigation and closes the container if the context is one. Otherwise it sends
                // the user to trade login.
                if (TradeManager.isTradeLogin()) {
                    AppUtil.sendLocalBroadcast(context, Intent("action.TO_HOME_NAVIGATION").apply {
                        putExtra("currentBtnIndex", 3)
                    })
                    (context as? BaseContainerActivity)?.finish()
                } else {
                    toLoginPage(context, LoginEnterWay.TRADE.type)
                }
            }

            "menu_preferred_fund" -> {
                // The link uses the "optimization" type, which differs from the "placement" type
                // used by menu_high_level and menu_fund_purchase.
                val url = H5Config.getFundPageLink(
                    "/product.html?type=", "optimization"
                )
                toH5Page(context, url, context.getString(R.string.nav_menu_products))
            }

            "menu_trade_record" -> toH5PageById(context, "/trade.html#/order-list", title)
            //系统&设置
            "menu_company_intro" -> toH5Page(context, AppManager.appSetting.companyHomePageUrl, title)
            "menu_sys_setting" -> toNewPage(context, SYSTEM_SETTING)
            "user_cash_exchange" -> toH5PageById(context, "/base-currency.html", title)

            "menu_new_certification" -> toH5PageById(
                context,
                "/online-business-hall/add-certificate.html",
                title
            )

            "menu_update_certification" -> toH5PageById(
                context,
                "/online-business-hall/update-certificate.html",
                title
            )

            "menu_crs" -> toH5PageById(context, "/online-business-hall/crs-auth.html", title)
            "menu_w_8ben" -> toH5PageById(context, "/online-business-hall/w8-ben.html", title)
            "menu_risk_assessment" -> toH5PageById(
                context,
                "/online-business-hall/risk-evaluation.html",
                title
            )

            "menu_pi_authorize" -> toH5PageById(
                context,
                "/online-business-hall/pi-certification.html",
                title
            )

            "menu_fund_purchase" -> {
                val url = H5Config.getFundPageLink(
                    "/product.html?type=", "placement"
                )
                toH5Page(context, url, context.getString(R.string.nav_menu_products))
            }

            "menu_update_mobile" -> toH5PageById(
                context,
                "/online-business-hall/update-mobile-number.html",
                title
            )

            "menu_update_email" -> toH5PageById(
                context,
                "/online-business-hall/update-email.html",
                title
            )

            "menu_update_address" -> toH5PageById(
                context,
                "/online-business-hall/update-address.html",
                title
            )

            "menu_customer_service" -> {
                // The customer-service dialog needs an anchor view; with a null anchorView this
                // tag does nothing.
                if (anchorView != null) {
                    DialogManager.showCallCustomerDialog(anchorView)
                }
            }

            "menu_open_account" -> {
                // Opens the judge page directly, without the bound-account and settings checks
                // that toLoginPage applies for trade logins.
                toH5Page(context, H5Config.getUrlById("/open-an-account/#/judge"), title)
            }

            else -> {
                //默认展示公司主页
                toH5Page(context, AppManager.appSetting.companyHomePageUrl, title)
            }
        }
    }

}
