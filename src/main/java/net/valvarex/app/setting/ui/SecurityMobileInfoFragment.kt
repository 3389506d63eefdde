/*
 * Shows the user's bound account value and edit hints, both fed by a view model shared at activity
 * scope, and passes throttled submit taps to that view model. The observers registered in initData
 * write into the view binding set in initLayout, so the binding must exist before either LiveData
 * delivers a value.
 */
package net.valvarex.app.setting.ui

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentAuthorizeMobileInfoBinding
import net.valvarex.app.setting.viewmodel.SecurityMobileViewModel
import net.valvarex.app.user.BindWay
import net.valvarex.common.inMask
import net.valvarex.toolkit.DelayInterval

class SecurityMobileInfoFragment : BaseFragment() {
    private lateinit var binding: FragmentAuthorizeMobileInfoBinding
    /**
     * Lazy, so the activity is only required on first use rather than when the fragment is
     * constructed.
     */
    private val viewModel by lazy { createViewModel() }

    private val clickInterval = DelayInterval(1000L)

    override fun getLayoutResource(): Int = R.layout.fragment_authorize_mobile_info

    override fun initLayout(view: View?) {
        // Without a view there is nothing to bind, so the submit listener is never attached.
        view ?: return
        binding = FragmentAuthorizeMobileInfoBinding.bind(view)
        binding.smSubmitBtnId.setOnClickListener { onSubmitClick(it) }
    }

    override fun initData() {
        with(viewModel) {
            bindMobile.observe(this@SecurityMobileInfoFragment, Observer { showMobile(it) })
            modifyBindWay.observe(this@SecurityMobileInfoFragment, Observer { updateBindWayHints(it) })
        }
    }

    private fun showMobile(it: String) {
        var userId = it
        // Only plain numbers are masked; e-mails and already masked values are shown as they are
        if (!userId.contains("@") && !userId.contains("*")) {
            userId = userId.inMask()
        }
        binding.smMobileTvId.text = userId
    }

    private fun updateBindWayHints(it: BindWay) {
        // hint1 and modify are each formatted with the bind way label, e.g. the email label when
        // the way is BindWay.EMAIL.
        val hint1 = getString(R.string.security_modify_hint1)
        val modify = getString(R.string.security_modify_mobile)
        val hint = getString(R.string.security_modify_hint)
        val bindWay =
            when (it) {
                BindWay.MOBILE -> {
                    getString(R.string.security_bind_way_mobile)
                }

                BindWay.EMAIL -> {
                    // Only the email case swaps the top drawable; the mobile case keeps whatever
                    // the layout defines.
                    binding.smMobileTvId.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bind_email, 0, 0)
                    getString(R.string.security_bind_way_email)
                }
            }
        binding.smModifyHintTvId.text = String.format(hint1, bindWay)
        binding.smSubmitBtnId.text = String.format(modify, bindWay)
    }

    private fun onSubmitClick(view: View) {
        // A tap reaches toNextPage only when clickInterval.beyond() passes.
        if (clickInterval.beyond()) {
            viewModel.toNextPage()
        }
    }

    private fun createViewModel(): SecurityMobileViewModel {
        // Scoping to the activity makes this the same instance that other fragments of that
        // activity get.
        return ViewModelProvider(requireActivity()).get(SecurityMobileViewModel::class.java)
    }

}
