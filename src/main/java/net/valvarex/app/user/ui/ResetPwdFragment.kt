/*
 * Password-reset step built on AbstractSetPwdFragment. It relabels the inherited binding views for
 * login-password wording and passes the password the base class submits to ForgetPwdViewModel.
 * That view model is scoped to the host activity, so other fragments in the same activity share
 * its instance.
 */
package net.valvarex.app.user.ui

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.AbstractSetPwdFragment
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.user.viewmodel.ForgetPwdViewModel
import net.valvarex.toolkit.UIUtils

class ResetPwdFragment : AbstractSetPwdFragment() {
    /**
     * This lazy delegate creates or fetches the view model on its first use in onSubmit, through
     * ViewModelFactory.
     */
    private val viewModel by activityViewModels<ForgetPwdViewModel>(
        factoryProducer = ::createViewModelFactory,
    )

    private fun createViewModelFactory(): ViewModelProvider.Factory = ViewModelFactory()

    override fun onInitViews(view: View?) {
        binding.apply {
            setPwdEtId.hint = getString(R.string.login_service_pwd_hint)
            setPwdConfirmEtId.hint = getString(R.string.login_service_pwd_hint)
            setPwdTipsTvId.visibility = View.VISIBLE
            setPwdHintTvId.visibility = View.GONE
            setPwdTitleHintTvId.visibility = View.GONE
            setPwdConfirmTvId.text = getString(R.string.confirm_login_pwd)
        }
    }

    override fun onSubmit(pwd: String) {
        viewModel.submitResetPwd(pwd)
    }

    /**
     * Sets the width of the item head to 105 dp, converted to pixels.
     */
    override fun defaultItemHeadWidth(): Float {
        return UIUtils.dp2px(context, 105f).toFloat()
    }

    /**
     * Nothing is loaded here, because the view model is fetched only when a password is submitted.
     */
    override fun initData() {

    }
}
