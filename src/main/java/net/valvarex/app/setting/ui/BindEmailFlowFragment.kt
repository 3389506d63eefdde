/*
 * Runs the email-binding flow in three steps: password check, email entry, then binding. The view
 * model's currentPage drives setPage, and back presses go to toPreviousPage, whose result is
 * returned as the back-handling result.
 */
package net.valvarex.app.setting.ui

import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.AbstractFlowFragment
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.setting.viewmodel.BindEmailFlowViewModel

/**
 * 逻辑：
 * 1.密码校验 - 2.邮箱填写 - 3.关联邮箱
 */
class BindEmailFlowFragment : AbstractFlowFragment() {
    private val flowViewModel: BindEmailFlowViewModel by lazy {
        // Scoped to the activity, so other fragments in the same activity get this same instance.
        ViewModelProvider(this.requireActivity()).get(BindEmailFlowViewModel::class.java)
    }

    override fun getPageTitle(): String = getString(R.string.bind_email_title)

    override fun getFragmentList(): List<BaseFragment> = mutableListOf(
        CheckPwdFragment(), EmailInputFragment(), BindEmailFragment()
    )

    override fun initData() {
        flowViewModel.currentPage.observe(this) {
            setPage(it)
        }
        // 3 matches the three fragments in getFragmentList; it runs after observe so the starting
        // page reaches setPage.
        flowViewModel.setupFlow(3, 0)
    }

    override fun onBackClick(): Boolean {
        return flowViewModel.toPreviousPage()
    }


}
