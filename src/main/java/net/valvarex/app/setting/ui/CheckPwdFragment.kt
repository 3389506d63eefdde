/*
 * Asks for the current password as one step of the email binding flow, reusing the set-password
 * layout with the confirm row hidden. Submitting sends the text to submitCheckPwd on the
 * activity-scoped BindEmailFlowViewModel, and checkResult reports back whether it matched.
 */
package net.valvarex.app.setting.ui

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.AbstractSetPwdFragment
import net.valvarex.app.setting.viewmodel.BindEmailFlowViewModel

class CheckPwdFragment : AbstractSetPwdFragment() {

    private val viewModel: BindEmailFlowViewModel by lazy {
        createViewModel()
    }

    override fun initData() {
        viewModel.checkResult.observe(this) {
            // data is read as a Boolean; false shows the wrong-password hint, and true leaves this
            // screen unchanged.
            if (!(it.data as Boolean)) {
                binding.setPwdErrorId.text = getString(R.string.bind_email_pwd_hint)
            }
        }
    }

    override fun onInitViews(view: View?) {
        binding.setPwdTitleTvId.text = getString(R.string.bind_email_check_pwd_title)
        binding.setPwdEtId.hint = getString(R.string.bind_email_check_pwd_input_hint)
        binding.setPwdConfirmLayoutId.visibility = View.GONE
        binding.setPwdSubmitBtnId.text = getString(R.string.bind_email_check_pwd_submit)

        binding.setPwdTitleHintTvId.visibility = View.GONE
        binding.setPwdHint2.visibility = View.VISIBLE
        binding.setPwdHint2.text = getString(R.string.bind_email_check_pwd_tips)
        binding.setPwdTipsTvId.text = ""

        binding.setPwdSubmitBtnId.setOnClickListener {
            onSubmit(binding.setPwdEtId.text.toString())
        }
    }

    override fun checkSubmitButtonState() {
        val pwd = binding.setPwdEtId.text.toString()
        // Any non-empty input enables the button; no length or format check is made here.
        binding.setPwdSubmitBtnId.isEnabled = !TextUtils.isEmpty(pwd)
    }

    override fun onSubmit(pwd: String) {
        // Clears the previous error first so a stale hint does not stay on screen while the new
        // check runs.
        binding.setPwdErrorId.text = ""
        viewModel.submitCheckPwd(pwd)
    }

    private fun createViewModel(): BindEmailFlowViewModel {
        return ViewModelProvider(requireActivity()).get(BindEmailFlowViewModel::class.java)
    }
}
