/*
 * Runs the second step of closing an account. readBundle takes the verify type from the "type"
 * bundle value, and initLayout uses it to either ask for a password or, for NONE, go straight to
 * the finished view and log out. The confirm button is enabled only when the input is non-empty,
 * and it sends the text with the verify type to UnregisterViewModel. A success result switches the
 * ViewSwitcher to child 1 and logs out. verifyType must be set before initLayout runs.
 */
package net.valvarex.app.unregister.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentUnregisterCheckBinding
import net.valvarex.app.entity.UnregisterVerify
import net.valvarex.app.unregister.viewmodel.UnregisterViewModel
import net.valvarex.common.ext.addTransformationMethod
import net.valvarex.app.login.logout
import net.valvarex.toolkit.SimpleTextWatcher

class UnregisterCheckFragment : BaseFragment() {

    private lateinit var binding: FragmentUnregisterCheckBinding
    private val viewModel: UnregisterViewModel by lazy {
        createViewModel()
    }

    /**
     * This default applies when there is no bundle or no "type" key, for example when the previous
     * page had a null verify mode.
     */
    private var verifyType = UnregisterVerify.SERVICE.ordinal


    override fun getLayoutResource(): Int {
        return R.layout.fragment_unregister_check
    }

    override fun getPageTitle(): String {
        return getString(R.string.unregister_check_user_id)
    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        if (null != bundle) {
            verifyType = bundle.getInt("type", UnregisterVerify.SERVICE.ordinal)
        }
    }

    override fun initData() {
        viewModel.getUnregisterAccount().observe(this) { result ->
            if (result.code == 0) {
                // Child 1 is the finished view; logout runs only after a success code of 0.
                binding.checkPwdViewSwitcherId.displayedChild = 1
                logout()
            } else {
                toast(result.message ?: "unregister error")
            }
        }
    }

    override fun initLayout(rootView: View?) {
        if (rootView == null) {
            return
        }
        binding = FragmentUnregisterCheckBinding.bind(rootView)
        // Child 0, the password input, is the default view.
        binding.checkPwdViewSwitcherId.displayedChild = 0
        if (verifyType == UnregisterVerify.NONE.ordinal) {
            binding.checkPwdViewSwitcherId.displayedChild = 1
            logout()
        }else if (verifyType == UnregisterVerify.TRADE.ordinal) {
            // TRADE uses the old-password hint; SERVICE keeps the layout's hint.
            binding.checkPwdInputId.hint = getString(R.string.user_input_old_password_hint)
        }

        // Links the eye view so it toggles whether the password is visible.
        binding.checkPwdInputId.addTransformationMethod(binding.checkPwdInputEyeId)

        binding.checkPwdInputId.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as empty, so confirm stays disabled.
                binding.checkPwdConfirmId.isEnabled = !TextUtils.isEmpty(s?.toString())
            }
        })

        binding.checkPwdConfirmId.setOnClickListener {
            // Sends the raw input without trimming; the reply reaches the observer in initData.
            viewModel.unregisterAccount(
                binding.checkPwdInputId.text.toString(),
                verifyType
            )
        }
    }

    private fun createViewModel(): UnregisterViewModel {
        return ViewModelProvider(this).get(UnregisterViewModel::class.java)
    }
}
