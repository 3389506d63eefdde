/*
 * Changes the logged-in user's password by reusing the shared set-password screen. The screen
 * shows the phone and SMS-code rows, locks the phone field, and restyles the labels and dividers.
 * The phone number and area code come first from the bundle in readBundle, and then from the user
 * info the view model loads in initData. Sending a code and submitting both go through the view
 * model. Its LiveData results reach static handlers in the companion object, which drive the
 * countdown, the inline error, the toasts and, on success, a forced re-login.
 */
package net.valvarex.app.user.ui

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import net.valvarex.app.R
import net.valvarex.app.base.ui.AbstractSetPwdFragment
import net.valvarex.app.entity.UserResItem
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.user.viewmodel.ModifyPwdViewModel
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.AppUtil
import net.valvarex.common.isSmsErrorCode
import net.valvarex.common.removeBindWatcher
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.manager.PageManager
import net.valvarex.http.entity.Result
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.DialogUtils

class ModifyPwdFragment : AbstractSetPwdFragment() {
    /**
     * Created lazily with the factory built in the companion object.
     */
    private val viewModel by viewModels<ModifyPwdViewModel> { createViewModelFactory() }
    /**
     * Set by readBundle from the "arg" extra and shown in the phone field by onInitViews. It stays
     * empty when no extras are passed.
     */
    private var phoneNumber = ""
    private var areaCode = ""


    /**
     * The submit button is enabled only when all four fields are non-empty. For example, an empty
     * code field keeps it disabled.
     */
    override fun checkSubmitButtonState() {
        val phone = binding.setPwdPhoneEtId.text.toString()
        val code = binding.setPwdCodeEtId.text.toString()
        val newPwd = binding.setPwdEtId.text.toString()
        val confirmPwd = binding.setPwdConfirmEtId.text.toString()
        binding.setPwdSubmitBtnId.isEnabled =
            !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)
    }

    override fun getPageTitle(): String {
        return getString(R.string.mod_password_center_title)
    }

    override fun initData() {
        // Observers are registered before queryUserInfo is called, so the loaded user info reaches
        // onUserInfoChanged.
        viewModel.submitResult.observe(this) { onSubmitResult(this, it) }
        viewModel.userInfo.observe(this) { onUserInfoChanged(this, it) }
        viewModel.getCodeResult.observe(this) { onCodeResult(this, it) }

        viewModel.queryUserInfo()
    }

    override fun onInitViews(view: View?) {
        binding.setPwdPhoneLayoutId.visibility = View.VISIBLE
        binding.setPwdCodeLayoutId.visibility = View.VISIBLE
        binding.setPwdTitleHintTvId.visibility = View.VISIBLE

        binding.setPwdTipsTvId.visibility = View.GONE
        binding.setPwdTitleTvId.visibility = View.GONE

        binding.setPwdHintTvId.visibility = View.GONE

        binding.setPwdPhoneEtId.removeBindWatcher()
        binding.setPwdPhoneEtId.setText(phoneNumber)
        // The phone number is display-only here, because the code is sent to the number the view
        // model holds.
        binding.setPwdPhoneEtId.isEnabled = false
        binding.setPwdPhoneHeadId.text = areaCode
        binding.setPwdEtId.hint = getString(R.string.login_service_pwd_hint)
        binding.setPwdConfirmEtId.hint = getString(R.string.login_service_pwd_hint)

        binding.setPwdPhoneDividerId.applyDividerStyle()
        binding.setPwdCodeDividerId.applyDividerStyle()
        binding.setPwdDividerId.applyDividerStyle()
        binding.setPwdConfirmDividerId.applyDividerStyle()


        binding.setPwdPhoneHeadId.applyLabelStyle()
        binding.setPwdCodeTitleId.applyLabelStyle()
        binding.setPwdHeadId.applyLabelStyle()
        binding.setPwdConfirmTvId.applyLabelStyle()

        binding.setPwdPhoneHeadId.setOnClickListener { onAreaCodeClick(it) }
        // Removes all compound drawables from the area-code label.
        binding.setPwdPhoneHeadId.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        val onContentLayoutLp = binding.setContentLayoutId.layoutParams
        // Anchors the content layout below the title hint that was made visible above. This
        // happens only when its params are ConstraintLayout ones; otherwise the layout is left as
        // it is.
        if (onContentLayoutLp is ConstraintLayout.LayoutParams) {
            onContentLayoutLp.topToBottom = R.id.set_pwd_title_hint_tv_id
        }
    }

    // 与个人资料页一致的分割线颜色和输入项标题颜色
    private fun View.applyDividerStyle() = setBackgroundColor(UIUtils.getColorByAttr(context, R.attr.set_about_us_divide))

    private fun TextView.applyLabelStyle() = setTextColor(UIUtils.getColorByAttr(context, R.attr.user_info_title))

    override fun onSendCodeClick() {
        viewModel.getSmsCodeForUpdatePwd()
    }

    /**
     * The new password comes from the base class, while the SMS code is read from its field at
     * submit time.
     */
    override fun onSubmit(pwd: String) {
        val code = binding.setPwdCodeEtId.text.toString()
        viewModel.updatePwd(code, pwd)
    }

    companion object {
        private fun createViewModelFactory(): ViewModelProvider.Factory {
            return ViewModelFactory()
        }

        private fun onAreaCodeClick(view: View) {
        }

        private fun onCodeResult(fragment: ModifyPwdFragment, result: Result<String>) {
            // A code of 0 counts as success and starts the resend countdown. Any other code shows
            // the message and cancels the countdown.
            if (result.code == 0) {
                fragment.toast(result.message)
                fragment.onCountDownStart()
            } else {
                fragment.toast(result.message)
                fragment.onCountDownCancel()
            }
        }

        private fun onUserInfoChanged(fragment: ModifyPwdFragment, item: UserResItem?) {
            // A null item leaves the values taken from the bundle in place.
            item?.run {
                fragment.binding.setPwdPhoneEtId.setText(mobile)
                fragment.binding.setPwdPhoneEtId.isEnabled = false
                fragment.binding.setPwdPhoneHeadId.text = areaCode
            }
        }

        private fun onSubmitResult(fragment: ModifyPwdFragment, result: Result<String>) {
            // SMS-code errors are shown inline under the code field and return early, without a
            // toast or dialog. Any other result clears that inline error first.
            if (result.code.isSmsErrorCode()) {
                fragment.binding.setSmsCodeErrorId.text = result.message
                return
            } else {
                fragment.binding.setSmsCodeErrorId.text = ""
            }
            if (result.code == 0) {
                // 修改密码成功,需要退出登录
                AccountUtil.saveUniformToken(
                    fragment.context,
                    ""
                )
                // The stored token is cleared and the session is marked overdue before the dialog
                // appears. The dialog cannot be cancelled, so the only way on is through the
                // confirm button.
                AccountUtil.setOverdue(true)
                val title: String = fragment.getString(R.string.tips)
                val msg: String = fragment.getString(R.string.hint_modify_pwd_success_login_again)
                val positiveBtn = fragment.getString(R.string.common_confirm)
                DialogUtils.showTextDialog(
                    fragment.context,
                    title,
                    msg,
                    confirm = positiveBtn,
                    isCancelable = false,
                    onConfirm = { onLogoutConfirmed(fragment, this) }
                )
            } else {
                fragment.toast(result.message)
            }
        }

        private fun onLogoutConfirmed(fragment: ModifyPwdFragment, dialog: DialogInterface): Boolean {
            // 跳转登录页面
            PageManager.toLoginPage(
                context = fragment.context,
                type = LoginEnterWay.LOGOUT.type
            )

            // This broadcast is sent after the login page is opened and before the host activity
            // finishes.
            AppUtil.sendLocalBroadcast(fragment.context, "action.BIND_NEW_MOBILE")
            fragment.requireActivity().finish()
            return true
        }
    }

    override fun readBundle(extras: Bundle?) {
        super.readBundle(extras)
        extras?.let {
            // A missing key yields an empty string, so the phone row stays blank until the user
            // info arrives.
            phoneNumber = it.getString("arg", "")
            areaCode = it.getString("what", "")
        }
    }
}
