/*
 * Runs the step that sends an SMS code to the currently bound mobile and checks the code the user
 * enters. The view model comes from the host activity, so its results are shared with the other
 * screens of that activity. getSmsCode and checkSmsCode send the requests, and the observers in
 * initData turn the replies into the countdown and hint text. The create flag reaches
 * reqSmsOnStart through readBundle, which must run before initData for the automatic request to
 * fire.
 */
package net.valvarex.app.setting.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.AbstractVerifyCodeFragment
import net.valvarex.app.login.addProtocolSpan
import net.valvarex.app.setting.viewmodel.SecurityMobileViewModel
import net.valvarex.common.inMask
import net.valvarex.common.manager.DialogManager

/**
 * 当前验证码的Fragment
 */
class ChangeSecurityMobileFragment : AbstractVerifyCodeFragment() {
    companion object {
        /**
         * Stores isReqSms under the "action" key, and readBundle reads it back with the same key.
         */
        fun create(isReqSms: Boolean = false): ChangeSecurityMobileFragment {
            return ChangeSecurityMobileFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("action", isReqSms)
                }
            }
        }
    }

    private var reqSmsOnStart = false

    private val viewModel: SecurityMobileViewModel by lazy {
        createViewModel()
    }

    override fun initData() {
        viewModel.bindMobile.observe(this) {
            // A value that already contains "*" is shown unchanged, and any other value goes
            // through inMask; a null value throws here.
            val text = if (it!!.contains("*")) {
                it
            } else {
                it.inMask()
            }
            binding.verifySendToTvId.text = String.format(
                getString(R.string.security_mobile_current),
                text
            )
        }

        viewModel.getOldCodeResult.observe(this) {
            toast(it.message)
            // Code 0 means the send succeeded and starts the countdown; any other code cancels it
            // so the user can send again.
            if (it.code == 0) {
                onCountDownStart()
            } else {
                onCountDownCancel()
            }
        }

        viewModel.oldCheckResult.observe(this) {
            // A non-zero code shows the server message under the input, and code 0 clears any
            // earlier message.
            if (it.code != 0) {
                binding.verifyCodeHintTvId.text = it.message
            } else {
                binding.verifyCodeHintTvId.text = ""
            }
        }

        // Sends the first request without a tap when the fragment was created with isReqSms true.
        if (reqSmsOnStart) {
            viewModel.getSmsCode()
        }
    }

    override fun onInitViews(view: View?) {
        binding.verifyHintTvId.visibility = View.GONE
        binding.vcCustomerServiceRv.visibility = View.GONE
        binding.verifyTitleTvId.text = getString(R.string.security_mobile_title)
        binding.verifySubmitBtnId.text = getString(R.string.text_dialog_ok)

        binding.verifyExtraHintTvId.text = getString(R.string.user_fragment_tv_customer_service)
        binding.verifyExtraHintTvId.visibility = View.GONE


        binding.verifyBottomHintTvId.visibility = View.VISIBLE
        binding.verifyBottomHintTvId.text = getString(R.string.security_modify_cs_hint)
        val customerText = getString(R.string.user_fragment_tv_customer_service)
        // Makes the customer service words inside the bottom hint clickable, opening the same call
        // dialog as the extra hint.
        binding.verifyBottomHintTvId.addProtocolSpan(
            mutableListOf(customerText),
            clickableSpan = { _, _ ->
                DialogManager.showCallCustomerDialog(binding.verifyBottomHintTvId)
            }
        )

        binding.verifyExtraHintTvId.setOnClickListener {
            DialogManager.showCallCustomerDialog(it)
        }
    }

    override fun onSendCodeClick() {
        viewModel.getSmsCode()
    }

    override fun onSubmit(code: String) {
        viewModel.checkSmsCode(code)
    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        // With a null bundle, reqSmsOnStart stays false.
        if (bundle != null) {
            reqSmsOnStart = bundle.getBoolean("action", false)
        }
    }


    private fun createViewModel(): SecurityMobileViewModel {
        return ViewModelProvider(requireActivity()).get(SecurityMobileViewModel::class.java)
    }
}
