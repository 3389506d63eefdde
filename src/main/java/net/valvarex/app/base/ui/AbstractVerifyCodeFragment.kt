/*
 * Provides a base screen for entering a verification code. initLayout binds the layout and wires
 * the code field, the get-code text, the submit button and the hint text to handlers. It then
 * loads a customer service phone and finally calls the subclass's onInitViews. Subclasses supply
 * onInitViews and override onSendCodeClick and onSubmit, calling onCountDownStart once a code is
 * sent and showLoading/dismissLoading around requests. The countdown timer and the binding are
 * shared state, and binding must be assigned by initLayout before any timer callback or
 * button-state method runs. onDestroy cancels the timer and dismisses the loading dialog.
 */
package net.valvarex.app.base.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.CountDownTimer
import android.view.View

import net.valvarex.app.R
import net.valvarex.app.databinding.FragmentBaseVerifyCodeBinding
import net.valvarex.common.bindInputWatch
import net.valvarex.common.ext.addCustomServiceTel
import net.valvarex.common.ext.onSingleClick
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.DialogManager
import net.valvarex.toolkit.DelayInterval
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.DialogUtils

/**
 * 验证码验证公共fragment模板
 */
abstract class AbstractVerifyCodeFragment: BaseFragment() {
    //loading
    private var loadingDialog: AlertDialog? = null

    /**
     * Counts down 60 seconds in 1-second ticks. Each tick shows the whole seconds left (59999 ms
     * gives "59s") and keeps the get-code text disabled. When it finishes, it restores the resend
     * label, switches to the enabled colour and re-enables the text.
     */
    private val countDownTimer = object : CountDownTimer(60 * 1000L, 1000L) {
        override fun onFinish() {
            binding.verifyGetCodeTvId.apply {
                text = getString(R.string.resend_code)
                setTextColor(UIUtils.getColorByAttr(context, R.attr.register_auth_code))
                isEnabled = true
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            binding.verifyGetCodeTvId.apply {
                text = "${millisUntilFinished / 1000}s"
                isEnabled = false
            }
        }
    }

    /**
     * Assigned only in initLayout; every handler, timer callback and state method reads it.
     */
    lateinit var binding: FragmentBaseVerifyCodeBinding

    override fun getLayoutResource(): Int {
        return R.layout.fragment_base_verify_code
    }

    override fun initLayout(view: View?) {
        if (view == null) {
            return
        }

        binding = FragmentBaseVerifyCodeBinding.bind(view)
        // Every edit calls onCodeInputChanged, which re-evaluates whether submit is enabled; the
        // clear icon is passed in as clearView.
        binding.verifyCodeEtId.bindInputWatch(
            clearView = binding.verifyCodeClearIvId,
            counting = ::onCodeInputChanged //监听输入改变
        )
        binding.verifyGetCodeTvId.onSingleClick(::onGetCodeClicked) //获取验证码
        binding.verifySubmitBtnId.onSingleClick(::onSubmitClicked)  //提交按钮
        binding.verifyExtraHintTvId.onSingleClick(::showCustomerServiceDialog) //客服提示弹窗
        loadCustomServicePhones()   //加载线上客服电话

        // Runs after all base wiring, so subclasses can already use binding here.
        onInitViews(view)
    }

    abstract fun onInitViews(view: View?)
    //发送手机验证码
    open fun onSendCodeClick() {
    }

    /**
     * 提交按钮点击
     */
    open fun onSubmit(code: String) {
    }

    /**
     * 监听输入改变
     */
    open fun checkSubmitButtonState() {
        // Submit is enabled exactly when isInputCheckOk passes. Overriding isInputCheckOk
        // therefore changes both this state and the guard in onSubmitClicked.
        binding.verifySubmitBtnId.isEnabled = isInputCheckOk()
    }

    open fun isInputCheckOk(): Boolean {
        // By default any non-empty text passes, with no length check.
        return binding.verifyCodeEtId.text.toString().isNotEmpty()
    }

    /**
     * 显示申请账号客服弹窗
     */
    private fun showCustomerServiceDialog() {
        // The dialog cannot be cancelled by the user. Confirm passes the dialog to
        // allowDialogDismiss, which always returns true, and cancel does nothing.
        DialogUtils.showTextDialog(
            context = requireContext(),
            title = "",
            content = getString(R.string.hint_customer_service),
            confirm = getString(R.string.text_dialog_confirm),
            isCancelable = false,
            onConfirm = { allowDialogDismiss(this) },
            onCancel = { noOp() }
        )
   }

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    fun showLoading() {
        // The dialog is created at most once, and only when the app setting allows it; otherwise
        // the show call below has nothing to show.
        if (loadingDialog == null && AppManager.appSetting.isVerifyCodeLoadingShow) {
            loadingDialog = DialogManager.showWaitDialog(context, null, getString(R.string.loading_submit))
        }
        loadingDialog?.show()
    }

    fun onCountDownStart() {
        // Cancelling first makes a repeated call restart the countdown from 60 seconds.
        countDownTimer.cancel()
        countDownTimer.start()
        // onTick never changes the colour, so this disabled colour stays until onFinish.
        binding.verifyGetCodeTvId.apply {
            setTextColor(UIUtils.getColorByAttr(context, R.attr.register_auth_code_disable))
            isEnabled = false
        }
    }

    fun onCountDownCancel() {
        // Re-enables the text but leaves the text and colour as the countdown last set them.
        binding.verifyGetCodeTvId?.apply {
            isEnabled = true
        }
        countDownTimer.cancel()
    }

    private fun allowDialogDismiss(di: DialogInterface): Boolean {
        return true
    }

    private fun noOp() {
    }

    /**
     * 加载线上客服电话，有数据时显示第一个
     */
    private fun loadCustomServicePhones() {
        // Only the first phone is shown; an empty list leaves the view untouched.
        AppManager.fetchCustomServicePhones(context) { list ->
            if (list.isNotEmpty()) {
                binding.vcCustomerServiceRv.addCustomServiceTel(list.subList(0, 1))
            }
        }
    }

    //监听输入改变
    private fun onCodeInputChanged(length: Int) = checkSubmitButtonState()
    //获取验证码点击
    private fun onGetCodeClicked() {
        // The get-code text is disabled right after the subclass hook, and the countdown's
        // onFinish or onCountDownCancel re-enables it.
        onSendCodeClick()
        binding.verifyGetCodeTvId.isEnabled = false
    }

    /**
     * Constructed with 500 ms and checked via beyond() on every submit click.
     */
    private val submitInterval = DelayInterval(500L)
    //提交按钮点击
    private fun onSubmitClicked() {
        // The submit button is disabled, and 1000 ms later it is re-enabled whatever onSubmit did.
        if (isInputCheckOk() && submitInterval.beyond()) {
            binding.verifySubmitBtnId.isEnabled = false
            onSubmit(binding.verifyCodeEtId.text.toString())
            post({ binding.verifySubmitBtnId.isEnabled = true }, 1000)
        }
    }

    /**
     * The timer and dialog are stopped before super so no tick or dialog outlives the fragment.
     */
    override fun onDestroy() {
        onCountDownCancel()
        dismissLoading()
        super.onDestroy()
    }
}
