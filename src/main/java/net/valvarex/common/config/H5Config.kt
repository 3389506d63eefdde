/*
 * Holds the relative paths of the H5 pages and turns them into full URLs by prefixing
 * AppManager.h5BaseUrl and then appending theme and language with appendThemeLanguage. It also
 * builds the objects the web layer asks for by class name, reading login, trade and device state
 * from AppManager, TradeManager, LoginRepository and TradeRepository at the moment of the call.
 * The path constants also serve as page IDs. getUrlById and isTradeLoginRequired compare them by
 * exact string, so an ID must be passed exactly as declared.
 */
package net.valvarex.common.config

import android.content.Context
import android.os.Build
import net.valvarex.app.entity.TradeSettingItem
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.ThemeUtil
import net.valvarex.app.web.bean.JsConfigBean
import net.valvarex.app.web.bean.JsServerInfoBean
import net.valvarex.app.web.bean.JsTradeInfoBean
import net.valvarex.app.web.bean.JsUserInfoBean
import net.valvarex.common.appendParams
import net.valvarex.common.appendThemeLanguage
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.ServerManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.harvest.encodeForUrl
import net.valvarex.harvest.entity.FundType
import net.valvarex.toolkit.log.LogUtils

object H5Config {
    const val H5_SERVICE_AGREEMENT = "/service-agreement-home.html?type=1"
    const val H5_PRIVACY_POLICY = "/service-agreement-home.html?type=2"
    const val H5_SIGN_INVESTMENT = "/alert-trading-system-cid.html"
    const val H5_MESSAGE_CENTER = "/standard/message-center-home.html"
    const val H5_QUESTIONS_HOME = "/standard/questions-home.html"
    const val H5_USER_TO_DO = "/standard/message-sys-list.html?typevalue=2200"
    const val H5_FEEDBACK = "/standard/feedback.html"
    const val H5_INDIVIDUAL_SITUATION = "/individual-situation-home.html"
    const val H5_TRADE_SETTING = "/trade-setting.html"
    const val H5_STOCK_FINANCIAL = "/stock-financial-home.html"
    const val H5_INFO_HOME = "/information-home.html"
    const val H5_FUND_HOME = "/product.html"
    /**
     * Ends with "type=", so getFundPageLink appends the type value directly after it.
     */
    const val H5_FUND_PRODUCT = "/product.html?type="
    const val H5_IPO = "/ipo.html"
    const val H5_CBBC_DEAL_STATS_STOCK = "/warrant-and-cbbc-deal-statistics-of-stock.html"
    const val H5_MY_QUOTE_SUBSCRIBE = "/subscribe.html"
    const val H5_MY_ASSET = "/my-asset.html"
    /**
     * Ends with "accountNo=", so getUrlById appends the trade account directly after it.
     */
    const val H5_ASSET_ANALYST = "/asset-analysis.html?fullScreen=true&accountNo="
    const val H5_DERIVATIVE_INSTRUMENT = "/derivative_instrument.html"
    const val H5_CBBC_OUTSTANDING = "/cbbc-outstanding-distribution.html"
    const val H5_CBBC_DEAL_STATS_MARKET = "/warrant-and-cbbc-deal-statistics-of-market.html"
    const val H5_MONEY_FLOW = "/money-flow.html"
    /**
     * Ends with "isin=", so getFundPageLink appends the URL-encoded fund code after it.
     */
    const val H5_FUND_DETAIL = "/fund-details.html?isin="
    const val H5_FUND_RANKING = "/fund-rank.html"
    const val H5_INFO_DETAIL = "/information-detail.html?id="
    const val H5_TRADE_WITHDRAW = "/trade.html#/trade/trade"
    /**
     * Same string as H5_TRADE_WITHDRAW, so the two constants cannot be told apart as IDs.
     */
    const val H5_TRADE_ORDER = "/trade.html#/trade/trade"
    const val H5_TRADE_ALL = "/trade.html#/trade/all"
    const val H5_ORDER_RECORD = "/trade.html#/order-list"
    const val H5_TRADE_DEAL_DETAIL = "/trade.html#/trade/history-detail/agree"
    const val H5_TRADE_ENTRUST_DETAIL = "/trade.html#/trade/history-detail/entrust"
    const val H5_NEW_CERTIFICATE = "/online-business-hall/add-certificate.html"
    const val H5_UPDATE_CERTIFICATE = "/online-business-hall/update-certificate.html"
    const val H5_UPDATE_ADDRESS = "/online-business-hall/update-address.html"
    const val H5_UPDATE_EMAIL = "/online-business-hall/update-email.html"
    const val H5_W8_BEN = "/online-business-hall/w8-ben.html"
    const val H5_UPDATE_MOBILE = "/online-business-hall/update-mobile-number.html"
    const val H5_CRS_AUTH = "/online-business-hall/crs-auth.html"
    const val H5_PI_AUTHORIZE = "/online-business-hall/pi-certification.html"
    const val H5_RISK_ASSESSMENT = "/online-business-hall/risk-evaluation.html"
    const val H5_BIOMETRIC_PROTOCOL = "/bio-authentication-deal.html"
    const val H5_AGREEMENT_LIST = "/online-business-hall/agreement-list.html"
    const val H5_FUND_TRANSFER_RECORD = "/deposit-and-withdrawal/#/money-flow"
    const val H5_FUND_RECORD_DETAIL = "/trade.html#/capital-detail"
    const val H5_FUND_TRANSFER_IN = "/deposit-and-withdrawal/#/home"
    const val H5_FUND_TRANSFER_OUT = "/deposit-and-withdrawal/#/money-extract"
    const val H5_CURRENCY_EXCHANGE = "/base-currency.html"
    const val H5_SETTLEMENT_QUERY = "/statement-query.html"
    const val H5_TRADE_INDEX = "/trade.html"
    const val H5_OPEN_ACCOUNT = "/open-an-account/#/judge"

    /**
     * Fixed at false and read only through isWebProgressBarShow.
     */
    private val webProgressBarShow = false

    /** 构建H5 app URL  */
    private fun buildH5Url(path: String): String {
        // Plain concatenation with no separator added, so the path must bring its own leading
        // slash, as every constant here does.
        return AppManager.h5BaseUrl + path
    }

    /**
     * 注册协议对象
     *
     * @return H5 所需数据
     */
    @Suppress("DEPRECATION")
    fun createInteractJson(context: Context, beanName: String, param: Any? = null): Any? {
        // beanName is the fully qualified class name of the wanted bean; each branch assigns
        // result once, and an unrecognised name yields null.
        val result: Any?
        when (beanName) {
            JsConfigBean::class.java.name -> {
                val jsConfigBean = JsConfigBean()
                val theme = ThemeUtil.getThemeForHtml(context)
                val raise = ThemeUtil.getRaiseForHtml(context)
                val language = ThemeUtil.getLanguageForParams(context)
                jsConfigBean.theme = theme
                jsConfigBean.language = language
                // An Int param overrides the stored font size; any other param, or none, falls
                // back to ThemeUtil's value.
                jsConfigBean.font_size = (param as? Int) ?: ThemeUtil.getFontSize(context)
                jsConfigBean.raise = raise
                // The quote change colour reuses the same raise value.
                jsConfigBean.quote_change_color = raise
                jsConfigBean.global_font_scale = ThemeUtil.getGlobalFontSize(context)
                jsConfigBean.deviceNo = AppManager.deviceId
                result = jsConfigBean
            }

            JsUserInfoBean::class.java.name -> {
                //游客模式
                val isVisitor = LoginRepository.isVisitor
                val js = JsUserInfoBean()
                // An exception while reading account state is only logged at debug level, so the
                // bean is still returned with whatever fields were set before the failure.
                try {
                    val userInfo = AccountUtil.getUniformUserInfo(context)
                    // A visitor never counts as logged in, even if AccountUtil reports a login.
                    js.isLogin = !isVisitor && AccountUtil.isLogin(context)
                    js.orgCode = ""
                    js.tradeToken = TradeManager.tradeToken
                    js.sessionId = TradeManager.tradeSession
                    js.tradingAccSeq = TradeManager.tradingAccSeq
                    js.bcanStatus = TradeManager.bcanStatus
                    js.trade2faCode = TradeManager.trade2faCode
                    js.sessionCode = AccountUtil.getUniformToken(context)
                    js.deviceToken = AppManager.deviceId
                    js.channelType = "ANDROID"
                    js.appVersion = "1.8.0"
                    js.systemVersion = "Android " + Build.VERSION.RELEASE
                    // Without user info the personal fields keep the bean's defaults; for a
                    // visitor they are blanked and userId becomes "0".
                    if (userInfo != null) {
                        js.mobile = if (isVisitor) "" else userInfo.mobile
                        js.areaCode = if (isVisitor) "" else userInfo.areaCode
                        js.nickName = if (isVisitor) "" else userInfo.nickname
                        // The elvis applies only to the else branch, so a non-visitor with a null
                        // bindTrade gets false.
                        js.bindTrade = if (isVisitor) false else userInfo.bindTrade ?: false
                        js.userId = if (isVisitor) "0" else userInfo.id.toString()
                    }
                } catch (e: Exception) {
                    LogUtils.DEBUG.d(e.message)
                }
                result = js
            }

            JsServerInfoBean::class.java.name -> {
                // Only the user service URL and the H5 base URL are filled; the two middle
                // arguments are passed empty.
                result = JsServerInfoBean(
                    AppManager.uniformUserUrl,
                    "",
                    "",
                    AppManager.h5BaseUrl
                )
            }

            TradeSettingItem::class.java.name -> {
                // No bean is built here; TradeManager's trade setting is the result.
                result = TradeManager.tradeSetting
            }

            JsTradeInfoBean::class.java.name -> {
                val tradeToken = TradeManager.tradeToken
                // Missing login data gives empty account, mobile and email instead of null.
                val account = TradeRepository.loginUser?.account ?: ""
                val mobile = TradeRepository.loginResData?.mobile ?: ""
                val email = TradeRepository.loginResData?.authInfo?.email ?: ""
                result = JsTradeInfoBean(tradeToken, account, mobile, email)
            }

            else -> {
                result = null
            }
        }
        return result
    }


    /** 根据id获取H5url  */
    fun getUrlById(id: String): String {
        return when (id) {
            // The asset analysis page needs the trade account appended after its accountNo= query;
            // for example, account 123 gives "/asset-analysis.html?fullScreen=true&accountNo=123"
            // before the host and theme/language are added.
            H5_ASSET_ANALYST -> {
                val tradeAccount = TradeManager.tradeAccount
                val server = ServerManager.SERVER
                when (server) {
                    // On the DEV server this page is loaded from a fixed host instead of
                    // h5BaseUrl.
                    ServerManager.ServerType.DEV -> "http://10.10.11.50:9997$id$tradeAccount".appendThemeLanguage()
                    else -> buildH5Url("$id$tradeAccount").appendThemeLanguage()
                }
            }

            else -> buildH5Url(id).appendThemeLanguage()
        }
    }

    /** 获取基金页面链接  */
    fun getFundPageLink(api: String, codeOrType: String, fundType: String = ""): String {
        // Stays empty unless the fund is structured, in which case appendParams adds "type="
        // followed by the fund type.
        var newType = ""
        // Only H5_FUND_PRODUCT and H5_FUND_DETAIL are handled; any other api returns an empty
        // string.
        if (api == H5_FUND_PRODUCT) {
            return (AppManager.h5BaseUrl + api + codeOrType).appendThemeLanguage()
        } else if (api == H5_FUND_DETAIL) {
            if (fundType == FundType.STRUCTURED.type) {
                newType = "type=$fundType"
            }
            // The code is URL-encoded because it becomes the isin query value; a structured fund
            // with code X yields "/fund-details.html?isin=X" plus the type parameter, then theme
            // and language.
            return (AppManager.h5BaseUrl + api + codeOrType.encodeForUrl()).appendParams(newType).appendThemeLanguage()
        }
        return ""
    }

    /** 查看资讯详情链接  */
    fun getNewsDetailLink(id: String): String {
        // The ID is appended as given, without the URL encoding that getFundPageLink applies to
        // fund codes.
        return (AppManager.h5BaseUrl + H5_INFO_DETAIL + id).appendThemeLanguage()
    }

    /** 查看交易登录状态的URL  */
    fun isTradeLoginRequired(id: String): Boolean {
        // Matches whole path strings only, so a path with extra query or theme parameters appended
        // returns false.
        return when (id) {
            H5_PI_AUTHORIZE,
            H5_UPDATE_MOBILE,
            H5_W8_BEN,
            H5_CRS_AUTH,
            H5_ORDER_RECORD,
            H5_ASSET_ANALYST,
            H5_SETTLEMENT_QUERY,
            H5_UPDATE_EMAIL,
            H5_FUND_RECORD_DETAIL,
            H5_CURRENCY_EXCHANGE,
            H5_RISK_ASSESSMENT,
            H5_FUND_TRANSFER_OUT,
            H5_FUND_TRANSFER_IN,
            H5_FUND_TRANSFER_RECORD,
            H5_NEW_CERTIFICATE,
            H5_UPDATE_ADDRESS,
            H5_UPDATE_CERTIFICATE,
                -> true

            else -> false
        }
    }

    /** H5 加载顶部进度条是否默认显示(默认不显示) **/
    fun isWebProgressBarShow(): Boolean {
        return webProgressBarShow
    }
}
