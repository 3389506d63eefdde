/*
 * Drives the verify-code screen for binding a new email, reusing the verify-code layout from its
 * base class. It takes its view model from the activity, so the entered email and the bind outcome
 * are shared with anything else in that activity using the same view model. Send and submit taps
 * go to the view model, and its LiveData results come back through the three observers set up in
 * initData.
 */
package net.valvarex.app.setting.ui

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.AbstractVerifyCodeFragment
import net.valvarex.app.setting.viewmodel.BindEmailFlowViewModel
import net.valvarex.common.ext.onSingleClick
import net.valvarex.common.manager.DialogManager
import net.valvarex.http.entity.Result

/**
 * Description: 绑定新邮箱
 */
class BindEmailFragment : AbstractVerifyCodeFragment() {
    /**
     * Lazy, so the activity lookup runs on first use after the fragment is attached;
     * requireActivity throws if used earlier.
     */
    private val flowViewModel: BindEmailFlowViewModel by lazy { createFlowViewModel() }

    private fun createFlowViewModel(): BindEmailFlowViewModel {
        return ViewModelProvider(requireActivity()).get(BindEmailFlowViewModel::class.java)
    }

    /**
     * Observers are tied to the view lifecycle, so they are removed with the view and added again
     * if the view is recreated.
     */
    override fun initData() {
        flowViewModel.bindResult.observe(
            viewLifecycleOwner,
            Observer<Result<String>> { result: Result<String> -> onBindResult(result) })
        flowViewModel.submitNewEmailResult.observe(
            viewLifecycleOwner,
            Observer<Result<String>> { result: Result<String> -> onSubmitNewEmailResult(result) })
        flowViewModel.inputEmail.observe(viewLifecycleOwner, Observer<String> { email: String ->
            onInputEmailChanged(email)
        })
    }

    /**
     * On success it shows a toast and closes the whole activity; on failure it only shows the
     * server message, so the user can retry.
     */
    private fun onBindResult(result: Result<String>) {
        if (result.isSuccessful) {
            toast(R.string.bind_email_submit_success)
            requireActivity().finish()
        } else {
            toast(result.message)
        }
    }

    /**
     * The result is ignored: any emission, success or failure, stops the countdown.
     */
    private fun onSubmitNewEmailResult(result: Result<String>) {
        onCountDownCancel()
    }

    /**
     * Each new email value rewrites the sent-to text and restarts the resend countdown; in this
     * file the countdown starts here, not in onSendCodeClick.
     */
    private fun onInputEmailChanged(email: String) {
        binding.verifySendToTvId.text =
            String.format(
                getString(R.string.bind_email_code_send_msg),
                getString(R.string.login_sms_send_already),
                email
            )
        onCountDownStart()
    }

    override fun onInitViews(v: View?) {
        binding.verifyHintTvId.visibility = View.GONE
        binding.vcCustomerServiceRv.visibility = View.GONE
        binding.verifyExtraHintTvId.visibility = View.GONE
        binding.verifyHint2Tv.visibility = View.VISIBLE
        binding.verifyHint2Tv.text = getString(R.string.bind_email_code_not_receive_hint)
        binding.verifyTitleTvId.text = getString(R.string.bind_email_page_title)
        binding.verifySubmitBtnId.text = getString(R.string.text_dialog_ok)
        binding.verifyCodeEtId.requestFocus()
        binding.verifyExtraHintTvId.onSingleClick { callCustomerFromExtraHint() }
        binding.verifyHint2Tv.onSingleClick { callCustomerFromHint2() }
    }

    private fun callCustomerFromExtraHint() {
        DialogManager.showCallCustomerDialog(binding.verifyExtraHintTvId)
    }

    private fun callCustomerFromHint2() {
        DialogManager.showCallCustomerDialog(binding.verifyHint2Tv)
    }

    override fun onSendCodeClick() {
        flowViewModel.getVerifyCodeByEmail()
    }

    override fun onSubmit(code: String) {
        flowViewModel.submitBindNewEmail(code)
    }


}
