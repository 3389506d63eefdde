/*
 * Runs the first step of closing an account. It shows a list of tips, and a checkbox that must be
 * ticked before the unregister button works. Pressing the button asks UnregisterViewModel to check
 * the account. The observed result then picks a dialog, the trade login page, or the
 * "unregister_check_page", passing a "type" bundle value that UnregisterCheckFragment reads. A
 * local "login.success" receiver registered in initLayout resumes the flow after trade login, and
 * onDestroy unregisters it.
 */
package net.valvarex.app.unregister.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentUnregisterAccountBinding
import net.valvarex.app.entity.CheckUnregisterItem
import net.valvarex.app.entity.UnregisterVerify
import net.valvarex.app.unregister.viewmodel.UnregisterViewModel
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.manager.DialogManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.toolkit.BroadcastRegister
import net.valvarex.widget.DialogUtils
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt

class UnregisterAccountFragment : BaseFragment() {

    private lateinit var binding: FragmentUnregisterAccountBinding
    /**
     * ViewModelProvider(this) scopes the view model to this fragment, and lazy delays creating it
     * until initData or a click first reads it.
     */
    private val viewModel: UnregisterViewModel by lazy {
        createViewModel()
    }

    /**
     * Stays null if initLayout returned early, which is why onDestroy uses a safe call.
     */
    private var broadcastRegister: BroadcastRegister? = null

    override fun getLayoutResource(): Int {
        return R.layout.fragment_unregister_account
    }

    override fun getPageTitle(): String {
        return getString(R.string.unregister_account)
    }

    override fun initData() {
        viewModel.getCheckBindingSecurityAccount().observe(this) { result ->
            val code = result.code
            val msg = result.message
            // Null data gives a null verify mode, which handleCheckResult treats as having no
            // verify type.
            val verify = (result.data as CheckUnregisterItem?)?.verifyMode
            handleCheckResult(code, msg, verify)
        }

        viewModel.getUnregisterAccount().observe(this) { result ->
            if (result.code == 0) {
                val bundle = Bundle()
                // Type NONE makes UnregisterCheckFragment skip the password step, show its
                // finished view and log out straight away.
                bundle.putInt("type", UnregisterVerify.NONE.ordinal)
                PageManager.toNewPage(context, "unregister_check_page", bundle)
            } else {
                toast(result.message ?: "unregister error")
            }
        }
    }

    private fun handleCheckResult(code: Int, msg: String?, verify: Int?) {
        when (code) {
            // Code 101001 shows a dialog that can't be dismissed by back or outside taps; only the
            // close icon and the confirm button are visible. Confirm opens the customer-service
            // call dialog through DialogManager's extension on the unregister button.
            101001 -> {
                val showMsg = msg?:""
                DialogUtils.showTextDialog(
                    context, getString(R.string.dialog_tips), showMsg,
                    cancel = getString(R.string.common_cancel),
                    confirm = getString(R.string.user_fragment_tv_customer_service),
                    isCloseShow = true, isCancelable = false, isCancelButtonShow = false,
                    contentGravity = Gravity.START, isDividerShow = false,
                    onConfirm = {
                        binding.unregisterBtnId.let{tv->
                            with(DialogManager) {
                                tv.showCallCustomerDialog()
                            }
                        }
                        true
                    },
                    onCancel = {

                    }
                )
            }

            // Code 101002 shows only the message, with an empty title and a single confirm button
            // whose handler does nothing but return true.
            101002 -> {
                val showMsg = msg?:""
                DialogUtils.showTextDialog(
                    context, "", showMsg,
                    cancel = "", confirm = getString(R.string.common_confirm),
                    isCloseShow = false, isCancelable = false, isCancelButtonShow = false,
                    contentGravity = Gravity.START, isDividerShow = false,
                    onConfirm = {
                        true
                    },
                    onCancel = {

                    }
                )
            }

            // Code 0 means the check passed. A TRADE verify mode without an active trade login
            // goes to trade login first. The "login.success" receiver below then opens the check
            // page, but only when that broadcast carries arg5 as true.
            0 -> {
                if(verify!=null&&verify==UnregisterVerify.TRADE.ordinal&&!TradeManager.isTradeLogin()){ //交易月密码验证检查是否已经登录
                    PageManager.toLoginPage(context, LoginEnterWay.TRADE.type)
                }else{
                    val bundle = Bundle()
                    // With a null verify the bundle stays empty, so UnregisterCheckFragment falls
                    // back to SERVICE.
                    verify?.let {
                        bundle.putInt("type", verify)
                    }
                    PageManager.toNewPage(context, "unregister_check_page", bundle)
                }
            }

            else -> {
                // Any other code, such as a negative one, shows the server message, or "check
                // error" when the message is null.
                toast(msg?:"check error")
            }
        }
    }

    override fun initLayout(rootView: View?) {
        if (rootView == null) {
            // Without a root view nothing is bound or wired, including the broadcast receiver.
            return
        }
        binding = FragmentUnregisterAccountBinding.bind(rootView)

        val companyName = getString(R.string.company_name)

        // Every literal "%s" in each tip is replaced with the company name; for example "Contact
        // %s" becomes "Contact " followed by that name.
        val tips = (resources.getStringArray(R.array.unregister_tips_array).toMutableList()
            .map {
                it.replace("%s", companyName)
            } as ArrayList)
        // The binder ignores the position and writes each tip string into the row's
        // unregister_mark_content_id TextView.
        val adapter = AbsRecyclerAdapterKt<String>(
            context,
            R.layout.item_unregister_account,
            tips
        ) { itemView: View, item: String, _: Int ->
            (itemView.findViewById<View>(R.id.unregister_mark_content_id) as TextView).text =
                item
        }
        binding.unregisterTipsRv.layoutManager = LinearLayoutManager(context)
        binding.unregisterTipsRv.adapter = adapter

        // The title view is nullable in the binding. Tapping it flips the checkbox, which in turn
        // fires the checked listener below.
        binding.unregisterCbTitleId?.setOnClickListener {
            binding.unregisterCbId.isChecked = !binding.unregisterCbId.isChecked
        }

        // The button is enabled only while the checkbox is ticked; its state before the first
        // change comes from the layout.
        binding.unregisterCbId.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            binding.unregisterBtnId.isEnabled = isChecked
        }

        binding.unregisterBtnId.setOnClickListener {
            // The outcome arrives asynchronously through the observer set up in initData.
            viewModel.checkBindingSecurityAccount()
        }


        broadcastRegister = BroadcastRegister.registerLocal(
            context,
            { context: Context?, intent: Intent ->
                when (intent.action) {
                    "login.success" -> {
                        // A missing arg5 extra defaults to false, so the broadcast is then
                        // ignored.
                        intent.getBooleanExtra("arg5", false).let{
                            if(it){
                                val bundle = Bundle()
                                bundle.putInt("type", UnregisterVerify.TRADE.ordinal)
                                PageManager.toNewPage(context!!, "unregister_check_page", bundle)
                            }
                        }
                    }
                }
            }, *arrayOf("login.success")
        )
    }


    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in initLayout so the receiver does not outlive the
        // fragment.
        broadcastRegister?.unregisterLocal()
    }

    private fun createViewModel(): UnregisterViewModel {
        return ViewModelProvider(this).get(UnregisterViewModel::class.java)
    }
}
