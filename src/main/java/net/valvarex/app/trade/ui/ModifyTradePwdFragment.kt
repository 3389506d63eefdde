/*
 * Runs the screen for changing a trade password, on a shared set-password base that owns the
 * layout binding and calls the overridden hooks. The bundle supplies the account and a flow type,
 * then initData ties the view model's step and result LiveData to this screen before starting it.
 * Each step value swaps which input groups are visible, and a submit passes the old and new
 * passwords to the view model. A result with code 0 clears the trade token and forces a fresh
 * trade login; other results show the message inline or as a toast, depending on the step.
 */
package net.valvarex.app.trade.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.AbstractSetPwdFragment
import net.valvarex.app.login.showForgetTradePwdHintDialog
import net.valvarex.app.trade.viewmodel.ModifyTradePwdViewModel
import net.valvarex.app.utils.AppUtil
import net.valvarex.common.isTradePwdLegal
import net.valvarex.common.removeBindWatcher
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.http.DZHttpService
import net.valvarex.http.entity.Result
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.DialogUtils

class ModifyTradePwdFragment : AbstractSetPwdFragment() {
    /**
     * Lazy, so the provider is first reached from initData rather than while the fragment is being
     * constructed.
     */
    private val viewModel by lazy { createViewModel() }

    private var account = ""
    /**
     * Any other value, including the default 0 when the bundle has no arg1, makes a back press
     * send no broadcast.
     */
    private var flowType = 0  // 1: back reports login success; 2: back cancels the trade login

    private fun createViewModel(): ModifyTradePwdViewModel {
        return ViewModelProvider(this)[ModifyTradePwdViewModel::class.java]
    }

    /**
     * A length error shows the same min–max rule text as an illegal password, so both cases read
     * alike.
     */
    override fun pwdLengthErrorHint() = buildRuleText()

    override fun getPwdRuleHint(pwd: String): String {
        // Empty input skips the legality check and falls back to the base hint, so the rule text
        // only appears once something typed fails isTradePwdLegal.
        if (!TextUtils.isEmpty(pwd) && !pwd.isTradePwdLegal()) {
            return buildRuleText()
        }
        return super.getPwdRuleHint(pwd)
    }

    override fun isTradePwdSetting(): Boolean = true
    override fun readBundle(args: Bundle?) {
        super.readBundle(args)
        // A null bundle leaves account empty and flowType at 0.
        args?.let {
            this.account = it.getString("arg", "")
            flowType = it.getInt("arg1", 0)
        }
    }

    override fun initData() {
        // Both observers are registered before viewModel.init(), so the first step and result it
        // publishes already reach this screen.
        viewModel.result.observe(this) { it.handleResult() }
        viewModel.changePwdStep.observe(this) { it.onStepChanged() }

        viewModel.init()
    }

    @SuppressLint("StringFormatMatches")
    override fun onInitViews(view: View?) {
        // In two-step mode the title hint is hidden from the start.
        binding.setPwdTitleHintTvId.visibility = if (AppManager.appSetting.isChangePwdTwoStepMode) View.GONE else View.VISIBLE
        val pwdHint2 = getString(R.string.trade_pwd_input_hint2)
        // The hint is filled with the configured limits, e.g. min 6 and max 12 fill its two
        // placeholders with 6 and 12.
        binding.setPwdHint2.text = String.format(pwdHint2, AppManager.appSetting.tradePwdMin, AppManager.appSetting.tradePwdMax)

        (binding.setContentLayoutId?.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = UIUtils.dp2px(context, 32f)

        binding.setPwdAccountEtId.setText(account)
        // The account comes from the bundle and is locked, but checkSubmitButtonState still reads
        // its text.
        binding.setPwdAccountEtId.removeBindWatcher()
        binding.setPwdAccountEtId.isEnabled = false
        binding.setPwdAccountEtId.clearFocus()
        binding.setPwdOldEtId.requestFocus()

        binding.setPwdHeadId.text = getString(R.string.modify_trade_new_pwd)
        binding.setPwdConfirmTvId.text = getString(R.string.modify_trade_confirm_new_pwd)
        binding.setPwdConfirmTvId.text = getString(R.string.modify_trade_confirm_new_pwd)

        binding.setPwdForgetTvId.setOnClickListener {
            context.showForgetTradePwdHintDialog()
        }
    }

    /**
     * The base hands over only the new password, so the old one is read from its field here.
     */
    override fun onSubmit(pwd: String) {
        val oldPwd = binding.setPwdOldEtId.text.toString()
        viewModel.submitModifyPwd(oldPwd, pwd)
    }

    override fun checkSubmitButtonState() {
        val account = binding.setPwdAccountEtId.text.toString()
        val oldPwd = binding.setPwdOldEtId.text.toString()
        val newPwd = binding.setPwdEtId.text.toString()
        val confirmPwd = binding.setPwdConfirmEtId.text.toString()

        // The view model alone decides whether the four field values allow submitting.
        val enabled = this.viewModel.isSubmitButtonEnable(account, oldPwd, newPwd, confirmPwd)
        binding.setPwdSubmitBtnId.isEnabled = enabled
    }

    private fun Int?.onStepChanged() {
        val step = this!!
        // The step is unwrapped with !! and passed on, so a null step would throw here.
        updateStepLayout(step)
    }

    private fun Result<*>.handleResult() {
        // Code 0 means the change went through, and the stored trade token is cleared because a
        // new login is required.
        if (code == 0) {
            TradeManager.saveTradeToken("")
            // The dialog cannot be dismissed, so its confirm is the only way out: it cancels the
            // trade login, closes the activity and opens the login page for the trade entry way.
            DialogUtils.showTextDialog(
                    context,
                    getString(R.string.tips),
                    content = getString(R.string.hint_modify_pwd_success_login_again),
                    confirm = getString(R.string.common_confirm),
                    isCancelable = false,
                    onConfirm = {
                        AppUtil.sendLocalBroadcast(context, "trade_login.cancel")
                        requireActivity().finish()
                        PageManager.toLoginPage(context, LoginEnterWay.TRADE.type)
                        true
                    })
        } else {
            // In steps 0 and 1 the error message goes to the inline hint under the fields; any
            // other step shows it as a toast.
            when (viewModel.changePwdStep.value) {
                0 -> {
                    binding.setPwdHintTvId.text = this.message
                }
                1 -> {
                    binding.setPwdHintTvId.text = this.message
                }
                else -> {
                    toast(this.message)
                }
            }
        }

    }

    private fun buildRuleText(): String {
        // Reads the limits on each call, so changes to the app settings show up in the next hint.
        return String.format(getString(R.string.trade_pwd_rule_text), AppManager.appSetting.tradePwdMin, AppManager.appSetting.tradePwdMax)
    }

    override fun onBackClick(): Boolean {
        // The view model decides first; the flow-type broadcasts are sent only when it does not
        // intercept the back press.
        val interceptEvent = viewModel.isBackEventIntercept
        if (!interceptEvent) {
            if (flowType == 2) {
                // Flow 2 clears the HTTP token and cancels the trade login before broadcasting the
                // cancel.
                DZHttpService.updateToken("")
                TradeManager.cancelTradeLogin()
                AppUtil.sendLocalBroadcast(context, "trade_login.cancel")
            } else if (flowType == 1) {
                AppUtil.sendLocalBroadcast(context, "login.success")
            }
        }
        return interceptEvent
    }

    /**
     * Step 0 shows the account and old password, step 1 swaps them for the new and confirm fields,
     * and any other value shows the account and old fields with rule-text hints.
     */
    private fun updateStepLayout(index: Int) {
        when (index) {
            0 -> {
                binding.setPwdHint2.visibility = View.GONE
                binding.setPwdTitleTvId.visibility = View.VISIBLE
                binding.setPwdTitleTvId.text = getString(R.string.security_modify_trade_pwd_title)
                binding.setPwdTipsTvId.text = ""
                binding.setPwdPhoneLayoutId.visibility = View.GONE
                binding.setPwdCodeLayoutId.visibility = View.GONE
                binding.setPwdLayoutId.visibility = View.GONE
                binding.setPwdConfirmLayoutId.visibility = View.GONE
                binding.setPwdAccountLayoutId.visibility = View.VISIBLE
                binding.setPwdOldLayoutId.visibility = View.VISIBLE
                binding.setPwdForgetTvId.visibility = if (AppManager.appSetting.isForgetTradePwdEnable) View.VISIBLE else View.GONE
                binding.setPwdSubmitBtnId.text = getString(R.string.next_step)
                // Going back to step 0 empties the new password fields, and the button state is
                // then computed again from the changed text.
                binding.setPwdEtId.setText("")
                binding.setPwdConfirmEtId.setText("")
                checkSubmitButtonState()
                binding.setOldPwdErrorId.visibility = View.GONE
                binding.setPwdHintTvId.text = ""
            }
            1 -> {
                binding.setPwdHint2.visibility = View.VISIBLE
                binding.setPwdTitleTvId.visibility = View.VISIBLE
                binding.setPwdTitleTvId.text = getString(R.string.security_modify_trade_pwd_title)
                binding.setPwdPhoneLayoutId.visibility = View.GONE
                binding.setPwdCodeLayoutId.visibility = View.GONE
                binding.setPwdAccountLayoutId.visibility = View.GONE
                binding.setPwdOldLayoutId.visibility = View.GONE
                binding.setPwdLayoutId.visibility = View.VISIBLE
                binding.setPwdConfirmLayoutId.visibility = View.VISIBLE
                binding.setPwdForgetTvId.visibility = View.GONE
                binding.setPwdSubmitBtnId.text = getString(R.string.btn_confirm)
                binding.setPwdEtId.hint = getString(R.string.modify_trade_new_pwd_hint)
                binding.setPwdConfirmEtId.hint = getString(R.string.modify_trade_confirm_pwd_hint)
                removeRecoverStatus()
                checkSubmitButtonState()
                binding.setPwdHintTvId.text = ""
            }
            else -> {
                // This branch hides the titles but leaves the new and confirm layouts as they
                // were.
                binding.setPwdTitleHintTvId.visibility = View.GONE
                binding.setPwdTitleTvId.visibility = View.GONE
                binding.setPwdAccountLayoutId.visibility = View.VISIBLE
                binding.setPwdOldLayoutId.visibility = View.VISIBLE
                binding.setPwdForgetTvId.visibility = if (AppManager.appSetting.isForgetTradePwdEnable) View.VISIBLE else View.GONE
                binding.setPwdTipsTvId.visibility = View.GONE
                val pwdRuleText = buildRuleText()
                binding.setPwdEtId.hint = pwdRuleText
                binding.setPwdConfirmEtId.hint = pwdRuleText
            }
        }
    }
}
