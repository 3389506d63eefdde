package net.valvarex.app.entity

import net.valvarex.app.login.Launcher
import net.valvarex.app.login.Page
import net.valvarex.common.ext.AppFlavor
import net.valvarex.common.ext.PagerMode

data class AppSetting(
    val appFlavor: AppFlavor = AppFlavor.CUSTOM,
    val uniformUrl: String = "",
    val alternateUrl: String = "",
    val tradeUrl: String = "",
    val companyHomePageUrl: String = "",
    val openAccountUrl: String = "",
    val supportLauncherList: List<Launcher> = mutableListOf(
        Launcher.CODE_LOGIN,
        Launcher.PWD_LOGIN,
        Launcher.ACCOUNT_LOGIN,
        Launcher.TRADE_LOGIN
    ),
    val firstLauncherPage: Launcher = Launcher.CODE_LOGIN,
    val defaultLauncherPage: Launcher = Launcher.CODE_LOGIN,
    val isServiceLoginEnable: Boolean = true,
    val isMobilePwdLoginEnable: Boolean = true,
    val isCodeLoginSwitchToEnable: Boolean = true,
    val isPwdLoginSwitchToEnable: Boolean = true,
    val isTradeLoginSwitchToEnable: Boolean = true,
    val isSwitchOpenAccountWeb: Boolean = false,   // open account switch to web one
    val pwdLoginSwitchTo: Page = Page.CodeLogin,
    val tradeLoginSwitchTo: Page = Page.OpenAccount,
    val tradeLoginSwitchToAtLaunch: Page = Page.CodeLogin,
    val codeLoginSwitchTo: Page = Page.PwdLogin,
    val isForgetTradePwdEnable: Boolean = true,
    val hasHSHK: Boolean = false,
    val hasHKOption: Boolean = false,
    val hasAssetEntrance: Boolean = false,
    val hasFundTab: Boolean = true,
    val hasOldUserPage: Boolean = false, //如果原来的未知认证的样式
    val hasSpecialFont: Boolean = false,
    val specialFont: String = "",
    val hasThirdPartyLogin: Boolean = true,
    val tradePwdMin: Int = 6,
    val tradePwdMax: Int = 16,
    val servicePwdMin: Int = 8,
    val servicePwdMax: Int = 16,
    val hasWebProgressBar: Boolean = false,  //不同客户对于网页加载的风格
    val isShowWebError: Boolean = true,
    val isBiometricEnable: Boolean = true,
    val isOneKeyOpenBiometricEnable: Boolean = false,
    val hasInfoTopBackground: Boolean = false,
    val isDelayTipEnableInTrade: Boolean = true,
    val hasOpenAccountEntranceAlways: Boolean = true,
    val isOpenAccountProgressShow: Boolean = false,
    val isStatusBannerClickEnable: Boolean = true,  // MessageCenter status banner click enable
    val isOpenAccountTitleShow: Boolean = true,   // open account title show or hide
    val isOpenAccountEnable: Boolean = true,   // if open account enable
    val isWebTitleBackShow: Boolean = false,   // web title back show
    val isModifyPhoneEnable: Boolean = false,   // modify phone enable
    val isModifyPhoneEntranceShow: Boolean = true,   // modify phone entrance show in settings page
    val isModifyEmailEntranceShow: Boolean = true,   // modify email entrance show in settings page
    val isPriceTwinkleDefaultEnable: Boolean = false,  // default config of global quote setting page
    val stockDetailPagerMode: PagerMode = PagerMode.TAB,  // MPB top config mode
    val isVisitorEnable: Boolean = true,  // visitor mode enable
    val isAccountNameShow: Boolean = true,   // account name, Eg: CN-RMB-PU01
    val isMsgSettingShow: Boolean = true,   // message center settings page show
    val isMobileDividerEnable: Boolean = true, // divider enable in mobile phone
    val mobileDivider: String = " ",    // divider
    val isThemeSwitchEnable: Boolean = true,   // theme switch enable in settings page
    val isSetFontEnable: Boolean = true, // font set enable in settings page
    val isLanguageSwitchCheckBoxEnable: Boolean = true,    // language checkbox switch enable
    val isNewsDefThumbnailEnable: Boolean = true,    // show news's default thumbnail enable
    val isNewH5InteractEnable: Boolean = false,    // if new h5 interact way enable
    val isEncReqEnable: Boolean = true,    // if encrypted req enable
    val isLauncherWithTradeLogin: Boolean = false,
    val is2FAReqCodeDefault: Boolean = true,      // set 2fa password as request code
    val isTradeLockEnable: Boolean = true,    //  trade lock is enable
    val isChangePwdTwoStepMode: Boolean = false,
    val isAddFavoriteEnable: Boolean = false,     // set true: add favorite icon appear in MPA page
    val isModifyServicePwdEnable: Boolean = true,   // service pwd modify
    val isAutoLoginEnable: Boolean = true,    // auto login when launch app for the existing user
    val isQuoteSettingEnable: Boolean = true, // global quote setting
    val isMessageCenterEnable: Boolean = true,  // message center
    val isVideoFromAlbumEnable: Boolean = false,  //The video is transferred from the system album or captured
    val tradePromptList: MutableList<String> = ArrayList(),
    val isCheckTradeTokenEnable: Boolean = false,   // check trade token enable, such as logout to login
    val isPdfDownloadAlways: Boolean = false,  // always download pdf
    val isPdfClickReadAllRequired: Boolean = false,   // read all pdf button click
    val isTradePwdModifyPromptEnable: Boolean = false,    // modify trade pwd and prompt info
    val isMoreUserInfoShow: Boolean = false,  // aggregate asset upgrade more fund info show
    val isEnterpriseJudgeEnable: Boolean = false,   // open account : enterprise judge enable
    val isFundYieldShow: Boolean = true,   // aggregate asset entrance show up fund yield related info
    val isTradePwdInSha: Boolean = false, // is trade password data in sha form
    val isUnregisterAccountEnable: Boolean = false,  // enable unregister account
    val videoCompressAlways: Boolean = true,    //一定对视频进行压缩
    val videoQuality: Int = 1,    // 视频质量
    val videoBitRateScale: Float = 1.2f,    // 视频比特率系数
    val defLanguage: Int = 6,    // def Language
    val otherLanguage: Int = 6,    // another Language
    val isLanguageAuto: Boolean = false,
    val isTransferPermissionCheck: Boolean = false, // 转账权限控制
    val isVerifyCodeLoadingShow: Boolean = false,
    val useConfigCustomService: Boolean = true   // 默认用配置文件中的客服号码
)
