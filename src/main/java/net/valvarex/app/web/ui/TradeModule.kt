/*
 * Handles trade-account unlocking and trade-password checks for a web page. It opens password or
 * fingerprint dialogs and checks each entered password with BaseWebViewModel.checkTradePwd.
 * onEnterPage and onLeavingPage feed TradeManager's idle timer, and checkUnlockShow starts the
 * idle-lock flow. handleInteractEvent serves bridge commands 10017 and 10018 and sends a JSON
 * status to the stored bridge callback. The input and verify dialogs are kept in dialogs, so a
 * login-expiry result or onCancelLogin can close them together.
 */
package net.valvarex.app.web.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.widget.TextView
import com.github.lzyzsd.jsbridge.CallBackFunction
import net.valvarex.app.R
import net.valvarex.app.login.showForgetTradePwdHintDialog
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.BiometricHelper
import net.valvarex.app.web.bean.CommandBean
import net.valvarex.app.web.presenter.WebViewHelper
import net.valvarex.app.web.viewmodel.BaseWebViewModel
import net.valvarex.common.ext.showInputPwd
import net.valvarex.common.ext.showTradeVerifyPwdDialog
import net.valvarex.common.getJsonString
import net.valvarex.common.manager.TradeManager
import net.valvarex.widget.DialogUtils

class TradeModule(private val webViewHelper: WebViewHelper,
    private val viewModel: BaseWebViewModel) {

    private val context = webViewHelper.context
    private var biometricHelper: BiometricHelper? = null
    /**
     * Holds the last command type given to handleInteractEvent; showRetryDialog reads it to pick
     * which dialog to reopen.
     */
    private var interactType = 0
    /**
     * Holds the bridge callback of the latest 10017 or 10018 command; it gets status "0" on a
     * correct password and "-1" on cancel or forgot-password.
     */
    private var callback: CallBackFunction? = null
    //本模块打开的弹框，登录失效或取消登录时统一关闭
    private val dialogs = mutableListOf<Dialog?>()
    /**
     * Kept in a field because the fingerprint callback has no dialog parameter, so it closes the
     * password dialog through this reference.
     */
    private var unlockDialog: Dialog? = null

    private fun showIdleLockInput() {
        unlockDialog = context.showInputPwd(true,
            dialogTitle = context.getString(R.string.trade_idle_lock_title),
            inputHintText = context.getString(R.string.trade_unlock_input_hint)) { what, msg, tvTips, dia ->
            when (what) {
                // The one-click action switches to fingerprint. A successful scan saves biometric
                // type 1 for the trade account, and checkUnlockShow then tries fingerprint first
                // next time.
                R.id.tvOneClickAction -> {
                    //指纹解锁
                    biometricHelper = BiometricHelper(true, context) {
                        if (it) {
                            //保存用户生物识别方式
                            AccountUtil.saveBiometricType(context,
                                TradeManager.tradeAccount,
                                1)
                            unlockDialog?.dismiss()
                            TradeManager.onUnlockDone()
                        }
                    }.apply {
                        openFingerprintAuthorize()
                    }
                    false
                }
                // Value 0 submits msg as the password. A wrong one puts the server message in
                // tvTips and leaves the dialog open. A login-expiry code shows the offline hint
                // and closes every tracked dialog.
                0 -> {
                    viewModel.checkTradePwd(msg) {
                        if (it.isSuccessful()) {
                            dia?.dismiss()
                            TradeManager.onUnlockDone()
                        } else {
                            if (isLoginExpired(it.code)) {
                                webViewHelper.webInteract?.run {
                                    showOfflineHint(it, webViewHelper)
                                }
                                clearDialogs()
                                dia?.dismiss()
                            } else {
                                tvTips.text = it.message
                            }
                        }
                    }
                    false
                }
                -1 -> {
                    TradeManager.onCancelUnlock()
                    true
                }
                else -> false
            }
        }
        // Each call adds a new entry, so every idle-lock dialog opened stays reachable for
        // clearDialogs.
        dialogs.add(unlockDialog)
    }

    /**
     * Skips null entries, then empties the list so a later call does not dismiss the same dialogs
     * again.
     */
    private fun clearDialogs() {
        dialogs.forEach {
            it?.dismiss()
        }
        dialogs.clear()
    }

    /**
     * Only these two result codes take the offline path; any other failure shows as an inline tip
     * or a retry dialog.
     */
    private fun isLoginExpired(code: Int) = code == 76 || code == 30231

    /**
     * With isReqNeed, the idle state is checked through the view model, and any nonzero result
     * code shows the offline hint and closes tracked dialogs. Without it, the local idle timer is
     * checked only while the web view is visible.
     */
    fun onEnterPage(isReqNeed: Boolean = true) {
        if (isReqNeed) {
            viewModel.checkTradeIdleOnResume {
                if (it.code != 0) {
                    webViewHelper.webInteract?.showOfflineHint(it, webViewHelper)
                    clearDialogs()
                }
            }
        } else {
            if (webViewHelper.isWebViewVisible) {
                TradeManager.checkTimeForIdle()
            }
        }
    }

    fun onLeavingPage() {
        TradeManager.checkTimeForIdle(true)
    }

    /**
     * Shown after a failed verify. Cancel retries by reopening the dialog for the stored
     * interactType; confirm opens the forgot-password hint and reports status "-1".
     */
    private fun showRetryDialog(msg: String) {
        DialogUtils.showTextDialog(webViewHelper.context,
            title = context.getString(R.string.subscribe_tips),
            content = msg,
            cancel = context.getString(R.string.security_verify_retry),
            confirm = context.getString(R.string.forget_password),
            isCancelable = false, contentGravity = 16, isDividerShow = false,
            onConfirm = {
                context.showForgetTradePwdHintDialog()
                callback?.onCallBack(
                    getJsonString("status", "-1"))
                true
            },
            onCancel = {
                //重试
                when (interactType) {
                    10017 -> showUnlockInputDialog()
                    10018 -> showVerifyPwdDialog()
                    else -> {
                    }
                }
            })
    }

    /**
     * A stored biometric type of 1 tries fingerprint first and falls back to the password input if
     * the scan fails; any other value goes straight to the password input.
     */
    fun checkUnlockShow() {
        if (AccountUtil.getBiometricType(context,
                TradeManager.tradeAccount) == 1) {
            //指纹解锁
            biometricHelper = BiometricHelper(false, context) {
                if (it) {
                    TradeManager.onUnlockDone()
                } else {
                    showIdleLockInput()
                }
            }.apply {
                openFingerprintAuthorize()
            }
            return
        }
        //密码解锁
        showIdleLockInput()
    }

    /**
     * A correct password only reports status "0" and does not call TradeManager.onUnlockDone. Any
     * which other than 0 reports "-1".
     */
    private fun showUnlockInputDialog() {
        dialogs.add(context.showInputPwd(true, context.getString(R.string.trade_unlock_input_title),
            context.getString(R.string.trade_unlock_input_hint)) { which, msg, tvTips, dia ->
            if (which == 0) {
                viewModel.checkTradePwd(msg) {
                    if (it.isSuccessful()) {
                        callback?.onCallBack(
                            getJsonString("status", "0"))
                        dia?.dismiss()
                    } else {
                        if (isLoginExpired(it.code)) {
                            webViewHelper.webInteract?.showOfflineHint(it, webViewHelper)
                            clearDialogs()
                            dia?.dismiss()
                        } else {
                            tvTips.text = it.message
                        }
                    }
                }
            } else {
                callback?.onCallBack(
                    getJsonString("status", "-1"))
            }
            false
        })
    }

    private fun showVerifyPwdDialog() {
        // Declared before it is assigned so the cancel lambda can capture and dismiss the dialog
        // returned by the same call.
        var dialog: Dialog? = null
        dialog = context.showTradeVerifyPwdDialog({ pwd, _, dia ->
            viewModel.checkTradePwd(pwd) {
                if (it.isSuccessful()) {
                    callback?.onCallBack(
                        getJsonString("status", "0"))
                    dia?.dismiss()
                } else {
                    if (isLoginExpired(it.code)) {
                        webViewHelper.webInteract?.showOfflineHint(it, webViewHelper)
                        clearDialogs()
                        dia?.dismiss()
                    } else {
                        // A wrong password closes this dialog and opens the retry dialog instead
                        // of showing an inline tip.
                        showRetryDialog(it.message)
                        dia?.dismiss()
                    }
                }
            }
        }) {
            dialog?.dismiss()
        }
        dialogs.add(dialog)
    }

    /**
     * The callback is stored only for 10017 and 10018; other types still overwrite interactType
     * but open nothing.
     */
    fun handleInteractEvent(interactType: Int, bean: CommandBean?, callback: CallBackFunction?) {
        this.interactType = interactType
        when (interactType) {
            10017 -> {
                this.callback = callback
                //交易解锁
                showUnlockInputDialog()
            }
            10018 -> {
                this.callback = callback
                //交易密码校验
                showVerifyPwdDialog()
            }
        }
    }

    fun onReceiveLoginEvent() {
        TradeManager.onUnlockDone()
    }

    fun onCancelLogin() {
        clearDialogs()
        webViewHelper.handler?.onAction("reload_trade_home")
    }
}
