/*
 * Runs the second-factor verification step of trade login. Every result arrives through
 * `TradeLoginViewModel` LiveData observed in `initData`, which ends by calling `get2FAInfo`. When
 * more than one send way exists, the user can switch between them in a radio-button dialog, and
 * the chosen index goes back to the view model. After a code is submitted, `destCode` either
 * navigates at once or, for 0, waits for the trade-prompt check. That check may first show a
 * trade-password prompt. A local broadcast for login success or cancel finishes the hosting
 * activity.
 */
package net.valvarex.app.login.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.AbstractVerifyCodeFragment
import net.valvarex.app.entity.FAWayItem
import net.valvarex.app.login.showPromptDialog
import net.valvarex.app.login.toPage
import net.valvarex.app.login.viewmodel.TradeLoginViewModel
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.common.inMask
import net.valvarex.common.withDefault
import net.valvarex.harvest.entity.TradePrompt
import net.valvarex.http.entity.Result
import net.valvarex.toolkit.BroadcastRegister
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.DialogUtils

class FaVerifyCodeFragment : AbstractVerifyCodeFragment() {

    /**
     * Position in the masked send-way list. It is set when the radio view marks the current way,
     * updated on each check change, and read only when the switch dialog is confirmed.
     */
    private var selectedWayIndex: Int = 0
    private var broadcastRegister: BroadcastRegister? = null
    private val viewModelLazy = viewModels<TradeLoginViewModel> { createViewModelFactory() }
    /**
     * -1 means no navigation is pending. It holds 0 only between `onDestCodeChanged` and the null
     * `tradePrompt` emission that consumes it.
     */
    private var destCode: Int = -1

    /**
     * Every observer is registered before the `get2FAInfo` request below, so the results of that
     * request reach their handlers.
     */
    override fun initData() {
        tradeViewModel.sendWay.observe(this) {
            onSendWayChanged(this, it)
        }
        tradeViewModel.sendWayList.observe(this) {
            onSendWayListChanged(this, it)
        }
        tradeViewModel.get2FACodeResult.observe(this) {
            onGet2FACodeResult(this, it)
        }
        tradeViewModel.errorMsg.observe(this) {
            onErrorMsgChanged(this, it)
        }
        tradeViewModel.destCode.observe(this) {
            onDestCodeChanged(this, it)
        }
        tradeViewModel.tradePrompt.observe(this) {
            onTradePromptChanged(this, it)
        }
        tradeViewModel.get2FAInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is registered in `onInitViews`, so it is null here if views were never
        // initialised.
        broadcastRegister?.unregisterLocal()
    }

    override fun onInitViews(view: View?) {
        binding.vcCustomerServiceRv.visibility = View.VISIBLE
        binding.verify2faTips.visibility = View.VISIBLE
        // Both actions lead to the same outcome in `onLoginBroadcast`: the hosting activity
        // finishes.
        broadcastRegister = BroadcastRegister.registerLocal(context, { context, intent ->
            onLoginBroadcast(this, context, intent)
        }, *arrayOf("login.success", "trade_login.cancel"))
    }

    override fun onSendCodeClick() {
        tradeViewModel.get2FACode()
    }

    override fun onSubmit(code: String) {
        // The loading indicator is dismissed in `onErrorMsgChanged` or `onDestCodeChanged`,
        // whichever emits next.
        showLoading()
        tradeViewModel.submit2FACode(code)
    }

    override fun onBackClick(): Boolean {
        return false
    }

    /**
     * Builds a vertical `RadioGroup` sized to fit every option exactly: count × 40dp, so 3 ways
     * give 120dp. Each button is 40dp tall, with 20dp side margins and 10dp side padding. The
     * button whose text equals `sendWay` starts checked.
     */
    private fun createSendWayView(sendWay: String, sendWayList: List<String>): View {
        val radioGroup = RadioGroup(context)
        val height = UIUtils.dp2px(context, 40f)
        radioGroup.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sendWayList.size * height)
        radioGroup.orientation = LinearLayout.VERTICAL
        var params = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        val h2 = UIUtils.dp2px(radioGroup.context, 20f)
        val v2 = UIUtils.dp2px(radioGroup.context, 10f)
        params.setMargins(h2, 0, h2, 0)
        sendWayList.forEachIndexed { index, s ->
            val radio = RadioButton(radioGroup.context)
            radio.layoutParams = params
            radio.setPadding(v2, 0, v2, 0)
            radio.gravity = Gravity.CENTER_VERTICAL
            radio.setButtonDrawable(
                UIUtils.getDrawable(
                    radioGroup.context,
                    R.drawable.selector_cb_white_solid_blue
                )
            )
            radio.text = s
            // Both strings are masked, so the match is on masked text. If no entry matches,
            // `selectedWayIndex` keeps its previous value.
            if (s == sendWay) {
                radio.isChecked = true
                selectedWayIndex = index
            }
            // Radio ids start at 10000 so the checked id maps back to the list index.
            radio.id = 10000 + index
            radioGroup.addView(radio)
        }
        // The listener is attached only after the initial check is set, so only user changes go
        // through it. For example, id 10002 becomes index 2.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            onSendWayChecked(this, 10000, group, checkedId)
        }
        return radioGroup
    }

    private fun onSendWayChecked(
        fragment: FaVerifyCodeFragment,
        startId: Int,
        group: RadioGroup,
        checkedId: Int
    ) {
        // A cleared group reports -1, which gives -10001 here. The range check in
        // `applySelectedSendWay` rejects that value.
        fragment.selectedWayIndex = checkedId - startId
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory()
    }

    /**
     * On first access, the view model is created through `ViewModelFactory` and scoped to this
     * fragment.
     */
    private val tradeViewModel: TradeLoginViewModel
        get() = viewModelLazy.value

    /**
     * Produces the send-to line shown above the code field. The label is email when `sendType` is
     * "E" and mobile otherwise. The description is "already" when `isSend` is true and "to"
     * otherwise. The masked address follows the label.
     */
    private fun formatSendToText(sendWay: FAWayItem): String {
        val to = sendWay.sendWay.inMask()
        val type =
            if (sendWay.sendType == "E") getString(R.string.login_sms_send_email) else getString(
                R.string.login_sms_send_mobile
            )
        val desc =
            if (sendWay.isSend) getString(R.string.login_sms_send_already) else getString(R.string.login_sms_send_to)
        return String.format(getString(R.string.login_sms_send_msg), desc, "$type $to")
    }

    private fun onSendWayChanged(
        fragment: FaVerifyCodeFragment,
        it: FAWayItem?
    ) {
        // A null send way leaves the current text unchanged.
        it?.let {
            val displayTo = fragment.formatSendToText(it)
            fragment.binding.verifySendToTvId.text = displayTo
        }
    }

    private fun onSendWayListChanged(
        fragment: FaVerifyCodeFragment,
        it: List<FAWayItem>?
    ) {
        // A null list counts as size 0. The switch link appears only for two or more ways. The
        // radio view is built once per list emission and reused on every dialog opening, so the
        // last selection stays checked.
        val size = it?.size ?: 0
        if (size > 1) {
            fragment.binding.verify2faSwitchTvId.visibility = View.VISIBLE
            val sendWays = ArrayList<String>()
            it!!.forEach {
                sendWays.add(it.sendWay.inMask())
            }
            // With no current way this is empty, so no button starts checked.
            val curSendWay = fragment.tradeViewModel.sendWay.value?.sendWay?.inMask() ?: ""
            val wayLayout = fragment.createSendWayView(curSendWay, sendWays)
            fragment.binding.verify2faSwitchTvId.setOnClickListener {
                showSendWaySwitchDialog(fragment, wayLayout, sendWays, it)
            }
        } else {
            fragment.binding.verify2faSwitchTvId.visibility = View.GONE
        }
    }

    private fun showSendWaySwitchDialog(
        fragment: FaVerifyCodeFragment,
        wayLayout: View,
        sendWays: ArrayList<String>,
        it: View
    ) {
        // Dismissing the cancelable dialog leaves the send way unchanged. Only confirm applies
        // `selectedWayIndex`.
        DialogUtils.showPopupDialog(
            context = fragment.context,
            customView = wayLayout,
            title = fragment.getString(R.string.one_key_switch_phone),
            isCancelable = true,
            onConfirm = {
                applySelectedSendWay(sendWays, fragment)
            }
        )
    }

    private fun applySelectedSendWay(
        sendWays: ArrayList<String>,
        fragment: FaVerifyCodeFragment
    ): Boolean {
        val count = sendWays.size
        val selectedWayIndex = fragment.selectedWayIndex
        // Indices follow the order of the view model's list, because `sendWays` was built by
        // iterating it. Out-of-range values, such as -10001 from a cleared group, are ignored.
        if (selectedWayIndex >= 0 && selectedWayIndex < count) {
            fragment.tradeViewModel.setSendWay(fragment.selectedWayIndex)
        }
        return true
    }

    private fun onGet2FACodeResult(
        fragment: FaVerifyCodeFragment,
        result: Result<String>
    ) {
        // Code 0 means the code was sent. The "will" wording in the send-to line becomes "already"
        // and the countdown starts. Any other code shows the message and cancels the countdown.
        if (result.code == 0) {
            fragment.toast(result.message)
            val msg = fragment.binding.verifySendToTvId.text.toString()
                .replace(fragment.getString(R.string.text_will), fragment.getString(R.string.text_already))
            fragment.binding.verifySendToTvId.text = msg
            fragment.onCountDownStart()
        } else {
            fragment.toast(result.message)
            fragment.onCountDownCancel()
        }
    }

    private fun onErrorMsgChanged(
        fragment: FaVerifyCodeFragment,
        it: String?
    ) {
        // A null or empty message keeps the previous hint. Loading is dismissed either way, so any
        // error emission ends the submit spinner.
        if (!TextUtils.isEmpty(it)) {
            fragment.binding.verifyCodeHintTvId.text = it
        }
        fragment.dismissLoading()
    }

    private fun onDestCodeChanged(
        fragment: FaVerifyCodeFragment,
        it: Int?
    ) {
        // For destination 0, navigation is deferred until `checkLoginPrompt` reports through
        // `tradePrompt`. Any other destination goes to `toPage` at once with "arg" set to true.
        if (it != null && it == 0) {
            fragment.destCode = it
            fragment.tradeViewModel.checkLoginPrompt()
        } else {
            val arg = Bundle().also {
                it.putBoolean("arg", true)
            }
            fragment.toPage(it!!, arg)
        }
        fragment.dismissLoading()
    }

    private fun onTradePromptChanged(
        fragment: FaVerifyCodeFragment,
        it: Pair<String, String?>?
    ) {
        // A pair means a prompt must be shown. Null means no prompt, and a pending destination 0
        // is then opened, the activity finishes, and `destCode` resets so a repeated null does
        // nothing.
        if (it != null) {
            fragment.handleTradePrompt(it.first, it.second)
        } else {
            if (fragment.destCode == 0) {
                val arg = Bundle().also {
                    it.putBoolean("arg", true)
                }
                fragment.toPage(fragment.destCode, arg)
                fragment.requireActivity().finish()
                fragment.destCode = -1
            }
        }
    }

    private fun onLoginBroadcast(
        fragment: FaVerifyCodeFragment,
        context: Context?,
        intent: Intent
    ) {
        // Actions other than these two are ignored.
        when (intent.action) {
            "trade_login.cancel" -> {
                fragment.requireActivity().finish()
            }
            "login.success" -> {
                fragment.requireActivity().finish()
            }
        }
    }

    private fun handleTradePrompt(conditionType: String, prompt: String?) {
        // The forced variant has no cancel button, close button or back dismissal. The optional
        // variant offers "next time", which reruns `checkLoginPrompt`. If that check then emits
        // null, `onTradePromptChanged` completes the deferred navigation. Condition types other
        // than these two show nothing.
        if (conditionType == TradePrompt.NEED_CHANGE_PWD_FORCE.code) {
            context.showPromptDialog(
                title = getString(R.string.title_modify_trade_pwd),
                content = prompt.withDefault(getString(R.string.content_modify_trade_pwd)),
                confirm = getString(R.string.modify_trade_pwd_now),
                path = "trade_modify_pwd",
                isCancelShow = false,
                isCancelable = false,
                isCloseShow = false
            )
        } else if (conditionType == TradePrompt.NEED_CHANGE_PWD.code) {
            context.showPromptDialog(
                title = getString(R.string.title_modify_trade_pwd),
                content = prompt.withDefault(getString(R.string.content_modify_trade_pwd)),
                confirm = getString(R.string.modify_trade_pwd_now),
                path = "trade_modify_pwd",
                cancel = getString(R.string.modify_trade_pwd_next_time),
                isCloseShow = false,
                onCancel = { onModifyPwdCancel(this) }
            )
        }
    }

    private fun onModifyPwdCancel(faVerifyCodeFragment: FaVerifyCodeFragment) {
        faVerifyCodeFragment.tradeViewModel.checkLoginPrompt()
    }

    private fun onModifyPwdConfirm(faVerifyCodeFragment: FaVerifyCodeFragment) {
        faVerifyCodeFragment.tradeViewModel.checkLoginPrompt()
    }
}
