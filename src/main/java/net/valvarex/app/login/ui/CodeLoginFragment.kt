/*
 * Runs a phone-number plus SMS-code login screen. initChildViews finds the views and wires input
 * watchers that enable the submit button only while both fields have text, along with the get-code
 * button, history dropdown, mode switch and protocol checkbox. Results come back as LiveData from
 * CodeLoginViewModel, whose observers show toasts, start or cancel the 60-second resend countdown,
 * navigate, or clear the loading flag. The protocol check state and loading flag live in the
 * activity-scoped BaseLoginViewModel, so they are shared beyond this fragment. initData restores
 * the check state, may trigger a one-key login check and requests saved login history, which fills
 * the phone field when it is empty.
 */
package net.valvarex.app.login.ui

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import net.valvarex.app.R
import net.valvarex.app.entity.UserLoginItem
import net.valvarex.app.login.Page
import net.valvarex.app.login.addLoginProtocol
import net.valvarex.app.login.navigate
import net.valvarex.app.login.toPage
import net.valvarex.app.login.viewmodel.BaseLoginViewModel
import net.valvarex.app.login.viewmodel.CodeLoginViewModel
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.common.bindChooseRegion
import net.valvarex.common.bindDropDown
import net.valvarex.common.bindGetCodeEvent
import net.valvarex.common.bindInputWatch
import net.valvarex.common.isPhoneLegal
import net.valvarex.common.removeDivider
import net.valvarex.common.toDividerForm
import net.valvarex.common.ext.setKeepVisibleInScreen
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager
import net.valvarex.toolkit.DelayInterval
import net.valvarex.toolkit.UIUtils

class CodeLoginFragment : BaseServiceLoginFragment() {

    private val codeLoginViewModel by viewModels<CodeLoginViewModel> {
        ViewModelFactory()
    }
    /**
     * Activity-scoped, so isLoading, isProtocolCheck and lastLoginModeEvent are shared with the
     * hosting activity and with other fragments that use this model.
     */
    private val baseViewModel by activityViewModels<BaseLoginViewModel> {
        ViewModelFactory()
    }

    /**
     * Checked before every SMS request in the get-code handler; when beyond() is false no request
     * is sent and the handler returns false.
     */
    private val smsInterval = DelayInterval(1000L)
    /**
     * Runs for 60 seconds with 1-second ticks; it is started only when an SMS result has code 0,
     * and onFinish turns the button back into an enabled resend button.
     */
    private val countDownTimer = object : CountDownTimer(60 * 1000L, 1000L) {
        override fun onFinish() {
            getCodeView?.apply {
                text = getString(R.string.resend_code)
                setTextColor(
                    UIUtils.getColorByAttr(
                        context,
                        R.attr.register_auth_code
                    )
                )
                isEnabled = true
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59999 ms left shows as "59s".
            val text = "${millisUntilFinished / 1000}s"
            getCodeView?.text = text
        }
    }

    /**
     * These views are kept as nullable fields because the timer callbacks and overridden hooks
     * reach them outside initChildViews, so every access uses a safe call.
     */
    private var getCodeView: TextView? = null
    private var protocolTitleView: TextView? = null
    private var protocolCheckBox: CheckBox? = null
    private var oneKeyLoginView: View? = null

    override fun getChildLayoutResourceId() = R.layout.fragment_code_login

    override fun initChildViews(view: View) {
        val areaCodeView = view.findViewById<TextView>(R.id.login_phone_area_id)
        val mobileView = view.findViewById<EditText>(R.id.login_phone_et_id)
        getCodeView = view.findViewById(R.id.login_get_code_tv_id)
        oneKeyLoginView = view.findViewById(R.id.login_right_tv_id)
        val smsCodeView = view.findViewById<EditText>(R.id.login_code_et_id)
        val nextView = view.findViewById<TextView>(R.id.login_submit_btn_id)
        val moreIVMobile = view.findViewById<ImageView>(R.id.login_phone_more_iv_id)
        val deleteMobileIV = view.findViewById<ImageView>(R.id.login_phone_clear_iv_id)
        val deleteCodeIV = view.findViewById<ImageView>(R.id.login_code_clear_iv_id)
        val mobileDivider = view.findViewById<View>(R.id.login_phone_divider_id)
        protocolTitleView = view.findViewById(R.id.login_protocol_title_id)
        protocolCheckBox = view.findViewById(R.id.login_protocol_cb_id)
        // This is the starting visibility only; onOneKeyLoginEnable can change it later.
        oneKeyLoginView?.isVisible = AppManager.appSetting.hasThirdPartyLogin

        // The first entry of R.array.phone is the default area code; a chosen region is also
        // stored as a tag keyed by the view's own id.
        areaCodeView.text = resources.getStringArray(R.array.phone)[0]
        areaCodeView.bindChooseRegion {
            areaCodeView.setTag(R.id.login_phone_area_id, it)
            areaCodeView.text = it
        }

        // Every change in either field recomputes whether the submit button is enabled.
        mobileView.bindInputWatch(
            deleteMobileIV,
            area = areaCodeView,
            counting = { _ ->
                updateSubmitButton(mobileView, smsCodeView, nextView)
            }
        )

        smsCodeView.bindInputWatch(
            deleteCodeIV,
            counting = { _ ->
                updateSubmitButton(mobileView, smsCodeView, nextView)
            }
        )

        getCodeView?.bindGetCodeEvent(mobileView, areaCodeView) {
            // Divider characters are stripped so the request carries plain digits, while the field
            // keeps its formatted display.
            val mobile = mobileView.text.toString().removeDivider()
            val areaCode = areaCodeView.text.toString()

            return@bindGetCodeEvent if (smsInterval.beyond()) {
                codeLoginViewModel.getSmsCode(mobile, areaCode)
                true
            } else {
                false
            }
        }

        val leftSwitchTv = view.findViewById<TextView>(R.id.login_left_tv_id)
        leftSwitchTv.isVisible = AppManager.appSetting.isCodeLoginSwitchToEnable
        val loginMode = AppManager.appSetting.codeLoginSwitchTo
        // Any other mode leaves the label empty, but the click listener still navigates to
        // loginMode.
        leftSwitchTv.text = when (loginMode) {
            Page.TradeLogin -> getString(R.string.login_switch_trade_login)
            Page.PwdLogin -> getString(R.string.pwd_login)
            else -> ""
        }
        leftSwitchTv.setOnClickListener {
            navigate(loginMode, Page.CodeLogin)
        }

        oneKeyLoginView?.setOnClickListener {
            checkOneKeyLogin()
        }

        nextView.setOnClickListener {
            if (!validateInput(mobileView, areaCodeView)) {
                return@setOnClickListener
            }

            // The loading flag set here is cleared only by the destCode or errorMsg observers
            // below.
            baseViewModel.isLoading.value = true
            codeLoginViewModel.loginBySmsCode(
                mobileView.text.toString().removeDivider(),
                areaCodeView.text.toString(),
                smsCodeView.text.toString()
            )
            UIUtils.hideSoftKeyboard(requireActivity())
        }

        nextView.setKeepVisibleInScreen(getRootLayout())

        // The message is shown either way; code 0 starts the countdown, and any other code stops
        // it and re-enables the button.
        codeLoginViewModel.smsCodeResult.observe(this) {
            toast(it.message)
            if (it.code == 0) {
                onCountDownStart()
            } else {
                onCountDownCancel()
            }
        }

        codeLoginViewModel.mobileHistoryList.observe(this) {
            // A null or empty list only hides the dropdown arrow and leaves the phone field
            // untouched.
            if (it.isNullOrEmpty()) {
                moreIVMobile.isVisible = false
            } else {
                showLoginHistory(it, mobileView, areaCodeView, moreIVMobile, mobileDivider)
            }
        }

        codeLoginViewModel.deleteEvent.observe(this) { event ->
            event.getEventIfNotHandled()?.let {
                if (mobileView.text.toString().removeDivider() == it.phone) {
                    mobileView.setText("")
                }
            }
        }

        codeLoginViewModel.navigateTo.observe(this) { event ->
            event.getEventIfNotHandled()?.let { navigate(it, Page.CodeLogin) }
        }

        codeLoginViewModel.destCode.observe(this) {
            baseViewModel.isLoading.value = false
            toPage(it)
        }

        codeLoginViewModel.errorMsg.observe(this) {
            baseViewModel.isLoading.value = false
            toast(it)
        }

        bindProtocolViews()
    }

    private fun onCountDownStart() {
        // Cancelling first makes a repeat success restart from the full 60 seconds rather than run
        // two timers; the button stays disabled and greyed until onFinish.
        countDownTimer.cancel()
        countDownTimer.start()
        getCodeView?.apply {
            setTextColor(
                UIUtils.getColorByAttr(
                    context,
                    R.attr.register_auth_code_disable
                )
            )
            isEnabled = false
        }
    }

    private fun onCountDownCancel() {
        // The button text is not reset, so any "Ns" label stays until the next change.
        getCodeView?.isEnabled = true
        countDownTimer.cancel()
    }

    override fun initData() {
        baseViewModel.lastLoginModeEvent.observe(this) {
            // Last login mode 6 re-triggers the one-key login check
            if (it.getEventIfNotHandled() == 6) {
                checkOneKeyLogin()
            }
        }
        baseViewModel.isProtocolCheck.observe(this) { isChecked ->
            protocolCheckBox?.setOnCheckedChangeListener(null)
            protocolCheckBox?.isChecked = isChecked
            protocolCheckBox?.setOnCheckedChangeListener(protocolCheckListener)
        }
        if (AppManager.isOneKeyLoginEnable) {
            // When one-key login is enabled, the check runs once at startup with true, separate
            // from the later trigger through lastLoginModeEvent.
            checkOneKeyLogin(true)
        }
        codeLoginViewModel.getLoginHistory()
    }

    override fun onOneKeyLoginEnable(isEnable: Boolean) {
        oneKeyLoginView?.isVisible = isEnable
    }

    override fun isProtocolChecked() = protocolCheckBox?.isChecked ?: false

    override fun onDestroy() {
        // Stopping the countdown here keeps onTick and onFinish from touching getCodeView after
        // the fragment is destroyed.
        onCountDownCancel()
        super.onDestroy()
    }

    private fun showLoginHistory(
        list: List<UserLoginItem>,
        mobileView: EditText,
        areaCodeIV: TextView,
        moreIVMobile: View,
        mobileDivider: View
    ) {
        // The field is prefilled only when it is empty, using the first history entry; callers
        // pass a non-empty list, so list[0] exists.
        if (mobileView.text.toString() == "") {
            areaCodeIV.text = list[0].areaCode
            mobileView.setText(list[0].phone.toDividerForm(list[0].areaCode))
        }

        moreIVMobile.isVisible = list.isNotEmpty()

        // defaultText holds the field's text after any prefill above; deleting an entry goes to
        // the view model, which reports back through deleteEvent.
        moreIVMobile.bindDropDown(
            anchorView = mobileDivider,
            list = list,
            defaultText = mobileView.text.toString(),
            onDelete = {
                codeLoginViewModel.deleteLoginHistory(it)
            },
            onSelect = {
                fillLoginItem(areaCodeIV, mobileView, it)
            }
        )
    }

    private fun fillLoginItem(areaCodeIV: TextView, mobileView: EditText, loginItem: UserLoginItem) {
        // The phone is shown in divider form for its area code, matching how typed input is
        // displayed.
        val phone = loginItem.phone.toDividerForm(loginItem.areaCode)
        areaCodeIV.text = loginItem.areaCode
        mobileView.setText(phone)
    }

    private fun updateSubmitButton(
        mobileView: EditText,
        smsCodeView: EditText,
        nextView: TextView
    ) {
        val mobile = mobileView.text.toString()
        val smsCode = smsCodeView.text.toString()
        // `or` evaluates both checks; for example, mobile "138" with an empty code gives true from
        // isEmpty, so the button is disabled.
        nextView.isEnabled = !(TextUtils.isEmpty(mobile) or TextUtils.isEmpty(smsCode))
    }

    private fun validateInput(phoneView: EditText, areaCodeView: TextView): Boolean {
        // The phone is checked first, so an invalid number shows only the phone hint even when the
        // protocol is also unchecked; true is returned only when both checks pass.
        return when {
            !phoneView.text.toString().removeDivider()
                .isPhoneLegal(areaCodeView.text.toString()) -> {
                toast(getString(R.string.please_input_right_phone))
                false
            }

            isProtocolChecked() -> {
                true
            }

            else -> {
                toast(getProtocolUncheckHint())
                false
            }
        }
    }

    private fun bindProtocolViews() {
        // Links in the protocol title open their URL as an H5 page.
        protocolTitleView?.let {
            it.addLoginProtocol { _, _, url ->
                openProtocolPage(url)
            }
        }
        protocolCheckBox?.setOnCheckedChangeListener(protocolCheckListener)
    }

    private fun openProtocolPage(url: String) {
        PageManager.toH5Page(context, url)
    }

    /**
     * This is assigned when the fragment is constructed, so it already exists when
     * bindProtocolViews and the isProtocolCheck observer attach it; each user toggle updates the
     * shared state.
     */
    private val protocolCheckListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            baseViewModel.isProtocolCheck.value = isChecked
        }
}
