/*
 * Runs the multi-page flow that changes the account's bound mobile number or, when the bundle's
 * "type" is 1, the bound email. flowType picks the page list and the first title.
 * SecurityMobileViewModel, fetched at activity scope, drives the flow: its request results move
 * the pager forward, its currentPage drives paging and the container title, and its bind result
 * either closes the screen or clears the token and sends the user to login.
 */
package net.valvarex.app.setting.ui

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import net.valvarex.app.R
import net.valvarex.app.base.ui.AbstractFlowFragment
import net.valvarex.app.base.ui.BaseActivity
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.base.viewmodel.BaseContainerViewModel
import net.valvarex.app.setting.viewmodel.SecurityMobileViewModel
import net.valvarex.app.user.BindWay
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.AppUtil
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.manager.PageManager
import net.valvarex.http.entity.Result

class SecurityMobileFlowFragment: AbstractFlowFragment() {
    /**
     * Read in readBundle; getFragmentList, getPageTitle and initData branch on it, so they see the
     * bundle value only if readBundle has run first.
     */
    private var flowType = 0

    override fun getFragmentList(): MutableList<BaseFragment> {
        // Type 1 skips ChangeSecurityMobileFragment, giving two pages instead of three.
        return if(flowType == 1){
            mutableListOf(
                SecurityMobileInfoFragment(),
                BindSecurityMobileFragment()
            )
        }else{
            mutableListOf(
                SecurityMobileInfoFragment(),
                ChangeSecurityMobileFragment.create(),
                BindSecurityMobileFragment()
            )
        }
    }

    override fun getPageTitle(): String {
        return if(flowType == 1){
            getString(R.string.security_bind_way_email)
        }else{
            getString(R.string.security_bind_way_mobile)
        }
    }

    private val containerViewModel: BaseContainerViewModel by lazy {
        createContainerViewModel()
    }

    private fun createContainerViewModel(): BaseContainerViewModel {
        // Activity-scoped, so any fragment of the same activity asking for BaseContainerViewModel
        // gets this instance; onPageChanged writes the title into it.
        return ViewModelProvider(requireActivity()).get(BaseContainerViewModel::class.java)
    }

    private val mobileViewModel: SecurityMobileViewModel by lazy {
        createMobileViewModel()
    }

    override fun initData() {
        mobileViewModel.getOldCodeResult.observe(this) {
            onOldCodeResult(it)
        }

        mobileViewModel.oldCheckResult.observe(this) {
            onOldCheckResult(it)
        }

        mobileViewModel.bindResult.observe(this) {
            onBindResult(it)
        }

        mobileViewModel.currentPage.observe(this) {
            onPageChanged(it)
        }

        if(flowType == 1){
            mobileViewModel.setupFlow(2, 0, BindWay.EMAIL)
        }else{
            mobileViewModel.setupFlow(3, 0)
        }

        mobileViewModel.loadBindMobile()
    }

    /**
     * 获取旧号码验证码成功后进入第二页
     */
    private fun onOldCodeResult(result: Result<String>) {
        // Code 0 counts as success; the position check avoids setting page 1 again when the pager
        // is already there.
        if (result.code == 0 && currentPosition != 1) {
            setPage(1)
        }
    }

    /**
     * 旧手机号验证码验证成功，进入绑新手机号页
     */
    private fun onOldCheckResult(result: Result<String>) {
        if (result.code == 0) {
            toast(result.message)
            setPage(2)
        }
    }

    override fun onBackClick(): Boolean {
        // Back handling is left entirely to the view model's toPreviousPage result.
        return mobileViewModel.toPreviousPage()
    }

    private fun onPageChanged(page: Int) {
        setPage(page)

        // Page 0 shows the bare bind-way name; later pages insert that name into
        // security_mobile_bind_title with String.format.
        val pageTitle = if(page == 0){
            if(mobileViewModel.modifyBindWay.value == BindWay.MOBILE){
                getString(R.string.security_bind_way_mobile)
            }else{
                getString(R.string.security_bind_way_email)
            }
        } else {
            if(mobileViewModel.modifyBindWay.value == BindWay.MOBILE){
                String.format(getString(R.string.security_mobile_bind_title), getString(R.string.security_bind_way_mobile))
            }else{
                String.format(getString(R.string.security_mobile_bind_title), getString(R.string.security_bind_way_email))
            }
        }

        containerViewModel.pageTitle.value = pageTitle
    }

    private fun onBindResult(result: Result<String>) {
        if (result.code == 0) {
            // An email bind only toasts and finishes the activity; a mobile bind goes through
            // logoutAfterBind.
            if(mobileViewModel.modifyBindWay.value == BindWay.EMAIL){
                toast(R.string.bind_email_submit_success)
                requireActivity().finish()
            }else{
                val msg = getString(R.string.security_mobile_bind_success)
                logoutAfterBind(msg)
            }
        } else {
            toast(result.message)
        }
    }

    private fun createMobileViewModel(): SecurityMobileViewModel {
        return ViewModelProvider(requireActivity()).get(SecurityMobileViewModel::class.java)
    }

    private fun logoutAfterBind(msg: String) {
        // Only when hosted by a BaseActivity; otherwise nothing happens, the logout included.
        if(requireActivity() is BaseActivity){
            toast(msg)

            // Clears the saved token and marks the session overdue at once; after 2000 ms the
            // action.BIND_NEW_MOBILE broadcast is sent, the activity finishes and the login page
            // opens.
            AccountUtil.saveUniformToken(context, "")
            AccountUtil.setOverdue(true)
            post(
                { sendBindBroadcastAndLogin() },
                2000L
            )
        }
    }

    private fun sendBindBroadcastAndLogin() {
        AppUtil.sendLocalBroadcast(context, "action.BIND_NEW_MOBILE")

        requireActivity().finish()
        PageManager.toLoginPage(context, LoginEnterWay.LOGOUT.type)
    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        // A null bundle keeps flowType 0, and a bundle without "type" also yields 0, both meaning
        // the three-page mobile flow.
        if(bundle != null){
            flowType = bundle.getInt("type")
        }
    }

    companion object
}
