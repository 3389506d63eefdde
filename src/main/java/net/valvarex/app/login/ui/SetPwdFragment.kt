/*
 * Provides the password-setting step used while completing login: it reuses the shared
 * set-password layout with its own hints, labels and visibility, and submits through
 * CompleteLoginViewModel. Loading is shown on submit and dismissed when an error message arrives.
 */
package net.valvarex.app.login.ui

import android.view.View
import androidx.fragment.app.createViewModelLazy
import net.valvarex.app.R
import net.valvarex.app.base.ui.AbstractSetPwdFragment
import net.valvarex.app.databinding.FragmentBaseSetPwdBinding
import net.valvarex.app.login.viewmodel.CompleteLoginViewModel
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.toolkit.UIUtils

class SetPwdFragment : AbstractSetPwdFragment() {

    /**
     * The model lives in the activity's ViewModelStore, so it is the same instance other fragments
     * of that activity get. The factory is used only when no instance exists yet.
     */
    private val viewModelLazy =
        createViewModelLazy(
            CompleteLoginViewModel::class,
            { requireActivity().viewModelStore },
            { requireActivity().defaultViewModelCreationExtras },
        ) {
            ViewModelFactory()
        }

    private val viewModel
            by viewModelLazy

    /**
     * Only the loading indicator is dismissed; the message text is not shown here.
     */
    private fun onErrorMsg(setLoginFragment: SetPwdFragment, it: String?) {
        setLoginFragment.dismissLoading()
    }

    override fun defaultItemHeadWidth(): Float {
        // Width of 105 dp, converted to pixels for the current screen density.
        return UIUtils.dp2px(context, 105f).toFloat()
    }

    override fun initData() {
        //返回数据监听
        viewModel.errorMsg.observe(this) {
            onErrorMsg(this, it)
        }
    }

    override fun onInitViews(view: View?) {
        view?.run {
            // The view passed in is bound to the layout binding here, and the layout texts are
            // then overridden for login passwords.
            binding = FragmentBaseSetPwdBinding.bind(this)
            binding.apply {
                this.setPwdEtId.hint = (getString(R.string.login_service_pwd_hint))
                this.setPwdConfirmEtId.hint = (getString(R.string.login_service_pwd_hint))
                // The tips line is shown, while the hint and title-hint lines are hidden.
                this.setPwdTipsTvId.visibility = View.VISIBLE
                this.setPwdHintTvId.visibility = View.GONE
                this.setPwdTitleHintTvId.visibility = View.GONE
                this.setPwdConfirmTvId.text = getString(R.string.confirm_login_pwd)
                this.setPwdSubmitBtnId.text = getString(R.string.confirm_and_register)
            }
        }
    }

    override fun onSubmit(pwd: String) {
        // Loading stays up until errorMsg emits, since that is the only place in this file that
        // dismisses it.
        showLoading()
        viewModel.submitSetPwd(pwd)
    }

}
