/*
 * Holds the trade session in process memory: a token with its session fields, the trade account
 * (cached in memory and persisted in the sp_trade preferences), idle auto-lock timing, and a queue
 * of post-login prompt codes. The account feeds the stored-password helpers and the menu
 * interception. The token gates the idle lock. lastVisitTime is refreshed by unlocking or by a
 * non-locking idle check. After a trade login, setTradeLoginInfo fills the prompt queue from
 * TradeRepository.loginResData, and callers drain it one code at a time with getNextPromptType.
 */
package net.valvarex.common.manager

import android.content.Context
import android.text.TextUtils
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import net.valvarex.app.R
import net.valvarex.app.entity.TradeLoginResItem
import net.valvarex.app.entity.TradeSettingItem
import net.valvarex.app.login.Launcher
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.AppUtil
import net.valvarex.common.inInt
import net.valvarex.common.readPwd
import net.valvarex.common.saveInAes
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.PreferencesUtils
import net.valvarex.toolkit.common.SimpleApplication
import net.valvarex.toolkit.log.LogUtils

object TradeManager {
    var tradeToken = ""
        private set
    var tradeSession = ""
    var trade2faCode = ""
    var bcanStatus = ""
    var tradingAccSeq = ""

    // 内存中的交易账户，为空时从本地存储读取
    private var cachedTradeAccount = ""
    /**
     * An empty cache is reloaded from preferences on every read, so an account that was never
     * saved costs a preferences lookup each time.
     */
    val tradeAccount: String
        get() {
            if (cachedTradeAccount == "") {
                cachedTradeAccount = PreferencesUtils.getString(SimpleApplication.getApp(), SP_NAME_TRADE, KEY_TRADE_ACCOUNT) ?: ""
            }
            return cachedTradeAccount
        }
    var tradeSetting = TradeSettingItem()
    private val loginPrompts = ArrayList<String>()
    private var lastVisitTime: Long = 0

    /**
     * An empty token acts as a logout and wipes all session fields, whatever the other arguments
     * are.
     */
    fun saveTradeToken(token: String, session: String = "", faCode: String = "", accSeq: String = "", status: String = "") {
        this.tradeToken = token
        if (token == "") {
            this.tradeSession = ""
            this.trade2faCode = ""
            this.tradingAccSeq = ""
            this.bcanStatus = ""
            return
        }
        // A non-empty token without both session and faCode updates only the token and leaves the
        // earlier session fields in place.
        if (session == "" || faCode == "") return
        this.tradeSession = session
        this.trade2faCode = faCode
        this.tradingAccSeq = accSeq
        this.bcanStatus = status
    }

    fun saveTradeAccount(account: String) {
        this.cachedTradeAccount = account
        PreferencesUtils.putString(SimpleApplication.getApp(), SP_NAME_TRADE, KEY_TRADE_ACCOUNT, account)
    }

    /**
     * Reads the in-memory cache rather than the tradeAccount getter, so nothing is stored unless
     * the account was already loaded or saved in this process.
     */
    fun saveTradePwd(pwd: String) {
        if (!TextUtils.isEmpty(cachedTradeAccount)) {
            pwd.saveInAes(cachedTradeAccount)
        }
    }

    fun getTradePwd(): String {
        return tradeAccount.readPwd()
    }

    /**
     * An empty account returns false before any stored password is read.
     */
    fun hasTradePwd(tradeAccount: String): Boolean {
        if (tradeAccount == "") return false
        return !TextUtils.isEmpty(tradeAccount.readPwd())
    }

    fun isTradeLogin(): Boolean {
        return !TextUtils.isEmpty(tradeToken)
    }

    fun onUnlockDone() {
        lastVisitTime = System.currentTimeMillis()
        LogUtils.DEBUG.d("TradeManager", "lastVisitTradeTime=$lastVisitTime")
    }

    /**
     * Clearing the token first makes isIdleAutoLockTriggered return false until the next login.
     * The timestamp is still refreshed before the cancel broadcast goes out.
     */
    fun onCancelUnlock() {
        saveTradeToken("")
        onUnlockDone()
        AppUtil.sendLocalBroadcast(LoginRepository.context, "trade_login.cancel")
    }

    /**
     * 检测人工操作后是否超时，超时则广播锁定，否则刷新最后访问时间
     */
    fun checkTimeForIdle(isLeavingTradePage: Boolean = false) {
        LogUtils.DEBUG.d("TradeManager", "==checkTradeTimeForIdle==")
        // Leaving the trade page never locks. It only refreshes the timestamp.
        if (!isLeavingTradePage && isIdleAutoLockTriggered()) {
            LogUtils.DEBUG.d("TradeManager", "checkTimeForIdle=交易已锁定，提示用户解锁")
            AppUtil.sendLocalBroadcast(SimpleApplication.getApp(), "action.TRADE_IDLE_LOCK")
        } else {
            // Reached when no lock is due. A lock skips this refresh, so later checks keep
            // broadcasting until onUnlockDone resets the time.
            lastVisitTime = System.currentTimeMillis()
            LogUtils.DEBUG.d("TradeManager", "lastVisitTradeTime=$lastVisitTime")
        }
    }

    private fun isIdleAutoLockTriggered(): Boolean {
        if (!isTradeLogin()) {
            return false
        }
        if (lastVisitTime == 0L) {
            return false
        }
        // A setting of "5m" becomes 5. Zero turns the lock off below.
        val lockTime = tradeSetting.idleAutoLockDuration.replace("m", "").inInt()
        LogUtils.DEBUG.d("TradeManager", "isIdleAutoLockTrigger=锁定时间=${lockTime}m")
        if (lockTime == 0) {
            return false
        }
        // Example: with lockTime 5 the limit is 300000 ms, so a gap of 300001 ms since the last
        // visit triggers the lock.
        return System.currentTimeMillis() - lastVisitTime > lockTime * 60 * 1000
    }

    /**
     * 以"D-"开头的交易账户不支持部分菜单操作，拦截并提示
     */
    fun onMenuIntercept(context: Context, menuTag: String): Boolean {
        // Uses the cached account without reloading, so an account not yet loaded this session is
        // never intercepted.
        if (!cachedTradeAccount.startsWith("D-")) return false
        if (menuTag == "menu_risk_assessment" || menuTag == "menu_pi_authorize" || menuTag == "menu_transfer_out") {
            CommonUtils.showToast(context, context.getString(R.string.hint_account_operation_not_support))
            return true
        }
        return false
    }

    fun isSupportTradeLoginOnly(): Boolean {
        val supportLauncherList = AppManager.appSetting.supportLauncherList
        return supportLauncherList.size == 1 && supportLauncherList[0] == Launcher.TRADE_LOGIN
    }

    fun getTradeLoginResult(): TradeLoginResItem? {
        return TradeRepository.loginResData
    }

    /**
     * 校验交易用户信息并生成需要弹出
     */
    fun setTradeLoginInfo(response: TradeLoginResItem) {
        loadLoginPrompts()
    }

    /**
     * Rebuilds the queue from scratch on every login. Codes are appended in the order they are
     * consumed.
     */
    private fun loadLoginPrompts() {
        loginPrompts.clear()
        val loginResData = TradeRepository.loginResData
        if (loginResData != null) {
            // A value of 2 queues only the mandatory password-change dialog and returns, skipping
            // every other prompt.
            if (loginResData.needChangePassword == 2) {
                loginPrompts.add("DIALOG_CHANGE_TRADE_PWD")
                return
            } else if (loginResData.needChangePassword == 1) {
                loginPrompts.add("DIALOG_REMIND_CHANGE_PWD")
            }

            if (loginResData.bcanStatus == "Z") {
                loginPrompts.add("DIALOG_BCAN_SIGN_AGREEMENT")
            }

            if (loginResData.updateCertificateHint != "") {
                loginPrompts.add("DIALOG_REMIND_UPDATE_CERTIFICATION")
            }
        }
    }

    fun hasLoginPrompt(): Boolean {
        return loginPrompts.isNotEmpty()
    }

    /**
     * Hands out codes first in, first out and removes each one. An empty string means the queue is
     * drained.
     */
    fun getNextPromptType(): String {
        if (loginPrompts.isNotEmpty()) {
            return loginPrompts.removeAt(0)
        }
        return ""
    }

    fun isPromptRequired(promptCode: String): Boolean {
        val loginResData = TradeRepository.loginResData
        val buyCheckValue = loginResData?.userPermission?.buyCheckValue
        // This is a substring test on buyCheckValue, so any promptCode contained in it matches. A
        // missing login result or permission gives false.
        return buyCheckValue != null && buyCheckValue.contains(promptCode)
    }

    fun isEnterpriseInvestor(): Boolean {
        val loginResData = TradeRepository.loginResData
        val clientType = loginResData?.userPermission?.clientType ?: ""
        // Only clientType "CO" consults the app setting. Any other type, or no login data, gives
        // false.
        return if (clientType == "CO") {
            return AppManager.appSetting.isEnterpriseJudgeEnable
        } else {
            false
        }
    }

    fun isBiometricSettingShow(context: Context): Boolean {
        // Shown only when fingerprint hardware exists, the account's biometric type is not 1, and
        // the app setting enables biometrics.
        val biometricType = AccountUtil.getBiometricType(context, tradeAccount)
        return FingerprintManagerCompat.from(context).isHardwareDetected
                && biometricType != 1
                && AppManager.appSetting.isBiometricEnable
    }

    /**
     * Drops pending prompts and then clears the token together with all session fields. The saved
     * account and password are kept.
     */
    fun cancelTradeLogin() {
        loginPrompts.clear()
        saveTradeToken("")
    }

    const val SP_NAME_TRADE = "sp_trade"
    const val KEY_TRADE_ACCOUNT = "trade_account"
}
