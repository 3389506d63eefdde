/*
 * Uses the shared set-password layout as the first step of a password reset. It shows only the
 * phone and code inputs, checks the phone, requests an SMS code, and submits the entered code. An
 * activity-scoped ForgetPwdViewModel carries the results. SMS results start or cancel the
 * countdown, and a profile posted to userProfile refills the phone fields.
 */
package net.valvarex.app.user.ui

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import net.valvarex.app.R
import net.valvarex.app.base.ui.AbstractSetPwdFragment
import net.valvarex.app.entity.InputProfile
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.user.viewmodel.ForgetPwdViewModel
import net.valvarex.common.isPhoneLegal
import net.valvarex.common.removeDivider
import net.valvarex.common.toDividerForm
import net.valvarex.http.entity.Result

class ResetPwdInputFragment : AbstractSetPwdFragment() {
    /**
     * Scoped to the activity, so every fragment in that activity sees the same userProfile and
     * code results; the file-level factory() builds it.
     */
    private val viewModel by activityViewModels<ForgetPwdViewModel> { factory() }

    override fun checkSubmitButtonState() {
        binding.apply {
            val phone = setPwdPhoneEtId.text.toString()
            val code = setPwdCodeEtId.text.toString()
            // This enables submit only when both fields are non-empty; phone format is checked
            // separately in isCheckThroughWithToastError.
            setPwdSubmitBtnId.isEnabled = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)
        }
    }

    override fun initData() {
        viewModel.run {
            // The fragment is the lifecycle owner, so updates stop reaching these handlers once it
            // is destroyed.
            getCodeResult.observe(this@ResetPwdInputFragment) { result: Result<String> ->
                handleCodeResult(this@ResetPwdInputFragment, result)
            }
            userProfile.observe(this@ResetPwdInputFragment) { profile ->
                showUserProfile(this@ResetPwdInputFragment, profile)
            }
        }
    }

    override fun isCheckThroughWithToastError(): Boolean {
        binding.run {
            // removeDivider strips the separators that toDividerForm inserts, so validation sees
            // the bare number.
            val phone = setPwdPhoneEtId.text.toString().removeDivider()
            val headId = setPwdPhoneHeadId.text.toString()
            if (phone.isEmpty()) {
                setPwdErrorPhoneId.text = getString(R.string.hint_input_phone)
                return false
            }
            // Whether the phone is legal depends on the area code, so the same digits can pass
            // under one head and fail under another.
            if (!phone.isPhoneLegal(headId)) {
                setPwdErrorPhoneId.text = getString(R.string.hint_incorrect_phone)
                return false
            }
            // This clears any earlier error so a corrected number leaves no stale message.
            setPwdErrorPhoneId.text = ""
            return true
        }
    }

    override fun onInitViews(view: View?) {
        binding.run {
            // This step only needs the phone and code, so the title hint, password, confirm and
            // tips views stay hidden.
            setPwdTitleHintTvId.visibility = View.GONE
            setPwdPhoneLayoutId.visibility = View.VISIBLE
            setPwdCodeLayoutId.visibility = View.VISIBLE
            setPwdLayoutId.visibility = View.GONE
            setPwdConfirmLayoutId.visibility = View.GONE
            setPwdTipsTvId.visibility = View.GONE

            setPwdTitleTvId.text = getString(R.string.login_btn_forget_password)
        }
    }

    override fun onSendCodeClick() {
        binding.run {
            val phone = setPwdPhoneEtId.text.toString().removeDivider()
            val headId = setPwdPhoneHeadId.text.toString()
            viewModel.getSmsCode(phone, headId)
        }
    }

    override fun onSubmit(pwd: String) {
        binding.run {
            val phone = setPwdPhoneEtId.text.toString().removeDivider()
            val headId = setPwdPhoneHeadId.text.toString()
            val code = setPwdCodeEtId.text.toString()
            viewModel.run {
                // Setting the profile also fires the userProfile observer, which rewrites the
                // phone field in divided form before the code is submitted.
                userProfile.value = InputProfile(userMobile = phone, areaCode = headId)
                submitCheckCode(code)
            }
        }
    }

    private fun handleCodeResult(fragment: ResetPwdInputFragment, result: Result<String>) {
        // A failed request cancels the countdown so the user can ask for a code again at once.
        if (result.isSuccessful) fragment.onCountDownStart() else fragment.onCountDownCancel()
    }

    private fun showUserProfile(fragment: ResetPwdInputFragment, profile: InputProfile?) {
        // A null profile leaves the current input untouched.
        profile ?: return
        fragment.binding.setPwdPhoneHeadId.setText(profile.areaCode)
        fragment.binding.setPwdPhoneEtId.setText(profile.userMobile.toDividerForm(profile.areaCode))
    }
}

private fun factory() = ViewModelFactory()
