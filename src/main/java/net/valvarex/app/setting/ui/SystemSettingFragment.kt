/*
 * A settings screen whose rows each open a settings page, a login page or a web page, depending on
 * whether the user is a visitor and whether they have a trade login. The view model pushes two
 * things back: whether the exit row is shown, and a one-time event holding a login entry type.
 * When that event arrives, the screen opens login, may broadcast a re-login notice, and closes its
 * activity. A local receiver for login success is registered while the layout is set up and
 * unregistered in onDestroy, so the view model can recheck login status.
 */
package net.valvarex.app.setting.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dz.common.DzEvent
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentSystemSettingBinding
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.setting.viewmodel.SystemSettingViewModel
import net.valvarex.app.utils.AppUtil
import net.valvarex.common.config.H5Config
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.ext.showNormalDialog
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.toolkit.BroadcastRegister
import net.valvarex.toolkit.log.LogUtils

/**
 * 系统设置
 */
class SystemSettingFragment : BaseFragment() {

    /**
     * Built lazily through createViewModelFactory and scoped to this fragment.
     */
    private val viewModel: SystemSettingViewModel by viewModels { createViewModelFactory() }

    private lateinit var binding: FragmentSystemSettingBinding
    /**
     * Stays null until registerLoginReceiver runs, so the safe call in onDestroy does nothing if
     * the layout was never set up.
     */
    private var broadcastRegister: BroadcastRegister? = null

    override fun getLayoutResource(): Int {
        return R.layout.fragment_system_setting
    }

    override fun getPageTitle(): String {
        return getString(R.string.set_center_title)
    }

    override fun initData() {
        // updateExitVisibility writes through binding, so binding must be assigned before a value
        // is delivered, or the lateinit access throws.
        viewModel.isExitShow.observe(this, Observer(this::updateExitVisibility))
        viewModel.event.observe(this, Observer { handleEvent(it) })
    }

    override fun initLayout(view: View?) {
        // With a null view, binding stays unassigned and no login receiver is registered.
        if (view == null) {
            return
        }
        binding = FragmentSystemSettingBinding.bind(view)
        // The quote row is only hidden, not disabled: its click listener below is still attached.
        binding.setQuoteLayoutId.visibility =
            if (AppManager.appSetting.isQuoteSettingEnable) View.VISIBLE else View.GONE
        binding.setSecurityLayoutId.setOnClickListener(this::onSecurityClick)
        binding.setProfileLayoutId.setOnClickListener(this::onProfileClick)
        binding.setQuoteLayoutId.setOnClickListener(this::onQuoteClick)
        binding.setTradeLayoutId.setOnClickListener(this::onTradeClick)
        binding.setGeneralLayoutId.setOnClickListener(this::onGeneralClick)
        binding.setAboutLayoutId.setOnClickListener(this::onAboutClick)
        binding.setExitLayoutId.setOnClickListener(this::onExitClick)
        binding.layoutQuoteServerTitle.setOnClickListener(this::onTitleClick)
        registerLoginReceiver()
    }
    override fun onDestroy() {
        super.onDestroy()
        broadcastRegister?.unregisterLocal()
    }

    private fun updateExitVisibility(visible: Boolean) {
        binding.setExitLayoutId.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun handleEvent(event: DzEvent<Int>) {
        // Acts only when the call returns a value. That Int is passed on as the login entry type,
        // and afterwards the hosting activity is finished.
        event.getEventIfNotHandled()?.also {
            PageManager.toLoginPage(context, it)
            // The LOGIN_AGAIN broadcast is sent only when visitor access is turned off.
            if (!AppManager.isVisitorEnable) {
                AppUtil.sendLocalBroadcast(context, "action.LOGIN_AGAIN")
            }
            requireActivity().finish()
        }
    }

    private fun onExitClick(view: View) {
        val msg = getString(R.string.exit_message)
        // Logout runs only if the user confirms the dialog.
        msg.showNormalDialog(
            context,
            confirm = { doLogout() }
        )
    }

    private fun doLogout() {
        viewModel.logout()
    }

    private fun onTitleClick(view: View) {}

    private fun onSecurityClick(view: View) {
        if (checkLoginRequired()) {
            PageManager.toNewPage(context, "account_security_setting")
        }
    }

    private fun onProfileClick(view: View) {
        if (checkLoginRequired()) {
            PageManager.toNewPage(context, "user_info_page")
        }
    }

    private fun onQuoteClick(view: View) {
        PageManager.toNewPage(context, "quotation_setting")
    }

    private fun onTradeClick(view: View) {
        if (checkLoginRequired(isTradeLoginRequired = true)) {
            PageManager.toH5Page(context, H5Config.getUrlById("/trade-setting.html"))
        }
    }

    private fun onGeneralClick(view: View) {
        PageManager.toNewPage(context, "general_setting")
    }

    private fun onAboutClick(view: View) {
        PageManager.toNewPage(context, "about_page")
    }

    /**
     * The trade check comes first. If a trade login is needed and missing, a visitor gets
     * VISITOR_TO_TRADE and others get TRADE, and false is returned. Otherwise a visitor is sent to
     * login with VISITOR_TO_SERVICE. For example, a non-visitor without a trade login who taps the
     * trade row gets TRADE and false.
     */
    private fun checkLoginRequired(isTradeLoginRequired: Boolean = false): Boolean {
        val visitorMode = isVisitorMode()
        if (isTradeLoginRequired && !TradeManager.isTradeLogin()) {
            val loginEnterWay = if (visitorMode) {
                LoginEnterWay.VISITOR_TO_TRADE.type
            } else {
                LoginEnterWay.TRADE.type
            }
            PageManager.toLoginPage(context, loginEnterWay)
            return false
        }
        if (visitorMode) {
            PageManager.toLoginPage(context, LoginEnterWay.VISITOR_TO_SERVICE.type)
            return false
        }
        return true
    }

    private fun isVisitorMode() = viewModel.isVisitor()

    /**
     * The returned handle is kept so onDestroy can unregister the same receiver.
     */
    private fun registerLoginReceiver() {
        broadcastRegister = BroadcastRegister.registerLocal(
            context,
            this::onLoginReceive,
            *arrayOf("login.success"))
    }

    private fun onLoginReceive(context: Context, intent: Intent) {
        // The action is checked again even though only this action was registered.
        if ("login.success" == intent.action) {
            LogUtils.DEBUG.d(
                "Context.onLoginSuccess",
                "SystemSetting==>>onReceive(Constant.LOGIN_SUCCESS)"
            )
            viewModel.checkLoginStatus()
        }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory = ViewModelFactory()
}
