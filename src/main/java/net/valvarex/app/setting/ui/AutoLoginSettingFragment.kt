/*
 * Screen for switching automatic login on or off and choosing a keep-alive period of 15, 30, 60 or
 * 120 minutes. User clicks write into AutoLoginSettingViewModel, and the observers set up in
 * initData push its LiveData back into the switch, the radio group and the background-settings
 * layout. Switching on must first pass the password dialog. The loginSetting result either
 * receives the local choice when it carries no data or overrides the local switch when it differs.
 * initLayout must run before initData, because the observers use binding.
 */
package net.valvarex.app.setting.ui

import android.view.View
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentAutoLoginSettingBinding
import net.valvarex.app.setting.viewmodel.AutoLoginSettingViewModel
import net.valvarex.app.utils.AccountUtil
import net.valvarex.common.ext.showInputPwd

/**
 * 自动登录
 */
class AutoLoginSettingFragment : BaseFragment() {
    private val autoLoginViewModel: AutoLoginSettingViewModel by lazy {
        ViewModelProvider(this).get(AutoLoginSettingViewModel::class.java)
    }
    private lateinit var binding: FragmentAutoLoginSettingBinding

    override fun getLayoutResource(): Int = R.layout.fragment_auto_login_setting

    override fun getPageTitle(): String = getString(R.string.security_setting_login)

    override fun initLayout(view: View?) {
        view ?: return
        binding = FragmentAutoLoginSettingBinding.bind(view)
        // A click listener fires only on user taps, so the observer setting isChecked below does
        // not loop back into this code.
        binding.autoLoginSwitchId.setOnClickListener {
            // isChecked already holds the new state here; turning on is only confirmed through the
            // dialog, and cancelling it resets switchStatus to false.
            if (binding.autoLoginSwitchId.isChecked) {
                showPwdDialog()
            } else {
                autoLoginViewModel.switchStatus.value = false
                autoLoginViewModel.submitLoginSetting(false)
            }
        }

        // Any id outside the four buttons maps to 0 and is still sent; check() calls from the
        // keepAliveTime observer also reach this listener.
        binding.alsPeriodGroupId.setOnCheckedChangeListener { _, id ->
            val minutes = when (id) {
                R.id.als_15_minutes_rb_id -> 15
                R.id.als_30_minutes_rb_id -> 30
                R.id.als_60_minutes_rb_id -> 60
                R.id.als_120_minutes_rb_id -> 120
                else -> 0
            }
            autoLoginViewModel.changeKeepAliveTime(minutes)
        }
    }

    override fun initData() {
        autoLoginViewModel.switchStatus.observe(this) {
            // A null value counts as off for the views but is not saved.
            if (it == true) {
                binding.autoLoginSwitchId.isChecked = true
                binding.alsBackgroundSetLayoutId.visibility = View.GONE
            } else {
                binding.autoLoginSwitchId.isChecked = false
                binding.alsBackgroundSetLayoutId.visibility = View.VISIBLE
            }
            if (null != it) {
                AccountUtil.saveAutologin(context, it)
            }
        }
        autoLoginViewModel.keepAliveTime.observe(this) {
            // Values other than the four listed leave the current selection untouched.
            when (it) {
                15 -> binding.alsPeriodGroupId.check(R.id.als_15_minutes_rb_id)
                30 -> binding.alsPeriodGroupId.check(R.id.als_30_minutes_rb_id)
                60 -> binding.alsPeriodGroupId.check(R.id.als_60_minutes_rb_id)
                120 -> binding.alsPeriodGroupId.check(R.id.als_120_minutes_rb_id)
            }
        }
        autoLoginViewModel.msgEvent.observe(this) {
            if (null != it) {
                val msg = it.getEventIfNotHandled()
                msg?.let {
                    toast(msg)
                }
            }
        }
        autoLoginViewModel.loginSetting.observe(this) {
            if (!it.isSuccessful()) {
                return@observe
            }
            // The view model's value is preferred; the switch's visible state is used only while
            // switchStatus is still null.
            val switchOpen = autoLoginViewModel.switchStatus.value ?: binding.autoLoginSwitchId.isChecked
            if (null == it.data) {
                // Without data, the local choice is submitted; when data exists and differs, the
                // else branch lets the result override the switch.
                autoLoginViewModel.submitLoginSetting(switchOpen)
            } else {
                if (it.data!!.autoLogin == switchOpen) {
                    return@observe
                }
                autoLoginViewModel.switchStatus.value = it.data!!.autoLogin
            }
        }
        // Called last, after every observer is attached.
        autoLoginViewModel.init(context)
    }

    private fun showPwdDialog() {
        // Index 0 checks the password asynchronously and returns false, and the dialog is
        // dismissed only on success; -1 and 2 force the switch back off.
        context.showInputPwd { index, content, txt, dialog ->
            when(index) {
                0 -> {
                    autoLoginViewModel.checkUserPwdWhileSwitchOn(content) {
                        // A wrong password shows the error text inside the dialog and leaves
                        // switchStatus unchanged.
                        if (!it) {
                            txt.text = getString(R.string.hint_auto_login_pwd_error)
                        } else {
                            toast(R.string.hint_auto_login_open)
                            dialog?.dismiss()
                        }
                        false
                    }
                    return@showInputPwd false
                }
                -1 -> {
                    autoLoginViewModel.switchStatus.value = false
                    return@showInputPwd true
                }
                2 -> {
                    autoLoginViewModel.switchStatus.value = false
                    return@showInputPwd true
                }
            }
            return@showInputPwd true
        }
    }
}
