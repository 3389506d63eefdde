/*
 * Kotlin extension helpers for the login flow: they build clickable protocol links and highlighted
 * HTML text in TextViews, fetch app config, and fetch the user's settings and profile in parallel.
 * The server-sent theme, language and font choices are then written to local storage and published
 * as AppManager flags. queryQuoteServer passes the settings list to handleAllSetting with the
 * mobile number from the user info call, and an empty number stops both the settings merge and the
 * account save. The remaining functions show login-related dialogs, reveal a server switcher on
 * builds other than uat1, uat2 and release, map login result codes to success or error, and log
 * the user out.
 */
package net.valvarex.app.login

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import net.valvarex.app.R
import net.valvarex.app.entity.GeneralSettingItem
import net.valvarex.app.entity.GlobalSettingItem
import net.valvarex.app.entity.LoginSettingItem
import net.valvarex.app.entity.MessageSettingItem
import net.valvarex.app.entity.QuoteSettingItem
import net.valvarex.app.entity.SettingItem
import net.valvarex.app.login.repository.LauncherRepository
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.viewmodel.BaseLoginViewModel
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.AppUtil
import net.valvarex.app.utils.ThemeUtil
import net.valvarex.common.clearRegionCache
import net.valvarex.common.onServiceKickOffline
import net.valvarex.common.saveItem
import net.valvarex.common.config.APIConfig
import net.valvarex.common.config.AppUIConfig
import net.valvarex.common.ext.LanguageSet
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.ext.Setting
import net.valvarex.common.ext.ThemeSet
import net.valvarex.common.ext.UpDownSet
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.ServerManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.http.entity.Result
import net.valvarex.remote.HttpService
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.PreferencesUtils
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.widget.DialogUtils
import net.valvarex.widget.setting.DialogSetting

/**
 * 给登录协议文本添加指定点击跳转
 * @param onClickProtocol 协议点击回调
 * */
fun TextView.addLoginProtocol(onClickProtocol: (index: Int, name: String, url: String) -> Unit) {
    // Names are read from each protocol's string resource in config order, so a span's index
    // matches its index in protocolList.
    val protocolNameList = mutableListOf<String>()
    val protocolList = AppUIConfig.getLoginProtocolList(context)
    for (item in protocolList) {
        protocolNameList.add(context.getString(item.nameResId))
    }
    addProtocolSpan(protocolNameList, "、", { index, name ->
        if (index < protocolList.size) {
            val targetUrl = protocolList[index].h5Url
            onClickProtocol.invoke(index, name, targetUrl)
        }
    }, UIUtils.getColorByAttr(context, R.attr.login_protocol_text_highlight)) //协议文字高亮色
}

/**
 * Appends each protocol as its own clickable span to the TextView's existing text, with connector
 * between items. Example: protocols ["《A》","《B》"] with connector "、" append "《A》、《B》". Tapping the
 * second part invokes clickableSpan(1, "B"), because the callback strips 、, 《 and 》 from the name.
 * The text is not cleared first, so a second call appends the links again.
 */
fun TextView.addProtocolSpan(
    protocols: List<String>,
    connector: String = "",
    clickableSpan: (Int, String) -> Unit,
    protocolColor: Int? = null
) {
    protocols.forEachIndexed { index, protocol ->
        if (index in 1..protocols.size && connector.isNotEmpty()) {
            append(connector)
        }

        val span = object : ClickableSpan() {
            override fun onClick(widget: View) {
                clickableSpan.invoke(
                    index,
                    protocol.replace("、", "").replace("《", "").replace("》", "")
                )
            }

            // Runs whenever the span is drawn: a null protocolColor falls back to the blue colour
            // resource, and underlines are removed.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = protocolColor
                    ?: context.getColor(R.color.blue_FF262D56) //设置协议文本颜色，不传默认蓝色
                ds.isUnderlineText = false //去除下划线
            }
        }

        val spannableString = SpannableString(protocol)
        // The span covers the whole protocol string, so a tap on any of its characters fires
        // onClick.
        spannableString.setSpan(span, 0, protocol.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        append(spannableString)
    }

    // 必须调用 setMovementMethod
    movementMethod = LinkMovementMethod.getInstance()
}


/** 在app配置没有下发的时候继续从配置中心拉取*/
suspend fun HttpService.checkConfig() {
    //如果数据为空，则去拉接口
    if (AppManager.getUrlByConfig("h5") == "") {
        // Reached only when no h5 URL is stored; a null data body leaves the stored config
        // unchanged.
        getAppConfig().data?.let {
            LauncherRepository.saveConfig(it)
        }
    }
    LogUtils.DEBUG.d("checkConfig", "==${AppManager.getUrlByConfig("h5")}==")
}

/** 并行拉取全局设置和用户信息，并保存到本地 */
suspend fun HttpService.queryQuoteServer(skipUserSync: Boolean = false): Result<String> {
    // An exception from either parallel request, including a null LoginRepository.context, cancels
    // the scope and is caught below, which returns code -1.
    return try {
        coroutineScope {
            val context = LoginRepository.context!!
            // With skipUserSync set, nothing is fetched and the success result is returned at
            // once.
            if (!skipUserSync) {
                // Both requests start before either is awaited, so they run concurrently inside
                // the coroutineScope.
                val allSettingDeferred =
                    async(block = QuoteServerAllSettingStep(this@queryQuoteServer))
                val userInfoDeferred =
                    async(block = QuoteServerUserInfoStep(this@queryQuoteServer))
                val allSettingResult = allSettingDeferred.await()
                val userInfoResult = userInfoDeferred.await()
                // mobile stays empty when the user info call fails, which makes handleAllSetting
                // return early and skips the account save.
                val mobile = if (userInfoResult.isSuccessful()) {
                    userInfoResult.data?.let {
                        AccountUtil.putUniformUserInfo(context, it)
                    }
                    userInfoResult.data.mobile
                } else {
                    ""
                }
                // Errors from applying settings are caught here, so a bad settings payload still
                // lets the account be saved below.
                try {
                    if (allSettingResult.isSuccessful()) {
                        allSettingResult.data?.let {
                            context.handleAllSetting(mobile, it)
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.DEBUG.d("queryQuoteServer", "==handleAllSetting出错==" + e.message)
                }
                if (mobile != "") {
                    AccountUtil.saveAccount(context, mobile)
                }
            }
            // Code 0 is returned whether or not the individual calls succeeded; only a thrown
            // exception gives -1.
            Result<String>(0, "")
        }
    } catch (e: Exception) {
        LogUtils.DEBUG.d("queryQuoteServer", "==协程并行任务出错==" + e.message)
        Result(-1, "")
    }
}


/**
 * Merges the server setting list into the locally stored general, quote and message settings. It
 * then compares the server theme, language and font with the local values, stores any change, and
 * publishes it to AppManager as switchTheme, switchLanguage and switchFont, which stay -1 when
 * nothing changed. It returns without doing anything when the account or the list is empty.
 */
fun Context.handleAllSetting(account: String, resultList: List<SettingItem>) {
    if (TextUtils.isEmpty(account) || resultList.isEmpty()) {
        return
    }
    var theme = ThemeUtil.getThemeConfig(this) //主题
    val language = ThemeUtil.getLanguageConfig(this)
    val allSettingList = GlobalSettingItem()
    // Starts from the general settings stored under APP_general_setting, or from defaults if none
    // are stored or they cannot be parsed, so fields the server does not send keep their saved
    // values.
    val generalSettingItem = JsonUtil.jsonToBean(
        PreferencesUtils.getString(
            this,
            "sp_common_config",
            (if ("APP" == "") AccountUtil.getAccount(this) else "APP") + "_general_setting",
        ), GeneralSettingItem::class.java
    ) ?: GeneralSettingItem()
    val quoteSettingItem = JsonUtil.jsonToBean(
        PreferencesUtils.getString(
            this,
            "sp_common_config",
            (if ("APP" == "") AccountUtil.getAccount(this) else "APP") + "_quote_setting_price_twinkle",
        ), QuoteSettingItem::class.java
    ) ?: QuoteSettingItem()
    val messageSettingItem = JsonUtil.jsonToBean(
        PreferencesUtils.getString(
            this,
            "sp_common_config",
            (if ("APP" == "") AccountUtil.getAccount(this) else "APP") + "_message_setting",
        ), MessageSettingItem::class.java
    ) ?: MessageSettingItem()

    resultList.forEach {
        // Each item's payload is serialized back to JSON and parsed into the class that matches
        // its code; TRADE and unknown codes change nothing.
        val bean = JsonUtil.beanToJson(it.item)
        when (it.code) {
            Setting.GENERAL.code -> { //通用
                val bean1 = JsonUtil.jsonToBean(bean, GeneralSettingItem::class.java)
                bean1?.let {
                    generalSettingItem.language = it.language
                    generalSettingItem.theme = it.theme
                    generalSettingItem.font = it.font
                    allSettingList.appSetting = it
                }
                // Saved even when parsing failed; in that case the previously stored values are
                // written back unchanged.
                saveItem("APP", "general_setting", generalSettingItem)
            }
            Setting.LOGIN.code -> { //登陆设置
                val bean1 = JsonUtil.jsonToBean(bean, LoginSettingItem::class.java)
                // Only a parsed login setting updates the auto-login flag; nothing is written to
                // the settings preferences for this code.
                bean1?.let {
                    allSettingList.loginSetting = it
                    //设置自动登录标识
                    AccountUtil.saveAutologin(this, it.autoLogin)
                }

            }

            Setting.QUOTATION.code -> { //行情设置
                val bean1 = JsonUtil.jsonToBean(bean, QuoteSettingItem::class.java)
                bean1?.let {
                    quoteSettingItem.upDownColor = it.upDownColor
                    quoteSettingItem.priceTwinkle = it.priceTwinkle
                    allSettingList.quoteSetting = it
                }
                saveItem("APP", "quote_setting_price_twinkle", quoteSettingItem)
            }

            Setting.MESSAGE.code -> { //消息设置
                val bean1 = JsonUtil.jsonToBean(bean, MessageSettingItem::class.java)
                bean1?.let {
                    messageSettingItem.optionalPush = it.optionalPush
                    allSettingList.msgSetting = it
                }
                saveItem("APP", "message_setting", messageSettingItem)
            }

            Setting.TRADE.code -> { //交易设置

            }
        }
    }

    //主题（浅色、深色）
    val appTheme = ThemeSet.LIGHT.type
    //涨跌色（红涨绿跌、绿涨红跌）
    val changeColor = UpDownSet.RED.type
    //默认主题配置：浅色+红涨绿跌
    val lastTheme = appTheme + "_" + changeColor
    //服务器下发的主题配置
    var nowTheme = lastTheme
    // The server theme is used only when a general setting arrived, and without a quote setting
    // the colour falls back to red-up. Example: a dark server theme with no quote setting gives
    // dark plus red, which differs from local theme 3 (light, red) and sets switchTheme to 1.
    if (allSettingList.appSetting != null) {
        val colorType =
            if (allSettingList.quoteSetting == null) changeColor else allSettingList.quoteSetting?.upDownColor
        nowTheme = allSettingList.appSetting?.theme + "_" + colorType
    }
    //本地当前主题配置
    val nowChangeTheme = when (theme) {
        1 -> ThemeSet.DARK.type + "_" + UpDownSet.RED.type //深色，红涨绿跌
        2 -> ThemeSet.DARK.type + "_" + UpDownSet.GREEN.type //深色，绿涨红跌
        3 -> appTheme + "_" + changeColor //浅色，红涨绿跌
        else -> appTheme + "_" + UpDownSet.GREEN.type //浅色，绿涨红跌
    }
    var switchTheme = -1
    // When the strings are equal, switchTheme stays -1 and the stored theme is untouched.
    if (nowTheme != nowChangeTheme) {
        switchTheme = when (nowTheme) {
            ThemeSet.LIGHT.type + "_" + UpDownSet.RED.type -> 3 //浅色，红涨绿跌
            ThemeSet.DARK.type + "_" + UpDownSet.RED.type -> 1 //深色，红涨绿跌
            ThemeSet.DARK.type + "_" + UpDownSet.GREEN.type -> 2 //深色，绿涨红跌
            else -> 4 //浅色，绿涨红跌
        }
        theme = switchTheme
        ThemeUtil.putThemeConfig(this, theme)
    }
    AppManager.switchTheme = switchTheme

    //语言
    var switchLanguage = -1
    //判断服务器返回的语言跟本地的语言是否一致
    val nowLanguage = if (language == 6) LanguageSet.TRADITIONAL.type else LanguageSet.SIMPLIFIED.type
    // generalSettingItem.language holds the server value only if a GENERAL item was parsed;
    // otherwise the stored value is compared. A local value of 6 is read as traditional and any
    // other value as simplified. A mismatch clears the region cache and stores 6 for traditional,
    // or 5 otherwise.
    if (nowLanguage != generalSettingItem.language) {
        clearRegionCache()
        switchLanguage =
            if (generalSettingItem.language == LanguageSet.TRADITIONAL.type) 6 else 5
        ThemeUtil.putLanguageConfig(this, switchLanguage)
    }
    AppManager.switchLanguage = switchLanguage

    //字号
    var switchFont = -1
    val nowFontSize = ThemeUtil.getGlobalFontInt(this)
    // A different font is stored and published as switchFont; otherwise switchFont stays -1.
    if (nowFontSize != generalSettingItem.font) {
        ThemeUtil.putGlobalFontIntConfig(this, generalSettingItem.font)
        switchFont = generalSettingItem.font
    }
    AppManager.switchFont = switchFont
}


/**
 * Wraps every occurrence of keyWord in an HTML font tag and parses the result, optionally
 * surrounding each occurrence with <br>, and adds raw prefix and suffix markup. Example: "call K
 * now" with keyword "K" and isKeywordInNewLine true becomes "call <br><font color='c'>K</font><br>
 * now" before parsing, where c is fontColor printed as a decimal Int. Text without the keyword
 * only gets the prefix and suffix.
 */
fun String.inHighlightText(
    keyWord: String,
    fontColor: Int,
    isKeywordInNewLine: Boolean = false,
    contentPrefix: String = "",
    contentSuffix: String = ""
): Spanned {
    return if (contains(keyWord)) {
        val enterHtmlStr = if (isKeywordInNewLine) "<br>" else ""
        val highlightHtmlStr = "<font color='$fontColor'>$keyWord</font>"
        val replaceContent = replace(keyWord, "$enterHtmlStr$highlightHtmlStr$enterHtmlStr")
        UIUtils.fromHtml("$contentPrefix$replaceContent$contentSuffix")
    } else {
        UIUtils.fromHtml("$contentPrefix$this$contentSuffix")
    }
}

//调整服务器环境的测试垫片
fun View.initTestSwitch() {
    // Builds of type uat1, uat2 and release return here and get no listeners at all.
    when (APIConfig.getBuildType()) {
        "uat1", "uat2", "release" -> return
    }
    val tv = findViewById<View>(R.id.login_logo_iv_id)
    val switchView = findViewById<View>(R.id.testSwitchEnvTv)
    // The click listener captures count and never resets it, so every tap from the seventh on
    // keeps the switch visible.
    var count = 0
    tv?.setOnClickListener {
        count++
        if (count >= 7) {
            switchView?.visibility = View.VISIBLE
        }
    }
    switchView?.setOnClickListener {
        val serverEnvList =
            mutableListOf("DEV", "TEST", "UAT", "UAT2", "RELEASE")
        // Stays -1 when the current server name is not in the list; this value is passed to the
        // dropdown as the selected index.
        var index = -1
        serverEnvList.forEachIndexed { i: Int, _: String ->
            if (serverEnvList[i] == ServerManager.SERVER.name) {
                index = i
            }
        }
        // The height allows 43 dp per entry, so five entries give 215.
        val setting = DialogSetting(
            dropdownWidthDp = 100,
            dropdownHeightDp = (serverEnvList.size * 43),
            dropdownContentPadding = 10
        )
        DialogUtils.showDropdownDialog(
            context,
            it,
            index,
            dialogBackgroundColor = Color.parseColor("#f1f1f1"),
            selectColor = Color.BLUE,
            list = serverEnvList,
            setting = setting,
            onItemClick = { position ->
                val selectedEnv = serverEnvList[position]
                if (ServerManager.switchServerManual(context, selectedEnv)) {
                    // A true result from switchServerManual means the environment changed, and the
                    // toast says it applies after a restart; false is reported as already being on
                    // that environment.
                    CommonUtils.toast(
                        context, "切换成功，重启后生效"
                    )

                } else {
                    CommonUtils.toast(
                        context, "当前已是${selectedEnv}环境"
                    )
                }
            })
    }
}


/**
 * 登录结果码为0、666666、777777、888888时回调onSuccess，否则回调onError
 * */
fun Result<String>.onLoginCallback(onError: () -> Unit, onSuccess: () -> Unit) {
    // 0 and the three listed codes count as success; every other code, including negative ones,
    // calls onError.
    when (this.code) {
        0, 666666, 777777, 888888 -> onSuccess.invoke()
        else -> onError.invoke()
    }
}

//用户是否处于登录状态
fun Context.isServiceLogin(): Boolean {
    // Logged in here simply means a non-empty stored uniform token; the token itself is not
    // checked.
    return !TextUtils.isEmpty(AccountUtil.getUniformToken(this))
}

//退出登录
fun Fragment.logout() {
    val context = requireContext()
    // The kick-offline call and the optional visitor login run before the dialog appears, not on
    // confirm.
    context.onServiceKickOffline(true)
    if (AppManager.isVisitorEnable) {
        // The view model is scoped to this fragment and created through ViewModelFactory.
        val viewModel by viewModels<BaseLoginViewModel> { ViewModelFactory() }
        viewModel.loginByVisitor()
    }
    // The dialog has no cancel button and cannot be cancelled by tapping outside. Confirm clears
    // the token, marks it overdue, opens the login page with the LOGOUT entry way, broadcasts
    // action.BIND_NEW_MOBILE and finishes the hosting activity.
    DialogUtils.showTextDialog(
        context,
        "",
        getString(R.string.unregister_exit_now),
        confirm = getString(R.string.text_dialog_confirm),
        isCancelButtonShow = false,
        isCancelable = false,
        contentGravity = Gravity.CENTER,
        onConfirm = {
            AccountUtil.saveUniformToken(context, "")
            AccountUtil.setOverdue(true)
            PageManager.toLoginPage(context, LoginEnterWay.LOGOUT.type)
            AppUtil.sendLocalBroadcast(context, "action.BIND_NEW_MOBILE")
            requireActivity().finish()
            true
        },
        onCancel = {}
    )
}

/**
 * 展示邮箱高亮的tip弹窗
 */
fun Context.showForgetTradePwdHintDialog(onConfirm: (() -> Unit)? = null): Dialog? {
    // The email is put into the hint text and then highlighted on its own line, with an extra
    // leading <br> before the whole prompt.
    var companyEmail = getString(R.string.company_email)
    val fontColor = UIUtils.getColorByAttr(this, R.attr.login_forget_email_highlight)
    var prompt = String.format(getString(R.string.forget_trade_pwd_hint), companyEmail)
    val promptStyledText =
        prompt.inHighlightText(companyEmail, fontColor, true, contentPrefix = "<br>")

    val contentView = TextView(this).apply {
        text = promptStyledText
        textSize = 15f
        setTextColor(
            UIUtils.getColorByAttr(
                this@showForgetTradePwdHintDialog,
                R.attr.login_prompt_description_color
            )
        )

        // Padding of 20 dp is set on the left, right and bottom, and none at the top.
        val padding = UIUtils.dp2px(this@showForgetTradePwdHintDialog, 20f)
        setPadding(padding, 0, padding, UIUtils.dp2px(this@showForgetTradePwdHintDialog, 20f))
    }

    // Returns whatever showTextDialog returns; onConfirm is optional, and the dialog cannot be
    // cancelled by tapping outside.
    return DialogUtils.showTextDialog(
        context = this,
        title = "",
        customView = contentView,
        confirm = getString(R.string.text_dialog_confirm),
        isCloseShow = true,
        isCancelButtonShow = false,
        isCancelable = false,
        setting = AppManager.globalDialogSetting,
        onConfirm = {
            onConfirm?.invoke()
            true
        },
        onCancel = {}
    )
}

/**
 * 展示弹窗 以及弹窗的取消、下一步、确定默认跳转逻辑
 * @param title 弹窗title
 * @param content 弹窗内容
 * @param path 为trade_modify_pwd时内跳修改交易密码页，否则作为H5链接打开
 * @param cancel 取消按钮文本（默认为通用取消文案）
 * @param isCancelShow 是否有取消按钮（默认有）
 * @param isCancelable 是否可以点击其他区域取消（默认可取消）
 * @param isCloseShow 是否展示关闭按钮（默认不展示）
 * @param onConfirm 自定义确认按钮逻辑，不为空时替代默认跳转逻辑
 * @param onCancel 自定义取消按钮逻辑，为空时取消按钮执行onNextStep
 * @param onNextStep 下一步按钮逻辑
 * */
fun Context.showPromptDialog(
    title: String,
    content: String,
    confirm: String,
    path: String,
    cancel: String = getString(R.string.common_cancel),
    isCancelShow: Boolean = true,
    isCancelable: Boolean = true,
    isCloseShow: Boolean = false,
    onConfirm: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    onNextStep: (() -> Unit)? = null
) {
    DialogUtils.showTextDialog(
        context = this@showPromptDialog,
        title = title,
        content = content,
        cancel = cancel,
        confirm = confirm,
        isCloseShow = isCloseShow,
        isCancelButtonShow = isCancelShow,
        isCancelable = isCancelable,
        onConfirm = {
            //自定义确认逻辑优先，不再走path的跳转逻辑
            if (onConfirm != null) {
                // A supplied onConfirm replaces the path navigation entirely.
                onConfirm()
            } else {
                // 按path跳转
                if (path == "trade_modify_pwd") {
                    // For the trade password page, arg carries TradeManager.tradeAccount, and arg1
                    // is 1 when the dialog was cancelable and 2 otherwise.
                    val bundle = Bundle().apply {
                        putString("arg", TradeManager.tradeAccount)
                        putInt("arg1", if (isCancelable) 1 else 2)
                    }
                    PageManager.toNewPage(this@showPromptDialog, path, bundle)
                } else {
                    // Any other path, including an empty one, is opened as an H5 page.
                    PageManager.toH5Page(this@showPromptDialog, path)
                }
            }
            true
        },
        onCancel = {
            if (onCancel != null) {
                // Cancel prefers onCancel, falls back to onNextStep, and does nothing when both
                // are null; closing always runs onNextStep if it was given.
                onCancel()
            } else if (onNextStep != null) {
                onNextStep()
            }
        },
        onClose = {
            onNextStep?.invoke()
        }
    )
}
