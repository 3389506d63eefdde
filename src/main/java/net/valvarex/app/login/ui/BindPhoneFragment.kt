/*
 * Reuses the shared set-password screen to bind a phone number to an account, showing only the
 * phone and verification-code fields. Tapping send-code passes the phone and its prefix to the
 * view model. The observed result then starts or cancels the resend countdown. Submitting sends
 * the bundle's action with the phone, prefix and code to bindPhone.
 */
package net.valvarex.app.login.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import net.valvarex.app.R
import net.valvarex.app.base.ui.AbstractSetPwdFragment
import net.valvarex.app.databinding.FragmentBaseSetPwdBinding
import net.valvarex.app.login.viewmodel.CompleteLoginViewModel
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.common.removeDivider
import net.valvarex.http.entity.Result

class BindPhoneFragment : AbstractSetPwdFragment() {

    /**
     * The view model lives in the hosting activity's store, so it is shared with that activity and
     * outlives this fragment's views; it must only be read while attached.
     */
    private val viewModelLazy = createViewModelLazy(
        CompleteLoginViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { ViewModelFactory() },
    )

    private var action = ""

    private var from = -1

    private val viewModel by viewModelLazy

    override fun initData() {
        // A result code of 0 starts the countdown; any other code cancels it. The message is
        // toasted either way.
        viewModel.getCodeResult.observe(this) { result: Result<String> ->
            toast(result.message)
            if (result.code == 0) {
                onCountDownStart()
            } else {
                onCountDownCancel()
            }
        }
    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        if (bundle != null) {
            // Missing keys leave action empty, which turns submit into a no-op.
            action = bundle.getString("action", "")
            from = bundle.getInt("from", -1)
        }
    }

    override fun onInitViews(view: View?) {
        view ?: return
        binding = FragmentBaseSetPwdBinding.bind(view)
        // Only the phone, code and title-hint rows stay visible; every password-related row is
        // hidden.
        binding.setPwdPhoneLayoutId.visibility = View.VISIBLE
        binding.setPwdCodeLayoutId.visibility = View.VISIBLE
        binding.setPwdAccountLayoutId.visibility = View.GONE
        binding.setPwdOldLayoutId.visibility = View.GONE
        binding.setPwdLayoutId.visibility = View.GONE
        binding.setPwdConfirmLayoutId.visibility = View.GONE
        binding.setPwdTipsTvId.visibility = View.GONE
        binding.setPwdTitleHintTvId.visibility = View.VISIBLE
        binding.setPwdTitleHintTvId.text = getString(R.string.login_bind_mobile_top_hint)
        binding.setPwdTitleTvId.text = getString(R.string.login_bind_mobile_title)
        binding.setPwdSubmitBtnId.setOnClickListener(this::onSubmitClick)
    }

    override fun checkSubmitButtonState() {
        val phone = binding.setPwdPhoneEtId.text.toString()
        val code = binding.setPwdCodeEtId.text.toString()
        // Both checks use the raw text, so a phone made only of divider characters still enables
        // the button.
        binding.setPwdSubmitBtnId.isEnabled = phone.isNotEmpty() && code.isNotEmpty()
    }

    override fun onSendCodeClick() {
        val phone = binding.setPwdPhoneEtId.text.toString().removeDivider()
        val prefix = binding.setPwdPhoneHeadId.text.toString()
        viewModel.getSmsCode(phone, prefix)
    }

    private fun onSubmitClick(view: View) {
        val phone = binding.setPwdPhoneEtId.text.toString().removeDivider()
        val code = binding.setPwdCodeEtId.text.toString()
        val prefix = binding.setPwdPhoneHeadId.text.toString()
        // With an empty action, pressing submit does nothing and gives no feedback.
        if (action.isNotEmpty()) {
            viewModel.bindPhone(action, prefix, phone, code)
        }
    }

}
