/*
 * Runs the verify-code screen for binding a trade account. During view setup it shows the masked
 * bound mobile, asks the user to confirm before an SMS code is requested, and registers a local
 * "login.success" receiver that finishes the activity. Send and submit clicks go to
 * TradeLoginViewModel, and its LiveData results return through the observers set in initData.
 * Those results start or cancel the countdown, show error toasts, or navigate to the destination.
 * The receiver created in onInitViews is unregistered in onDestroy.
 */
package net.valvarex.app.login.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import net.valvarex.app.R
import net.valvarex.app.base.ui.AbstractVerifyCodeFragment
import net.valvarex.app.login.toPage
import net.valvarex.app.login.viewmodel.TradeLoginViewModel
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.common.ext.showNormalDialog
import net.valvarex.common.inMask
import net.valvarex.http.entity.Result
import net.valvarex.toolkit.BroadcastRegister

/** 交易账号绑定 */
class BindTradeFragment : AbstractVerifyCodeFragment() {

    /* 交易登录VM */
    private val viewModel : TradeLoginViewModel by viewModels { ViewModelFactory() }

    /* 广播注册器 */
    private var broadcastRegister: BroadcastRegister? = null

    /** 页面销毁 */
    override fun onDestroy() {
        super.onDestroy()
        // The safe call is needed because the register exists only after onInitViews has run.
        broadcastRegister?.unregisterLocal()
    }

    /** 依赖视图创建完成 */
    override fun onInitViews(view: View?) {
        binding.verifyHintTvId.setText(R.string.trade_2fa_hint)
        binding.verifyHintTvId.visibility = View.VISIBLE

        binding.verifyTitleTvId.setText(R.string.hint_input_code2)
        binding.verifyTitleTvId.visibility = View.VISIBLE

        binding.vcCustomerServiceRv.visibility = View.VISIBLE

        // 显示手机号
        viewModel.getBindMobile()?.also { showSmsSentTo(it) }

        // 注册登录广播
        broadcastRegister = BroadcastRegister.registerLocal(context, { ctx, intent ->
            onLoginSuccess(ctx, intent) // 登录成功
        }, *arrayOf("login.success"))
    }

    /** 初始化数据 */
    override fun initData() {
        // Observers are bound to this fragment's lifecycle, so LiveData only delivers while the
        // fragment is active.
        viewModel.getCodeResult.observe(this, { result ->
            this.onCodeResult(result) //结果回调
        })

        viewModel.errorMsg.observe(this, { msg ->
            this.onErrorMessage(msg) // 错误提示
        })

        viewModel.destCode.observe(this, { code ->
            this.onDestCode(code) // 目标
        })
    }

    /** 提交验证码回调 */
    override fun onSubmit(code: String) {
        viewModel.submitBind(code)
    }

    /** 点击获取验证码 */
    override fun onSendCodeClick() {
        viewModel.getSmsCode()
    }

    /** 结果回调 */
    private fun onCodeResult(result: Result<String>) {
        // Code 0 means the SMS request succeeded. Any other code shows the message and stops the
        // countdown.
        if (result.code == 0) { // 申请短信验证码成功
            toast(result.message)

            // 更新提示文字
            val s1 = binding.verifySendToTvId.text.toString()
            // Swaps text_will for text_already in the label that showSmsSentTo built. Every
            // occurrence is replaced, and the text is unchanged if the word is absent.
            val s2 = s1.replace(getString(R.string.text_will), getString(R.string.text_already))
            binding.verifySendToTvId.text = s2

            // 启动倒计时
            onCountDownStart()
        } else {
            toast(result.message)
            // Cancels any countdown that an earlier successful request started.
            onCountDownCancel()
        }
    }

    /** 错误消息 */
    private fun onErrorMessage(msg: String) {
        toast(msg)
    }

    /** 验证成功结果回调，目标 */
    private fun onDestCode(destCode: Int) {
        val bundle = Bundle().apply {
            // The target page receives "arg" set to true.
            putBoolean("arg", true)
        }
        toPage(destCode, bundle)
        // Only destination 0 also finishes the hosting activity after navigating. Any other
        // destination leaves it open.
        if (destCode == 0) requireActivity().finish()
    }

    /*---------- Broadcast Handle ----------*/

    /** 登录成功广播 */
    private fun onLoginSuccess(@Suppress("UNUSED_PARAMETER") context: Context?, intent: Intent) {
        // Only the "login.success" action is handled, and other actions are ignored.
        when (intent.action) {
            "login.success" -> { // 登录成功广播
                requireActivity().finish()
            }
        }
    }

    /*---------- Inner Assist ----------*/

    /** 要显示的手机号 */
    private fun showSmsSentTo(mobile: String) {
        // 发送到
        val nbr = mobile.inMask()
        // The label is set even when the mobile is empty, because the empty check comes
        // afterwards.
        val msg = String.format(
            getString(R.string.login_sms_send_msg),
            getString(R.string.login_sms_send_to),
            "${getString(R.string.login_sms_send_mobile)} $nbr")
        binding.verifySendToTvId.text = msg

        // 是否需要申请验证
        if (TextUtils.isEmpty(mobile)) return

        // Confirm requests the code and cancel finishes the activity, so the code request waits
        // for the user's consent.
        formatMobileHint(mobile).showNormalDialog(
            context,
            confirm = { // 确定
                requestSmsCode() // 获取验证码
            }, cancel = { // 取消
                closeOnCancel() // 关闭窗口
            })
    }

    /** 格式化手机号提示内容 */
    private fun formatMobileHint(mobile: String): String {
        // The hint template receives the masked mobile, never the raw number.
        return String.format(getString(R.string.login_bind_mobile_hint), mobile.inMask())
    }

    /** 获取验证码 */
    private fun requestSmsCode() = viewModel.getSmsCode()

    /** 关闭页面，点击对话框取消按钮 */
    private fun closeOnCancel() = requireActivity().finish()

}
