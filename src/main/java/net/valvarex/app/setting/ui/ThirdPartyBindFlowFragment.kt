/*
 * Runs the two-page third-party account flow: page 0 lists bind status and page 1 asks for a
 * password to unbind. Both child pages and this host take the ViewModel from the activity, so they
 * share one instance. The host observes the results that the children and the WeChat callback
 * produce, and moves between pages in response. Input is submitted, the result comes back through
 * LiveData, then the flow returns to page 0 and clears the input. The bind list is requested last,
 * after every observer is attached.
 */
package net.valvarex.app.setting.ui

import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.AbstractFlowFragment
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.setting.viewmodel.ThirdPartyBindViewModel
import net.valvarex.toolkit.BroadcastRegister
import net.valvarex.widget.DialogUtils

class ThirdPartyBindFlowFragment : AbstractFlowFragment() {

    /**
     * The ViewModel is scoped to the activity, so this is the same instance the child fragments
     * use. The lazy delegate needs the fragment to be attached when it is first read.
     */
    private val viewModel: ThirdPartyBindViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ThirdPartyBindViewModel::class.java)
    }

    /**
     * This is kept so that onDestroy can unregister the receiver. It stays null until initData
     * runs.
     */
    private var broadcastRegister: BroadcastRegister? = null

    /**
     * The list order fixes the page indices that currentPosition and setPage use: 0 is the status
     * page and 1 is the unbind page.
     */
    override fun getFragmentList(): MutableList<BaseFragment> {
        return mutableListOf(
            ThirdPartyBindStatusFragment(),
            ThirdPartyUnbindFragment()
        )
    }

    override fun getPageTitle(): String {
        return getString(R.string.third_party_page_title)
    }

    override fun initData() {
        // Only the destination "third_party_unbind" does anything. Every other value is ignored,
        // and the page is not set again if it is already showing.
        viewModel.destination.observe(this) { destination ->
            val currentPosition = this.currentPosition
            when (destination) {
                "third_party_unbind" -> {
                    if (currentPosition != 1) {
                        setPage(1)
                    }
                }
            }
        }
        // The message is shown as a toast for every result code. Code 0 also returns to the status
        // page and clears the shared input.
        viewModel.unbindResult.observe(this) { result ->
            toast(result.message)
            if (result.code == 0) {
                val currentPosition = this.currentPosition
                if (currentPosition != 0) {
                    setPage(0)
                }
                viewModel.clearInput()
            }
        }
        // Code 0 is handled like a successful unbind. Code 100 and every other code show the same
        // bind-failed dialog, which cannot be cancelled.
        viewModel.thirdPartyAuthResult.observe(this) {
            when (it.code) {
                0 -> {
                    toast(it.message)
                    if (currentPosition != 0) {
                        setPage(0)
                    }
                    viewModel.clearInput()
                }
                100 -> {
                    getString(R.string.hint_wx_not_install)
                    val failedTip = getString(R.string.third_party_bind_failed)
                    val confirm = getString(R.string.common_confirm)
                    DialogUtils.showTextDialog(
                        context, "", failedTip,
                        isCancelable = false,
                        confirm = confirm,
                        onConfirm = {
                            true
                        },
                        onCancel = {
                        })
                }
                else -> {
                    val failedTip = getString(R.string.third_party_bind_failed)
                    val confirm = getString(R.string.common_confirm)
                    DialogUtils.showTextDialog(
                        context, "", failedTip,
                        isCancelable = false,
                        confirm = confirm,
                        onConfirm = {
                            true
                        },
                        onCancel = {
                        })
                }
            }
        }

        // This is a local broadcast filtered to "wechat_oauthed". If the "data" extra is missing,
        // an empty string is still passed to submitBind.
        broadcastRegister = BroadcastRegister.registerLocal(context, { _, intent ->
            when (intent.action) {
                "wechat_oauthed" -> {
                    val token = intent.getStringExtra("data") ?: ""
                    viewModel.submitBind(token)
                }
            }
        }, "wechat_oauthed")

        viewModel.queryBindList()
    }

    /**
     * Back is consumed only on the unbind page: it returns to page 0, calls clearInput(false) and
     * returns true. On page 0 it returns false, so the default back handling runs.
     */
    override fun onBackClick(): Boolean {
        var result = false
        if (currentPosition == 1) {
            setPage(0)
            viewModel.clearInput(false)
            result = true
        }
        return result
    }

    /**
     * The safe call covers the case where initData never registered a receiver.
     */
    override fun onDestroy() {
        broadcastRegister?.unregisterLocal()
        super.onDestroy()
    }

    companion object
}
