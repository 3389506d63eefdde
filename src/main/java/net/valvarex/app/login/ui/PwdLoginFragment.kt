/*
 * Provides the password login screen, where the user signs in with either a phone number and
 * password or a service account and password; a radio group picks the mode and swaps the two input
 * layouts. Each keystroke rechecks whether submit can be enabled for the current mode. Submit
 * validates the input, raises the loading flag on the activity-scoped BaseLoginViewModel and calls
 * the fragment-scoped PwdLoginViewModel. Results come back through LiveData: login history
 * prefills fields and drop-downs, delete events may clear a field, errors drop the loading flag
 * and toast, and navigation events leave the page. The mutable loginWay field is the shared state
 * read by submit, validation, enablement and delete handling, and only switchLoginWayLayout writes
 * it.
 */
package net.valvarex.app.login.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.dz.common.DzEvent
import net.valvarex.app.R
import net.valvarex.app.entity.UserLoginItem
import net.valvarex.app.login.Page
import net.valvarex.app.login.addLoginProtocol
import net.valvarex.app.login.navigate
import net.valvarex.app.login.toPage
import net.valvarex.app.login.viewmodel.BaseLoginViewModel
import net.valvarex.app.login.viewmodel.PwdLoginViewModel
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.common.bindChooseRegion
import net.valvarex.common.bindDropDown
import net.valvarex.common.bindInputWatch
import net.valvarex.common.getMobileInputFilter
import net.valvarex.common.getServicePwdFilter
import net.valvarex.common.isPhoneLegal
import net.valvarex.common.removeDivider
import net.valvarex.common.toDividerForm
import net.valvarex.common.ext.setKeepVisibleInScreen
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.log.LogUtils

/**
 * Values held by loginWay: 0 shows the phone layout and 1 shows the service-account layout; the
 * code below compares against the literals.
 */
const val LOGIN_WAY_MOBILE = 0
const val LOGIN_WAY_ACCOUNT = 1

class PwdLoginFragment: BaseServiceLoginFragment() {
    /**
     * This fragment-scoped model owns this screen's history and login calls, while the
     * activity-scoped baseViewModel is shared across the hosting activity and carries the loading
     * flag and the last login mode.
     */
    private val pwdViewModel by viewModels<PwdLoginViewModel> { createViewModelFactory() }
    private val baseViewModel by activityViewModels<BaseLoginViewModel> { baseViewModelFactory() }

    private var protocolView: TextView? = null
    private var protocolCheckBox: CheckBox? = null

    // 0: mobile + password, 1: service account + password
    private var loginWay = 0

    override fun getChildLayoutResourceId(): Int {
        return R.layout.fragment_pwd_login
    }

    override fun initChildViews(view: View) {
        val phoneLayout = view.findViewById<View>(R.id.login_phone_layout_id)
        val serviceLayout = view.findViewById<View>(R.id.login_service_layout_id)
        val phoneAreaView = view.findViewById<TextView>(R.id.login_phone_area_id)
        val phoneView = view.findViewById<EditText>(R.id.login_phone_et_id)
        val phoneMoreView = view.findViewById<ImageView>(R.id.login_phone_more_iv_id)
        val accountView = view.findViewById<EditText>(R.id.login_service_et_id)
        val accountMoreView = view.findViewById<ImageView>(R.id.login_service_more_iv_id)
        val pwdView = view.findViewById<EditText>(R.id.login_pwd_et_id)
        val submitView = view.findViewById<Button>(R.id.login_submit_btn_id)
        val switchView = view.findViewById<TextView>(R.id.login_left_tv_id)
        val forgetPwdView = view.findViewById<TextView>(R.id.login_right_tv_id)
        val loginWayGroupView = view.findViewById<RadioGroup>(R.id.login_type_rg_id)
        val phoneClearView = view.findViewById<ImageView>(R.id.login_phone_clear_iv_id)
        val accountClearView = view.findViewById<ImageView>(R.id.login_service_clear_iv_id)
        val pwdClearView = view.findViewById<ImageView>(R.id.login_pwd_clear_iv_id)
        val pwdVisibleActionView = view.findViewById<ImageView>(R.id.login_pwd_show_iv_id)
        val phoneDivider = view.findViewById<View>(R.id.login_phone_divider_id)
        val accountDivider = view.findViewById<View>(R.id.login_service_divider_id)
        protocolView = view.findViewById(R.id.login_protocol_title_id)
        protocolCheckBox = view.findViewById(R.id.login_protocol_cb_id)

        // The tabs appear only when both modes are enabled; with a single mode there is no choice
        // to offer.
        loginWayGroupView.isVisible = (AppManager.appSetting.isServiceLoginEnable && AppManager.appSetting.isMobilePwdLoginEnable)
        // The listener is set before the check() call below, so selecting the service tab at start
        // also sets loginWay to 1 and not only the radio state.
        loginWayGroupView.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.login_phone_rb_id -> {
                    switchLoginWayLayout(0, phoneLayout, serviceLayout)
                }
                R.id.login_service_rb_id -> {
                    switchLoginWayLayout(1, phoneLayout, serviceLayout)
                }
            }
        }
        // When only service login is enabled, the service tab is forced. When only mobile is
        // enabled, loginWay keeps its default 0 and no check is needed.
        if (AppManager.appSetting.isServiceLoginEnable && !AppManager.appSetting.isMobilePwdLoginEnable) {
            loginWayGroupView.check(R.id.login_service_rb_id)
        }

        // The first entry of the phone array is the default area. A chosen region replaces the
        // text and is also stored as a tag under the view's own id.
        phoneAreaView.text = resources.getStringArray(R.array.phone)[0]
        phoneAreaView.bindChooseRegion {
            phoneAreaView.setTag(R.id.login_phone_area_id, it)
            phoneAreaView.text = it
        }

        // All three watchers run the same check, because which fields must be non-empty depends on
        // loginWay. The phone input filter is taken from the area view.
        phoneView.bindInputWatch(phoneClearView, area = phoneAreaView, counting = {
            updateSubmitEnabled(phoneView, accountView, pwdView, submitView)
        }, inputFilter = phoneAreaView.getMobileInputFilter())
        accountView.bindInputWatch(accountClearView, counting = {
            updateSubmitEnabled(phoneView, accountView, pwdView, submitView)
        })
        pwdView.bindInputWatch(pwdClearView, pwdVisibleActionView, counting = {
            updateSubmitEnabled(phoneView, accountView, pwdView, submitView)
        }, inputFilter = getServicePwdFilter())

        switchView.isVisible = AppManager.appSetting.isPwdLoginSwitchToEnable
        val switchToPage = AppManager.appSetting.pwdLoginSwitchTo
        // The label is replaced only for CodeLogin or TradeLogin; any other target keeps the
        // layout's own text, and the click still passes that target on.
        if (switchToPage == Page.CodeLogin) {
            switchView.text = getString(R.string.code_login_or_register)
        } else if (switchToPage == Page.TradeLogin) {
            switchView.text = getString(R.string.login_switch_trade_login)
        }
        switchView.setOnClickListener {
            pwdViewModel.switchToPage(switchToPage)
        }
        forgetPwdView.setOnClickListener {
            val bundle = Bundle()
            // The phone (dividers stripped) and the area text are passed under "arg" and "arg1"
            // whatever the current mode is.
            bundle.putString("arg", phoneView.text.toString().removeDivider())
            bundle.putString("arg1", phoneAreaView.text.toString())
            PageManager.toNewPage(context, "forget_pwd_flow", bundle)
        }
        submitView.setOnClickListener {
            if (checkLoginInput(phoneView, accountView, pwdView, phoneAreaView)) {
                // The loading flag is set before the request; in this file only the errorMsg
                // observer clears it.
                baseViewModel.isLoading.value = true
                val pwd = pwdView.text.toString()
                if (loginWay == 0) {
                    // removeDivider strips the separators that toDividerForm inserts for display,
                    // so only the raw number is sent.
                    pwdViewModel.loginByMobilePwd(phoneView.text.toString().removeDivider(), phoneAreaView.text.toString(), pwd)
                } else {
                    pwdViewModel.loginByAccountPwd(accountView.text.toString(), pwd)
                }
                UIUtils.hideSoftKeyboard(requireActivity())
            }
        }
        submitView.setKeepVisibleInScreen(getRootLayout())

        // An empty or null history hides the drop-down arrow. Otherwise the list prefills the
        // field and feeds the drop-down.
        pwdViewModel.mobileHistoryList.observe(this) { list ->
            if (list.isNullOrEmpty()) {
                phoneMoreView.isVisible = false
            } else {
                showMobileHistory(list, phoneView, phoneMoreView, phoneAreaView, phoneDivider)
            }
        }
        pwdViewModel.accountHistoryList.observe(this) { list ->
            if (list.isNullOrEmpty()) {
                accountMoreView.isVisible = false
            } else {
                showAccountHistory(list, accountView, accountMoreView, accountDivider)
            }
        }
        // getEventIfNotHandled consumes the event once, so a re-delivered value does nothing. The
        // field is cleared only when the deleted entry matches what is typed in the current mode,
        // and the phone is compared without dividers.
        pwdViewModel.deleteEvent.observe(this) { event ->
            val item = event.getEventIfNotHandled() as? UserLoginItem
            if (item != null) {
                when (loginWay) {
                    0 -> {
                        if (phoneView.text.toString().removeDivider() == item.phone) {
                            phoneView.setText("")
                        }
                    }
                    1 -> {
                        if (accountView.text.toString() == item.account) {
                            accountView.setText("")
                        }
                    }
                }
            }
        }

        pwdViewModel.navigateTo.observe(this) {
            // PwdLogin is passed as the page being left.
            it.getEventIfNotHandled()?.let { page -> navigate(page, Page.PwdLogin) }
        }
        pwdViewModel.destCode.observe(this) { toPage(it) }
        pwdViewModel.errorMsg.observe(this) {
            baseViewModel.isLoading.value = false
            toast(it)
        }

        // restore the tab of the last used login mode
        baseViewModel.lastLoginModeEvent.observe(this) { event ->
            val lastLoginMode = event.getEventIfNotHandled()
            if (lastLoginMode != null) {
                // Mode 0 selects the phone tab and 4 selects the service tab; any other value
                // leaves the tab as is. Each check fires the group listener, which also updates
                // loginWay.
                when (lastLoginMode) {
                    0 -> {
                        loginWayGroupView.check(R.id.login_phone_rb_id)
                    }
                    4 -> {
                        loginWayGroupView.check(R.id.login_service_rb_id)
                    }
                }
            }
        }

        bindProtocolLink()
    }

    override fun initData() {
        // Loads the history that the mobileHistoryList and accountHistoryList observers consume.
        pwdViewModel.getLoginHistory()
    }

    override fun onOneKeyLoginEnable(isEnable: Boolean) {

    }

    override fun isProtocolChecked(): Boolean {
        // A checkbox that is not yet bound counts as unchecked.
        return protocolCheckBox?.isChecked == true
    }

    /**
     * Phone legality is checked only in mode 0, and the phone is checked against the selected
     * area. In mode 1 only the protocol box is required. Empty fields are not checked here,
     * because the submit button stays disabled while the needed fields are empty.
     */
    private fun checkLoginInput(phoneView: EditText, accountView: EditText, pwdView: EditText, phoneAreaView: TextView): Boolean {
        if (loginWay == 0) {
            if (!phoneView.text.toString().removeDivider().isPhoneLegal(phoneAreaView.text.toString())) {
                toast(getString(R.string.please_input_right_phone))
                return false
            }
        }
        if (!isProtocolChecked()) {
            toast(getProtocolUncheckHint())
            return false
        }
        return true
    }

    private fun switchLoginWayLayout(loginWay: Int, phoneLayout: View, serviceLayout: View) {
        // The parameter shadows the field, so this assignment is what changes the mode for the
        // rest of the fragment. A value other than 0 or 1 is stored but leaves both layouts
        // unchanged.
        this.loginWay = loginWay
        when (loginWay) {
            0 -> {
                phoneLayout.isVisible = true
                serviceLayout.isVisible = false
            }
            1 -> {
                phoneLayout.isVisible = false
                serviceLayout.isVisible = true
            }
        }
    }

    private fun bindProtocolLink() {
        protocolView?.addLoginProtocol { _, _, url ->
            PageManager.toH5Page(context, url)
        }
    }

    private fun showMobileHistory(list: List<UserLoginItem>, phoneView: EditText, phoneMoreView: ImageView, phoneAreaView: TextView, divider: View) {
        // The first entry prefills the field, and its area code too, only while the field is
        // empty, so typed input is never overwritten. The caller passes a non-empty list, which is
        // why list[0] cannot fail and the arrow below always ends up visible.
        if (phoneView.text.toString() == "") {
            val lastItem = list[0]
            phoneAreaView.text = lastItem.areaCode
            val lastHistoryPhone = lastItem.phone.toDividerForm(lastItem.areaCode)
            LogUtils.DEBUG.d("LoginRepository", "set_history=$lastHistoryPhone")
            phoneView.setText(lastHistoryPhone)
        }
        phoneMoreView.isVisible = list.isNotEmpty()
        fun fillAccount(item: UserLoginItem) {
            val phoneNumber = item.phone.toDividerForm(item.areaCode)
            phoneAreaView.text = item.areaCode
            phoneView.setText(phoneNumber)
        }
        // The index refers to the list passed to this call, together with the current mode.
        fun deleteHistoryItem(index: Int) {
            pwdViewModel.deleteLoginHistory(loginWay, index)
        }
        // The current text, after any prefill, is passed in alongside the list.
        phoneMoreView.bindDropDown(divider, list, phoneView.text.toString(), onDelete = ::deleteHistoryItem, onSelect = ::fillAccount)
    }

    private fun showAccountHistory(list: List<UserLoginItem>, accountView: EditText, accountMoreView: ImageView, divider: View) {
        if (accountView.text.toString() == "") {
            // As with the phone, the first entry is used only when nothing is typed yet.
            accountView.setText(list[0].account)
        }
        accountMoreView.isVisible = list.isNotEmpty()
        fun fillAccount(item: UserLoginItem) {
            accountView.setText(item.account)
        }
        fun deleteHistoryItem(index: Int) {
            pwdViewModel.deleteLoginHistory(loginWay, index)
        }
        accountMoreView.bindDropDown(divider, list, accountView.text.toString(), onDelete = ::deleteHistoryItem, onSelect = ::fillAccount)
    }

    /**
     * Only non-emptiness is required here, so a phone "1" with password "a" already enables
     * submit; phone legality is checked later in checkLoginInput. A loginWay other than 0 or 1
     * leaves the button state unchanged.
     */
    private fun updateSubmitEnabled(phoneView: EditText, accountView: EditText, pwdView: EditText, submitView: Button) {
        val phone = phoneView.text.toString()
        val account = accountView.text.toString()
        val pwd = pwdView.text.toString()
        when (loginWay) {
            0 -> {
                submitView.isEnabled = !phone.isEmpty() && !pwd.isEmpty()
            }
            1 -> {
                submitView.isEnabled = !account.isEmpty() && !pwd.isEmpty()
            }
        }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory()
    }

    /**
     * Because the model is activity-scoped, this factory runs only when the activity has no
     * instance yet; later fragments reuse that instance.
     */
    private fun baseViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory()
    }
}
