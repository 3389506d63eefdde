/*
 * Shows one row each for WeChat and Facebook, with the account name and a coloured action label
 * that depends on whether the account is bound. Rows are filled from the shared ViewModel's
 * bindList. Clicks send a row index back to the ViewModel, and the host flow may then switch
 * pages. The observers write to binding, so they rely on initLayout having assigned it first.
 */
package net.valvarex.app.setting.ui

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentThirdPartyBindStatusBinding
import net.valvarex.app.entity.ThirdParty
import net.valvarex.app.setting.viewmodel.ThirdPartyBindViewModel
import net.valvarex.toolkit.UIUtils

class ThirdPartyBindStatusFragment : BaseFragment() {

    private val viewModel: ThirdPartyBindViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ThirdPartyBindViewModel::class.java)
    }

    /**
     * This is assigned in initLayout. If it is read before that, it throws.
     */
    private lateinit var binding: FragmentThirdPartyBindStatusBinding

    override fun getLayoutResource(): Int {
        return R.layout.fragment_third_party_bind_status
    }

    override fun initData() {
        // Each item is matched to a row by channel, and items with any other channel are skipped.
        // If two items share a channel, the later one overwrites the row. An unbound item shows
        // the "to bind" label in the bind colour, and a bound item shows the unbind label in the
        // unbind colour.
        viewModel.bindList.observe(this) {
            for (info in it) {
                if (info.channel == ThirdParty.WX.channel) {
                    // Inside with, text and setTextColor apply to the status view, while the name
                    // goes to the separate name view.
                    with(binding.tpbWechatStatusTvId) {
                        binding.tpbWechatTvId.text = info.name
                        if (!info.isBind) {
                            text = getString(R.string.third_party_to_bind)
                            setTextColor(UIUtils.getColorByAttr(this@with.context, R.attr.third_party_status_bind))
                        } else {
                            text = getString(R.string.third_party_unbind)
                            setTextColor(UIUtils.getColorByAttr(this@with.context, R.attr.third_party_status_unbind))
                        }
                    }
                } else if (info.channel == ThirdParty.FACEBOOK.channel) {
                    with(binding.tpbFacebookStatusTvId) {
                        binding.tpbFacebookTvId.text = info.name
                        if (!info.isBind) {
                            text = getString(R.string.third_party_to_bind)
                            setTextColor(UIUtils.getColorByAttr(this@with.context, R.attr.third_party_status_bind))
                        } else {
                            text = getString(R.string.third_party_unbind)
                            setTextColor(UIUtils.getColorByAttr(this@with.context, R.attr.third_party_status_unbind))
                        }
                    }
                }
            }
        }
        viewModel.openFacebookAuth.observe(this) {
            // The event value is cast to String?. Only the exact value "auth_facebook" calls
            // onFacebookAuth, and a null value is skipped.
            val type = it.getEventIfNotHandled() as String?
            if (type != null && type == "auth_facebook") {
                onFacebookAuth()
            }
        }
    }

    override fun initLayout(view: View?) {
        // A null view returns early, so binding stays unassigned and no click listeners are set.
        if (view == null) {
            return
        }
        binding = FragmentThirdPartyBindStatusBinding.bind(view)
        binding.tpbWechatStatusTvId.setOnClickListener {
            // Index 0 means the WeChat row and index 1 means the Facebook row.
            viewModel.toNextFlow(0)
        }
        binding.tpbFacebookStatusTvId.setOnClickListener {
            viewModel.toNextFlow(1)
        }
    }

    private fun onFacebookAuth() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
