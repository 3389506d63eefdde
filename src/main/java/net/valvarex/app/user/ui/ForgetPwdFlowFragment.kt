/*
 * Runs a two-page password reset flow: an input page, then a reset page, both backed by one
 * ForgetPwdViewModel held by the host activity. Observers show results and errors as toasts. After
 * a successful code submission, the flow moves to page 1. A destination event opens that page and
 * finishes the activity. Back from page 1 returns to page 0.
 */
package net.valvarex.app.user.ui

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.base.ui.AbstractFlowFragment
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.entity.InputProfile
import net.valvarex.app.login.toPage
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.user.viewmodel.ForgetPwdViewModel

class ForgetPwdFlowFragment : AbstractFlowFragment() {

    companion object

    /**
     * Scoping the view model to the activity lets other fragments in that activity share this
     * instance.
     */
    private val viewModel: ForgetPwdViewModel by activityViewModels {
        createViewModelFactory()
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory()
    }

    override fun getFragmentList(): MutableList<BaseFragment> {
        return mutableListOf(
            ResetPwdInputFragment(),
            ResetPwdFragment()
        )
    }

    override fun initData() {
        viewModel.getCodeResult.observe(this) {
            toast(it.message)
        }
        viewModel.submitCodeResult.observe(this) {
            toast(it.message)
            // The position check stops a repeated success result from setting page 1 again.
            if (it.isSuccessful && currentPosition != 1) {
                setPage(1)
            }
        }
        viewModel.errorMsg.observe(this) {
            // Null errors show no toast.
            it ?: return@observe
            toast(it)
        }

        viewModel.destCode.observe(this) { event ->
            val destCode = event.getEventIfNotHandled() ?: return@observe
            toPage(destCode)
            requireActivity().finish()
        }
    }

    override fun onBackClick(): Boolean {
        if (currentPosition == 1) {
            setPage(0)
            return true
        }
        return false
    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        //arg1有值时,用arg和arg1填充用户输入信息
        bundle?.let {
            val account = it.getString("arg", "")
            val pwd = it.getString("arg1", "")
            // arg1 becomes areaCode and arg becomes userMobile. A missing arg yields an empty
            // mobile.
            if (pwd != "") {
                viewModel.userProfile.value = InputProfile(
                    userMobile = account ?: "",
                    areaCode = pwd
                )
            }
        }

    }
}
