/*
 * Serves as a shared password-setting form. initLayout binds the layout, attaches a watcher and a
 * click handler to every field, lets the subclass adjust its views through onInitViews, and then
 * sets the submit button state. Each edit re-runs checkSubmitButtonState. A submit click runs
 * isCheckThroughWithToastError and, only when it passes, hands the new password to onSubmit.
 * onCountDownStart and onCountDownCancel drive a 60-second timer on the get-code button, and
 * showLoading and dismissLoading manage one reused wait dialog. Because binding is set only in
 * initLayout, every method that touches views depends on initLayout having run.
 */
package net.valvarex.app.base.ui

import android.app.AlertDialog
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText

import net.valvarex.app.R
import net.valvarex.app.databinding.FragmentBaseSetPwdBinding
import net.valvarex.common.bindChooseRegion
import net.valvarex.common.bindGetCodeEvent
import net.valvarex.common.bindInputWatch
import net.valvarex.common.ext.onSingleClick
import net.valvarex.common.getFormatPwdHint
import net.valvarex.common.getServicePwdFilter
import net.valvarex.common.getTradePwdFilter
import net.valvarex.common.isServicePwd
import net.valvarex.common.isServicePwdLengthLegal
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.DialogManager
import net.valvarex.toolkit.UIUtils

/**
 * 设置密码公共fragment模板：手机号、验证码、账号、旧密码、新密码、确认密码、邮箱，子类按需显示
 */
abstract class AbstractSetPwdFragment : BaseFragment() {
    //loading
    private var loadingDialog: AlertDialog? = null

    /**
     * Counts 60 s in 1 s steps. It is built with the fragment but reads binding only in its
     * callbacks, so it must not be started before initLayout has set binding.
     */
    private val countDownTimer = object : CountDownTimer(60 * 1000L, 1000L) {
        override fun onFinish() {
            binding.setPwdGetCodeTvId.apply {
                text = getString(R.string.resend_code)
                // Restores the normal colour that onCountDownStart swapped for the disabled one.
                setTextColor(UIUtils.getColorByAttr(context, R.attr.register_auth_code))
                isEnabled = true
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            binding.setPwdGetCodeTvId.apply {
                // Integer division truncates the remaining time, so 59,400 ms left shows "59s".
                text = "${millisUntilFinished / 1000}s"
                isEnabled = false
            }
        }
    }

    /**
     * Assigned only in initLayout. Any earlier access, such as from checkSubmitButtonState or the
     * timer, throws because the property is lateinit.
     */
    lateinit var binding: FragmentBaseSetPwdBinding

    override fun getLayoutResource(): Int {
        return R.layout.fragment_base_set_pwd
    }

    override fun initLayout(view: View?) {
        // A null view leaves binding unset, so every later call that touches views would fail.
        if (view == null) {
            return
        }
        binding = FragmentBaseSetPwdBinding.bind(view)
        // The new-password and confirm fields get the same filter, so both accept the same
        // characters. Which filter is used depends on isTradePwdSetting, which subclasses may
        // override.
        val pwdFilter = if (isTradePwdSetting()) getTradePwdFilter() else getServicePwdFilter()
        binding.apply {
            // Every watcher calls onInputChanged, so any edit re-evaluates the submit button. The
            // phone field also receives the region head view.
            setPwdPhoneEtId.bindInputWatch(setPwdPhoneClearIvId, area = setPwdPhoneHeadId, counting = ::onInputChanged)
            setPwdCodeEtId.bindInputWatch(setPwdCodeClearIvId, counting = ::onInputChanged)
            setPwdAccountEtId.bindInputWatch(setPwdAccountClearIvId, counting = ::onInputChanged)
            setPwdOldEtId.bindInputWatch(setPwdOldClearIvId, setPwdOldShowIvId, counting = ::onInputChanged)
            setPwdEtId.bindInputWatch(setPwdClearIvId, setPwdShowIvId, counting = ::onInputChanged, inputFilter = pwdFilter)
            setPwdConfirmEtId.bindInputWatch(setPwdConfirmClearIvId, setPwdConfirmShowIvId, counting = ::onInputChanged, inputFilter = pwdFilter)
            setPwdEmailEt.bindInputWatch(setPwdEmailClearIv, counting = ::onInputChanged)
            // The chosen region code is written into the head view, and that same view is passed
            // to the phone watcher and to the get-code binding.
            setPwdPhoneHeadId.bindChooseRegion { setPwdPhoneHeadId.text = it } //选择区号
            // The phone input, region head and phone error view are handed over together with the
            // callback. onSendCodeClick runs only from inside this binding.
            setPwdGetCodeTvId.bindGetCodeEvent(setPwdPhoneEtId, setPwdPhoneHeadId, setPwdErrorPhoneId) {
                onSendCodeClick() //获取验证码
                true
            }
            setPwdSubmitBtnId.onSingleClick(::onSubmitClicked) //提交按钮
        }
        // Converting to Int truncates, so 88.7f becomes 88. Zero or a negative width keeps the
        // widths from the layout.
        val headWidth = defaultItemHeadWidth().toInt()
        if (headWidth > 0) {
            binding.run {
                // Only these six title views receive the common width.
                listOf(setPwdPhoneHeadId, setPwdCodeTitleId, setPwdAccountHeadId, setPwdOldHeadId, setPwdHeadId, setPwdConfirmTvId)
                    .forEach { it.layoutParams.width = headWidth }
            }
        }

        // The subclass setup runs after all watchers are attached. The button state is computed
        // last, so it reflects any text the subclass set in onInitViews.
        onInitViews(view)
        checkSubmitButtonState()
    }

    abstract fun onInitViews(view: View?)

    //发送验证码
    open fun onSendCodeClick() {
    }

    /**
     * 提交按钮点击，pwd为新密码
     */
    open fun onSubmit(pwd: String) {
    }

    /**
     * 输入项标题宽度，0时使用布局宽度
     */
    open fun defaultItemHeadWidth(): Float {
        return 0f
    }

    /**
     * 监听输入改变
     */
    open fun checkSubmitButtonState() {
        // Only the new and confirm fields count, whatever rows are visible. For example, "a" and
        // "b" enable the button, and the mismatch is caught later at submit.
        binding.setPwdSubmitBtnId.isEnabled =
            binding.setPwdEtId.text.toString().isNotEmpty() && binding.setPwdConfirmEtId.text.toString().isNotEmpty()
    }

    /**
     * 提交前检查输入，不通过时提示错误
     */
    open fun isCheckThroughWithToastError(): Boolean {
        // When the new-password row is hidden, the check passes at once, and onSubmit receives
        // whatever text the hidden field holds.
        if (binding.setPwdLayoutId.visibility != View.VISIBLE) {
            return true
        }
        val pwd = binding.setPwdEtId.text.toString()
        // An empty hint means the password passed the rule.
        val ruleHint = getPwdRuleHint(pwd)
        if (ruleHint.isNotEmpty()) {
            toast(ruleHint)
            return false
        }
        // The match check runs only when the confirm row is visible. The rule check comes first,
        // so a too-short password reports the rule hint rather than a mismatch.
        if (binding.setPwdConfirmLayoutId.visibility == View.VISIBLE && pwd != binding.setPwdConfirmEtId.text.toString()) {
            toast(getString(R.string.set_pwd_not_same))
            return false
        }
        return true
    }

    /**
     * 密码不符合规则时的提示，符合时返回空串
     */
    open fun getPwdRuleHint(pwd: String): String {
        val isLegal = if (isTradePwdSetting()) {
            // This is an inclusive range taken from app settings. With bounds 6 and 20, lengths 6
            // and 20 pass while 5 and 21 fail, and the characters themselves are not checked here.
            pwd.length in AppManager.appSetting.tradePwdMin..AppManager.appSetting.tradePwdMax
        } else {
            // A service password must pass both the length check and the content check.
            pwd.isServicePwdLengthLegal() && pwd.isServicePwd()
        }
        // Both password kinds report the same hint from pwdLengthErrorHint on failure.
        return if (isLegal) "" else pwdLengthErrorHint()
    }

    open fun pwdLengthErrorHint(): String {
        return getString(R.string.set_pwd_rule_hint).getFormatPwdHint()
    }

    /**
     * 是否设置交易密码，否则为服务（登录）密码
     */
    open fun isTradePwdSetting(): Boolean {
        return false
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    fun showLoading() {
        // The dialog is built once and then reused; later calls only show it again.
        if (loadingDialog == null) {
            loadingDialog = DialogManager.showWaitDialog(context, null, getString(R.string.loading_submit))
        }
        loadingDialog?.show()
    }

    fun onCountDownStart() {
        // Cancelling first means a countdown already running restarts from 60 s.
        countDownTimer.cancel()
        countDownTimer.start()
        binding.setPwdGetCodeTvId.apply {
            // The button stays greyed and disabled until onFinish restores it.
            setTextColor(UIUtils.getColorByAttr(context, R.attr.register_auth_code_disable))
            isEnabled = false
        }
    }

    fun onCountDownCancel() {
        // This only re-enables the button. The label and colour keep whatever the last tick or
        // onCountDownStart set.
        binding.setPwdGetCodeTvId.isEnabled = true
        countDownTimer.cancel()
    }

    /**
     * 清空所有输入
     */
    fun resetViews() {
        binding.run {
            listOf<EditText>(setPwdPhoneEtId, setPwdCodeEtId, setPwdAccountEtId, setPwdOldEtId, setPwdEtId, setPwdConfirmEtId, setPwdEmailEt)
                .forEach { it.setText("") }
        }
        removeRecoverStatus()
    }

    /**
     * 清除各输入项的错误提示
     */
    fun removeRecoverStatus() {
        binding.run {
            // Clears only the text of the six error views; their visibility is left as it is.
            listOf(setPwdErrorPhoneId, setSmsCodeErrorId, setAccErrorPhoneId, setOldPwdErrorId, setPwdErrorId, setPwdEmailErrorTv)
                .forEach { it.text = "" }
        }
    }

    //监听输入改变
    private fun onInputChanged(length: Int) = checkSubmitButtonState()

    //提交按钮点击
    private fun onSubmitClicked() {
        // onSubmit receives the new-password text only after validation passes. A failed check has
        // already shown its toast.
        if (isCheckThroughWithToastError()) {
            onSubmit(binding.setPwdEtId.text.toString())
        }
    }

    override fun onDestroy() {
        // Cancelling the timer stops further ticks from touching the views, and the loading dialog
        // is dismissed as well.
        countDownTimer.cancel()
        dismissLoading()
        super.onDestroy()
    }
}
