/*
 * Collects a new email address in the email binding flow, reusing the set-password layout with
 * both password rows hidden and the email row shown. The submit button sends the typed address to
 * getVerifyCodeByEmail on the activity-scoped BindEmailFlowViewModel. submitNewEmailResult brings
 * back a message, which is shown under the field.
 */
package net.valvarex.app.setting.ui

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.AbstractSetPwdFragment
import net.valvarex.app.setting.viewmodel.BindEmailFlowViewModel
import net.valvarex.common.bindInputWatch
import net.valvarex.common.isEmail

class EmailInputFragment : AbstractSetPwdFragment() {

    private val viewModel: BindEmailFlowViewModel by lazy {
        createViewModel()
    }

    override fun initData() {
        viewModel.submitNewEmailResult.observe(this) {
            // Shows the message whatever the result code, so success messages also appear in the
            // error field.
            binding.setPwdEmailErrorTv.text = it.message
        }
    }

    override fun onInitViews(view: View?) {
        binding.setPwdTitleTvId.text = getString(R.string.bind_email_input_title)
        binding.setPwdTipsTvId.visibility = View.GONE
        binding.setPwdEtId.hint = getString(R.string.bind_email_check_pwd_input_hint)

        binding.setPwdLayoutId.visibility = View.GONE
        binding.setPwdConfirmLayoutId.visibility = View.GONE
        binding.setPwdEmailCl.visibility = View.VISIBLE

        binding.setPwdEmailTitleTv.text = getString(R.string.bind_email_input_head)
        binding.setPwdEmailEt.hint = getString(R.string.bind_email_input_hint)
        binding.setPwdSubmitBtnId.text = getString(R.string.bind_email_input_submit)

        binding.setPwdTitleHintTvId.visibility = View.GONE
        binding.setPwdHint2.visibility = View.VISIBLE
        binding.setPwdHint2.text = getString(R.string.bind_email_input_tips)
        binding.setPwdTipsTvId.text = ""

        // The button is re-checked only when the text is non-empty and passes isEmail, so this
        // callback can enable the button but never disables it.
        binding.setPwdEmailEt.bindInputWatch(
            binding.setPwdEmailClearIv,
            counting = {
                if (it > 0 && binding.setPwdEmailEt.text.toString().isEmail()) {
                    checkSubmitButtonState()
                }
            }
        )

        binding.setPwdSubmitBtnId.setOnClickListener {
            // Clears the last message before the request so that only the reply to this submit is
            // shown.
            binding.setPwdEmailErrorTv.text = ""
            val email = binding.setPwdEmailEt.text.toString()
            viewModel.getVerifyCodeByEmail(email)
        }
    }

    override fun checkSubmitButtonState() {
        val pwd = binding.setPwdEmailEt.text.toString()
        // Any non-empty text enables the button; no format check is made here or in the click
        // handler.
        binding.setPwdSubmitBtnId.isEnabled = !TextUtils.isEmpty(pwd)
    }

    private fun createViewModel(): BindEmailFlowViewModel {
        return ViewModelProvider(requireActivity()).get(BindEmailFlowViewModel::class.java)
    }
}
