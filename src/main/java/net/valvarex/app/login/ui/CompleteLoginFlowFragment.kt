/*
 * Runs a two-page login completion flow: a binding page, which is the trade or phone variant
 * depending on a flag, followed by a password page. Both settings come from the arguments, and the
 * activity-scoped view model's destCode decides whether to advance to the password page or leave
 * the flow.
 */
package net.valvarex.app.login.ui

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.base.ui.AbstractFlowFragment
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.login.toPage
import net.valvarex.app.login.viewmodel.CompleteLoginViewModel
import net.valvarex.app.login.viewmodel.ViewModelFactory

/**
 * 完善登录信息的切换fragment
 */
class CompleteLoginFlowFragment : AbstractFlowFragment() {
    private var page = 0
    private var tradeMode = false
    /**
     * Scoped to the activity, so every fragment in this flow shares this instance.
     */
    private val viewModel: CompleteLoginViewModel by activityViewModels { createViewModelFactory() }
    override fun getFragmentList(): List<BaseFragment> {
        return mutableListOf<BaseFragment>().apply {
            // tradeMode must already be read from the arguments when this list is built.
            val bindPhoneFragment = if (tradeMode) BindTradeFragment() else BindPhoneFragment()
            add(bindPhoneFragment)
            add(SetPwdFragment())
        }
    }

    override fun initData() {
        viewModel.destCode.observe(this) {
            // Only 888888 moves to the password page; any other code opens another page, carrying
            // tradeMode, and finishes the activity.
            if (it == 888888) {
                setPage(1)
            } else {
                toPage(it!!, Bundle().apply {
                    putBoolean("arg", tradeMode)
                })
                requireActivity().finish()
            }
        }
        viewModel.errorMsg.observe(this) {
            toast(it)
        }
        setPage(page)
    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        bundle?.let {
            // Missing keys yield 0 and false, so the flow starts on the first page in phone mode.
            page = it.getInt("what")
            tradeMode = it.getBoolean("arg")
        }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory()
    }
}
