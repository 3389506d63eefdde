/*
 * Drives the screen for binding a security mobile number or an email, built on the set-password
 * layout from its base class with the password fields hidden. The activity-scoped view model says
 * which way is being bound, and onModifyBindWayChanged rearranges the layout for that way. Input
 * is read straight from the edit texts, checked locally, then handed to the view model.
 * Code-request and bind results come back through LiveData observers that drive the countdown and
 * the inline error texts.
 */
package net.valvarex.app.setting.ui

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.AbstractSetPwdFragment
import net.valvarex.app.setting.viewmodel.SecurityMobileViewModel
import net.valvarex.app.user.BindWay
import net.valvarex.common.ext.onSingleClick
import net.valvarex.common.manager.DialogManager
import net.valvarex.common.isEmail
import net.valvarex.common.isErrorCodeAboutMobile
import net.valvarex.common.isPhoneLegal
import net.valvarex.common.isSmsErrorCode
import net.valvarex.common.removeDivider
import net.valvarex.http.entity.Result

/**
 * Description: 绑定手机号
 */
class BindSecurityMobileFragment : AbstractSetPwdFragment() {
    private val securityMobileViewModel: SecurityMobileViewModel by lazy {
        createSecurityMobileViewModel()
    }

    /**
     * The fragment itself is the owner here, so these observers stay active until the fragment is
     * destroyed, not only while its view exists.
     */
    override fun initData() {
        securityMobileViewModel.getCodeResult.observe(this, Observer<Result<String>> { result: Result<String> ->
            onGetCodeResult(result)
        })
        securityMobileViewModel.bindResult.observe(this, Observer<Result<String>?> { result: Result<String>? ->
            onBindResult(result)
        })
        securityMobileViewModel.bindMobile.observe(this, Observer<String?> { strMobile: String? ->
            onBindMobileChanged(strMobile)
        })
        securityMobileViewModel.modifyBindWay.observe(
            this,
            Observer<BindWay?> { way: BindWay? ->
                onModifyBindWayChanged(way)
            })
    }

    /**
     * The server message is toasted for every outcome; only code 0 starts the resend countdown,
     * and any other code cancels it.
     */
    private fun onGetCodeResult(result: Result<String>) {
        toast(result.message)
        if (result.code == 0) {
            onCountDownStart()
        } else {
            onCountDownCancel()
        }
    }

    /**
     * SMS-code errors are checked first, so a code matching both checks goes to the code error
     * text. Any other result, including success or null, clears both error texts.
     */
    private fun onBindResult(result: Result<String>?) {
        if (result != null && result.code.isSmsErrorCode()) {
            binding.setSmsCodeErrorId.text = result.message
        } else if (result != null && result.code.isErrorCodeAboutMobile()) {
            binding.setPwdErrorPhoneId.text = result.message
        } else {
            binding.setPwdErrorPhoneId.text = ""
            binding.setSmsCodeErrorId.text = ""
        }
    }

    /**
     * The way is read when this value arrives, so a value that arrives before modifyBindWay
     * becomes EMAIL leaves the hint unset.
     */
    private fun onBindMobileChanged(strMobile: String?) {
        if (securityMobileViewModel.modifyBindWay.value == BindWay.EMAIL) {
            binding.setPwdHint2.text =
                String.format(
                    getString(R.string.security_bind_email_hint),
                    strMobile
                )
        }
    }

    /**
     * A null way throws, so modifyBindWay must hold a value before this observer runs. The email
     * branch shows the email field and routes the get-code tap through validateEmailAndSendCode.
     * The mobile branch leaves the email field's visibility as the layout has it.
     */
    private fun onModifyBindWayChanged(way: BindWay?) {
        when (way) {
            BindWay.MOBILE -> {
                binding.setPwdTitleHintTvId.visibility = View.GONE
                binding.setPwdTipsTvId.text = getString(R.string.security_mobile_bind_hint)
                binding.setPwdPhoneLayoutId.visibility = View.VISIBLE
                binding.setPwdCodeLayoutId.visibility = View.VISIBLE
                binding.setPwdLayoutId.visibility = View.GONE
                binding.setPwdConfirmLayoutId.visibility = View.GONE
                binding.setPwdTipsTvId.visibility = View.VISIBLE
                binding.setPwdTitleTvId.visibility = View.VISIBLE
                binding.setPwdTitleTvId.text = String.format(
                    getString(R.string.security_mobile_bind_title),
                    getString(R.string.security_bind_way_mobile)
                )
            }
            BindWay.EMAIL -> {
                binding.setPwdTitleHintTvId.visibility = View.VISIBLE
                binding.setPwdTitleHintTvId.text = getString(R.string.security_bind_new_email_hint)
                binding.setPwdPhoneLayoutId.visibility = View.GONE
                binding.setPwdEmailCl.visibility = View.VISIBLE
                binding.setPwdCodeLayoutId.visibility = View.VISIBLE
                binding.setPwdLayoutId.visibility = View.GONE
                binding.setPwdConfirmLayoutId.visibility = View.GONE
                binding.setPwdTipsTvId.visibility = View.GONE
                binding.setPwdTitleTvId.visibility = View.VISIBLE
                binding.setPwdTitleTvId.text = getString(R.string.security_email_bind_title)
                binding.setPwdCustomerTv.visibility = View.VISIBLE
                binding.setPwdHint2.visibility = View.VISIBLE
                binding.setPwdGetCodeTvId.onSingleClick { validateEmailAndSendCode() }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * An invalid email sets the error text and sends nothing; a valid one clears the error and
     * requests the code.
     */
    private fun validateEmailAndSendCode() {
        val strEmail = binding.setPwdEmailEt.text.toString()
        if (!strEmail.isEmail()) {
            binding.setPwdEmailErrorTv.text = getString(R.string.set_email_invalid_hint)
        } else {
            binding.setPwdEmailErrorTv.text = ""
            onSendCodeClick()
        }
    }

    /**
     * All three inputs are passed whatever the bind way is; the view model decides which ones
     * count for enabling submit.
     */
    override fun checkSubmitButtonState() {
        val strMobile = binding.setPwdPhoneEtId.text.toString()
        val strCode = binding.setPwdCodeEtId.text.toString()
        val strEmail = binding.setPwdEmailEt.text.toString() //绑定用邮箱

        binding.setPwdSubmitBtnId.isEnabled =
            securityMobileViewModel.isSubmitEnable(strMobile, strCode, strEmail)
    }

    override fun onInitViews(v: View?) {
        binding.setPwdSubmitBtnId.text = getString(R.string.text_dialog_ok)
        // This uses a plain click listener, unlike the single-click helper used for the other
        // taps.
        binding.setPwdSubmitBtnId.setOnClickListener { view: View -> this.onSubmitClick(view) }
        binding.setPwdCustomerTv.onSingleClick { callCustomerFromCustomerTv() }
    }

    private fun onSubmitClick(view: View?) {
        submitBind()
    }

    /**
     * For either way it sends the number with dividers removed, the area code and the email; the
     * view model gets all of them.
     */
    override fun onSendCodeClick() {
        val strMobile = binding.setPwdPhoneEtId.text.toString().removeDivider()
        val strMobileAreaCode = binding.setPwdPhoneHeadId.text.toString()
        val strEmail = binding.setPwdEmailEt.text.toString() //绑定用邮箱
        securityMobileViewModel.getSmsCode(strMobile, strMobileAreaCode, strEmail)
    }

    private fun callCustomerFromCustomerTv() {
        DialogManager.showCallCustomerDialog(binding.setPwdCustomerTv)
    }

    private fun createSecurityMobileViewModel(): SecurityMobileViewModel {
        return ViewModelProvider(requireActivity()).get(
            SecurityMobileViewModel::class.java
        )
    }

    /**
     * Checks the input for the current way before submitting. A failed check shows its message in
     * the phone error text, even for an invalid email, and returns without calling the view model.
     */
    private fun submitBind() {
        val strMobileWithOutDivider = binding.setPwdPhoneEtId.text.toString()
            .removeDivider()
        val strCode = binding.setPwdCodeEtId.text.toString()
        val strAreaCode = binding.setPwdPhoneHeadId.text.toString()
        val strEmail = binding.setPwdEmailEt.text.toString()
        //限制手机号码
        if (securityMobileViewModel.modifyBindWay.value == BindWay.MOBILE
            && !strMobileWithOutDivider.isPhoneLegal(strAreaCode)
        ) {
            binding.setPwdErrorPhoneId.text = getString(R.string.hint_incorrect_phone)
            return
        }

        if (securityMobileViewModel.modifyBindWay.value == BindWay.EMAIL && !strEmail.isEmail()) {
            binding.setPwdErrorPhoneId.text = getString(R.string.set_email_invalid_hint)
            return
        }

        // The phone error is cleared only once validation passes; the same four values are sent
        // whichever way is active.
        binding.setPwdErrorPhoneId.text = ""
        securityMobileViewModel.submitBindNewMobile(
            strAreaCode, strMobileWithOutDivider, strCode, strEmail
        )
    }
}
