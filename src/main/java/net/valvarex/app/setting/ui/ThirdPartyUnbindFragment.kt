/*
 * Reuses the set-password layout as a single password field for confirming an unbind. The confirm
 * field, tips and title are hidden, and a hint names the platform. The platform name comes from
 * the shared ViewModel's currentThirdParty. Submitting hands the password to submitUnbind, and an
 * isClearInput event resets the views.
 */
package net.valvarex.app.setting.ui

import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.AbstractSetPwdFragment
import net.valvarex.app.entity.ThirdParty
import net.valvarex.app.entity.ThirdPartyBindItem
import net.valvarex.app.setting.viewmodel.ThirdPartyBindViewModel
import net.valvarex.common.getServicePwdFilter
import net.valvarex.toolkit.UIUtils

class ThirdPartyUnbindFragment : AbstractSetPwdFragment() {

    private val viewModel: ThirdPartyBindViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ThirdPartyBindViewModel::class.java)
    }

    /**
     * Any non-empty text enables the button. The content itself is not checked here.
     */
    override fun checkSubmitButtonState() {
        val pwd = binding.setPwdEtId.text.toString()
        binding.setPwdSubmitBtnId.isEnabled = !TextUtils.isEmpty(pwd)
    }

    override fun initData() {
        // Any channel other than Facebook falls back to the WeChat name. The name fills the unbind
        // hint template through String.format.
        viewModel.currentThirdParty.observe(this) { info: ThirdPartyBindItem? ->
            if (info != null) {
                val name: String = if (info.channel == ThirdParty.FACEBOOK.channel) {
                    getString(R.string.third_party_facebook)
                } else {
                    getString(R.string.third_party_wechat)
                }
                val hint = String.format(getString(R.string.third_party_unbind_hint), name)
                binding.setPwdTitleHintTvId.text = hint
            }
        }
        viewModel.isClearInput.observe(this) {
            // Only a non-null event value triggers resetViews. What the value is does not matter.
            val clear = it.getEventIfNotHandled()
            if (clear != null) {
                resetViews()
            }
        }
    }

    override fun onInitViews(view: View?) {
        binding.setPwdLayoutId.visibility = View.VISIBLE
        binding.setPwdConfirmLayoutId.visibility = View.GONE
        binding.setPwdTipsTvId.visibility = View.GONE
        binding.setPwdTitleTvId.visibility = View.GONE
        binding.setPwdSubmitBtnId.text = getString(R.string.text_dialog_ok)
        binding.setPwdTitleHintTvId.visibility = View.VISIBLE
        binding.setPwdEtId.hint = getString(R.string.third_party_pwd_hint)
        // This replaces any existing filters with the service password filter alone.
        binding.setPwdEtId.filters = arrayOf<InputFilter>(getServicePwdFilter())
        binding.setPwdSubmitBtnId.setOnClickListener {
            // The keyboard is hidden before the raw field text is submitted.
            UIUtils.hideSoftKeyboard(requireActivity())
            val pwd = binding.setPwdEtId.text.toString()
            viewModel.submitUnbind(pwd)
        }
    }
}
