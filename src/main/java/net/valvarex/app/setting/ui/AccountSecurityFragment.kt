/*
 * Runs the account-and-security settings screen. It shows or hides each row from
 * AppManager.appSetting flags, fills the row texts from SecuritySetViewModel LiveData, and sends
 * each row click to a page through PageManager. The observers set up in initData write into
 * binding, so they rely on initLayout having bound the views before any value arrives. onResume
 * asks the view model to reload on every return to the page. A local broadcast registered in
 * initLayout closes the host activity once a new mobile is bound, and it is unregistered in
 * onDestroy.
 */
package net.valvarex.app.setting.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider

import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentAccountSecurityBinding
import net.valvarex.app.entity.ThirdPartyBindItem
import net.valvarex.app.setting.viewmodel.SecuritySetViewModel
import net.valvarex.common.config.H5Config
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.ext.bindClickCopy
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.toolkit.BroadcastRegister
import net.valvarex.toolkit.CommonUtils

/** 账号与安全设置页面 */
class AccountSecurityFragment : BaseFragment(), View.OnClickListener {

    /**
     * Assigned only in initLayout; any access before that throws, which includes the observers and
     * click handling.
     */
    private lateinit var binding: FragmentAccountSecurityBinding
    /**
     * Stays null when initLayout exits early on a null view, hence the safe call in onDestroy.
     */
    private var broadcastRegister: BroadcastRegister? = null
    /**
     * Written only by showEmail and read by the email row click; it stays false until the email
     * LiveData delivers a non-empty value.
     */
    private var emailBound = false

    /**
     * Scoped to this fragment by ViewModelProvider(this); it is created on first access, which is
     * normally the observers in initData.
     */
    private val viewModelLazy by lazy { createViewModel() }

    override fun initData() {
        // The fragment itself is the lifecycle owner, so updates stop once the fragment is
        // destroyed.
        viewModel.serviceNum.observe(this) { showServiceAccount(it) }
        viewModel.mobile.observe(this) { showMobile(it) }
        viewModel.email.observe(this) { showEmail(it) }
        viewModel.thirdPartyBind.observe(this) { updateThirdPartyBindStatus(it) }
        viewModel.autoLogin.observe(this) { showLoginStatus(it) }
        viewModel.tradeAuth.observe(this) { showVerifyStatus(it) }
    }

    override fun initLayout(view: View?) {
        // With no view, nothing is bound and no receiver is registered.
        if (view == null) return

        binding = FragmentAccountSecurityBinding.bind(view)
        binding.setThirdPartyLayoutId.isVisible = AppManager.appSetting.hasThirdPartyLogin
        binding.setVerifyLayoutId.isVisible = AppManager.appSetting.isBiometricEnable
        binding.setSecurityLayoutId.isVisible = AppManager.appSetting.isAccountNameShow
        binding.setMobileLayoutId.isVisible = AppManager.appSetting.isModifyPhoneEntranceShow
        binding.setEmailLayoutId.isVisible = AppManager.appSetting.isModifyEmailEntranceShow
        // The arrow follows the same flag that onClick checks before opening the mobile change
        // page, so rows that cannot be changed show no arrow.
        binding.arrowMobileIvId.isVisible = AppManager.appSetting.isModifyPhoneEnable
        binding.setServicePwdLayoutId.isVisible = AppManager.appSetting.isModifyServicePwdEnable
        binding.setLoginLayoutId.isVisible = AppManager.appSetting.isAutoLoginEnable
        binding.setUnregisterAccountLayoutId.isVisible = AppManager.appSetting.isUnregisterAccountEnable

        binding.setSecurityLayoutId.setOnClickListener(this)
        binding.setMobileLayoutId.setOnClickListener(this)
        binding.setThirdPartyLayoutId.setOnClickListener(this)
        binding.setDeviceLayoutId.setOnClickListener(this)
        binding.setHistoryLayoutId.setOnClickListener(this)
        binding.setLoginLayoutId.setOnClickListener(this)
        binding.setVerifyLayoutId.setOnClickListener(this)
        binding.setServicePwdLayoutId.setOnClickListener(this)
        binding.setTradePwdLayoutId.setOnClickListener(this)
        binding.setTradeLayoutId.setOnClickListener(this)
        binding.setEmailLayoutId.setOnClickListener(this)
        binding.setUnregisterAccountLayoutId.setOnClickListener(this)

        binding.serviceAccCopyTv.bindClickCopy(binding.serviceAccTvId)

        // ACTIONS is spread into the vararg, so only the listed actions reach onBindNewMobile.
        broadcastRegister = BroadcastRegister.registerLocal(context, ::onBindNewMobile, *ACTIONS)
    }

    override fun onResume() {
        super.onResume()
        // Reloading here lets values changed on a sub-page, such as a new email, show up when the
        // user comes back.
        viewModel.init(context)
    }

    override fun onDestroy() {
        // Unregisters before super so the callback cannot call requireActivity after teardown.
        broadcastRegister?.unregisterLocal()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Trade settings, verification mode and trade password all require a trade login
            // first; without one, the trade login page opens instead.
            R.id.set_trade_layout_id -> if (!TradeManager.isTradeLogin()) {
                PageManager.toLoginPage(context, LoginEnterWay.TRADE.type)
            } else {
                PageManager.toH5Page(context, H5Config.getUrlById("/trade-setting.html"))
            }
            // This row is registered for clicks but does nothing.
            R.id.set_security_layout_id -> {
            }
            R.id.set_mobile_layout_id -> if (AppManager.appSetting.isModifyPhoneEnable) {
                PageManager.toNewPage(context, "change_security_mobile")
            }
            // A bound email reuses the mobile change page with type 1 in the bundle; an unbound
            // one opens the bind page.
            R.id.set_email_layout_id -> if (emailBound) {
                val bundle = Bundle().apply { putInt("type", 1) }
                PageManager.toNewPage(context, "change_security_mobile", bundle)
            } else {
                PageManager.toNewPage(context, "bind_email")
            }
            R.id.set_third_party_layout_id -> PageManager.toNewPage(context, "third_party_bind_status")
            R.id.set_device_layout_id -> PageManager.toNewPage(context, "devices_manager")
            R.id.set_history_layout_id -> PageManager.toNewPage(context, "login_history")
            R.id.set_login_layout_id -> PageManager.toNewPage(context, "auto_login_setting")
            R.id.set_verify_layout_id -> if (!TradeManager.isTradeLogin()) {
                PageManager.toLoginPage(context, LoginEnterWay.TRADE.type)
            } else {
                PageManager.toNewPage(context, "trade_login_setting")
            }
            R.id.set_service_pwd_layout_id -> PageManager.toNewPage(context, "service_modify_pwd")
            R.id.set_trade_pwd_layout_id -> if (!TradeManager.isTradeLogin()) {
                PageManager.toLoginPage(context, LoginEnterWay.TRADE.type)
            } else {
                // The current trade account and two drawable resource ids are passed under these
                // keys to the password page.
                val bundle = Bundle().apply {
                    putString("arg", TradeManager.tradeAccount)
                    putInt("arg6", R.drawable.bg_app_login)
                    putInt("arg7", R.mipmap.ic_close_top)
                }
                PageManager.toNewPage(context, "trade_modify_pwd", bundle)
            }
            R.id.set_unregister_account_layout_id -> {
                // Only a logged-in trade account with the prefix "D-" is blocked, so for example
                // "D-1001" gets the toast. With no trade login, the unregister page always opens.
                if (TradeManager.isTradeLogin() && TradeManager.tradeAccount.startsWith("D-")) {
                    CommonUtils.showToast(context, requireContext().getString(R.string.hint_account_operation_not_support))
                } else {
                    PageManager.toNewPage(context, "unregister_page")
                }
            }

            else -> {
            }
        }
    }

    override fun getPageTitle(): String = getString(R.string.set_account_security)

    override fun getLayoutResource(): Int = R.layout.fragment_account_security

    ///////////////////////////////////////////////////////////////////////////////////////////
    /// 内部操作
    ///////////////////////////////////////////////////////////////////////////////////////////

    // 显示客服账户
    private fun showServiceAccount(serviceNum: String?) {
        binding.serviceAccTvId.text = serviceNum
    }

    // 显示手机号
    private fun showMobile(mobile: String?) {
        binding.ssMobileTvId.text = mobile
    }

    // 显示邮箱，并记录是否已绑定
    private fun showEmail(email: String?) {
        // isEmpty treats null and "" alike, so both show the unbound text and clear emailBound.
        if (!TextUtils.isEmpty(email)) {
            binding.ssEmailTvId.text = email
            emailBound = true
        } else {
            binding.ssEmailTvId.setText(R.string.third_party_status_unbind)
            emailBound = false
        }
    }

    // 显示第三方绑定状态（0-未绑定，其他-清空）
    private fun updateThirdPartyBindStatus(item: ThirdPartyBindItem?) {
        // A null item leaves the current label unchanged.
        if (item == null) return

        // Unbound shows the unbound text; bound shows an empty label.
        if (!item.isBind) {
            binding.ssThirdBindStatusTvId.text = getString(R.string.third_party_status_unbind)
        } else {
            binding.ssThirdBindStatusTvId.text = ""
        }
    }

    // 显示自动登录状态
    private fun showLoginStatus(status: String?) {
        binding.ssLoginStatusTvId.text = status
    }

    // 显示交易验证方式
    private fun showVerifyStatus(mode: String?) {
        binding.ssVerifyStatusTvId.text = mode
    }

    // 收到绑定新手机号广播时关闭当前页面
    private fun onBindNewMobile(context: Context?, intent: Intent?) {
        // Filters the intent action before closing the activity that hosts this fragment.
        if (intent?.action == "action.BIND_NEW_MOBILE") {
            requireActivity().finish()
        }
    }

    private fun createViewModel() = ViewModelProvider(this)[SecuritySetViewModel::class.java]

    /**
     * Delegates to the lazy value, so every read returns the same instance.
     */
    private val viewModel: SecuritySetViewModel
        get() = viewModelLazy

    companion object {
        /**
         * Must match the action checked in onBindNewMobile, or the page will not close.
         */
        private val ACTIONS = arrayOf("action.BIND_NEW_MOBILE")
    }

}
