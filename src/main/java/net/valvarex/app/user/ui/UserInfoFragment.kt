/*
 * Shows the user's profile (avatar, nickname, account number, masked phone and an optional list of
 * extra trade-client fields) and lets the user edit the avatar and nickname. initLayout binds the
 * views and wires click handlers that pass edits to UserInfoViewModel. initData registers
 * observers on the view model's LiveData and only then calls queryUserInfo, so the first result
 * has a listener. Each user-info result goes through showUserInfo, which fills the header views
 * and gives label/value pairs to the RecyclerView adapter; itemCount is shared between that method
 * and the adapter's bind callback. Activity and permission results go to the lazily created
 * ImageHelper, which is released in onDestroy.
 */
package net.valvarex.app.user.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseActivity
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentUserInfoBinding
import net.valvarex.app.entity.UserResItem
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.user.viewmodel.UserInfoViewModel
import net.valvarex.app.utils.AppUtil
import net.valvarex.app.utils.ImageHelper
import net.valvarex.app.web.AndroidBug5497Workaround
import net.valvarex.common.config.APIConfig
import net.valvarex.common.config.ResourceConfig
import net.valvarex.common.ext.bindClickCopy
import net.valvarex.common.ext.showInputNickName
import net.valvarex.common.ext.showNormalDialogWithTitle
import net.valvarex.common.ext.showPickPhotoDialog
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager
import net.valvarex.harvest.entity.RiskLevel
import net.valvarex.toolkit.ImageUtils
import net.valvarex.toolkit.PreferencesUtils
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt

class UserInfoFragment : BaseFragment() {
    private lateinit var binding: FragmentUserInfoBinding
    private var imageHelper: ImageHelper? = null
    private val viewModel: UserInfoViewModel by viewModels { ViewModelFactory() }

    private var adapter: AbsRecyclerAdapterKt<Pair<String,String>>? = null
    /**
     * Holds the number of rows last given to the adapter; the bind callback compares each position
     * with it so that only the last row hides its divider. It stays -1 until showUserInfo runs
     * with isMoreUserInfoShow enabled.
     */
    private var itemCount = -1

    /**
     * Compares the raw value with each RiskLevel constant's toString and returns that level's
     * localized label; a value matching none of R1 to R5 gives an empty string.
     */
    private fun getRiskLevel(riskLevel: String) : String {
        return when {
            riskLevel == RiskLevel.R1.toString() -> {
                getString(R.string.risk_level_r1)
            }

            riskLevel == RiskLevel.R2.toString() -> {
                getString(R.string.risk_level_r2)
            }

            riskLevel == RiskLevel.R3.toString() -> {
                getString(R.string.risk_level_r3)
            }

            riskLevel == RiskLevel.R4.toString() -> {
                getString(R.string.risk_level_r4)
            }

            riskLevel == RiskLevel.R5.toString() -> {
                getString(R.string.risk_level_r5)
            }

            else -> ""
        }
    }


    override fun getLayoutResource(): Int {
        return R.layout.fragment_user_info
    }

    override fun getPageTitle(): String {
        return context.getString(R.string.user_info_center_title)
    }

    override fun initLayout(view: View?) {
        if (view == null) return
        binding = FragmentUserInfoBinding.bind(view)

        // Account row and password row are shown or hidden by app settings, read once when the
        // layout is built.
        binding.userAccountLayoutId.isVisible = AppManager.appSetting.isAccountNameShow
        binding.layoutPassword.isVisible = AppManager.appSetting.isModifyServicePwdEnable
        binding.userAccCopyTv.bindClickCopy(binding.tvAccount)

        binding.layoutHead.setOnClickListener {
            // Created on the first tap and kept in a field, so later taps reuse it and
            // onActivityResult and onRequestPermissionsResult can forward to it.
            if (imageHelper == null) {
                imageHelper = ImageHelper(requireActivity())
            }
            // The photo picker opens only after the user confirms the tips dialog; confirming
            // stores "true" under collect_image in the sp_common_config preferences.
            context.getString(R.string.collect_image_tips).showNormalDialogWithTitle(context, context.getString(R.string.dialog_tips), confirm = {
                PreferencesUtils.putString(context, "sp_common_config", "collect_image", "true")
                context.showPickPhotoDialog(imageHelper!!) { file ->
                    if (file != null && file.length() > 0) {
                        // Only a non-null, non-empty file is uploaded; a null or zero-length file
                        // shows the failure toast instead.
                        viewModel.updateAvatar(file)
                    } else {
                        toast(R.string.user_head_edit_failed)
                    }
                }
            })
        }

        binding.layoutNickname.setOnClickListener {
            context.showInputNickName(binding.tvNickname.text.toString()) {
                // In debug builds, special nicknames set or clear the debug code instead of renaming
                if (APIConfig.getBuildType() == "debug" && (it.startsWith("debug_") || (it == "clear_code"))) {
                    AndroidBug5497Workaround.setDebugCode(it)
                    toast(if (it == "clear_code") "清除调试代码" else "开启了调试代码[$it]")
                } else {
                    // Outside debug builds, and for any other text, the input is sent as the new
                    // nickname, including text starting with "debug_".
                    viewModel.updateNickname(it)
                }
            }
        }
        binding.layoutPassword.setOnClickListener {
            // Opens the service password page by its page key.
            PageManager.toNewPage(context, "service_modify_pwd")
        }
        initUserExtraList()
    }


    private fun initUserExtraList() {
        val sidePadding = resources.getDimension(R.dimen.user_info_item_side_padding).toInt()
        binding.userExtraRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter starts with an empty list, so no extra rows appear until showUserInfo calls
        // setList.
        adapter = AbsRecyclerAdapterKt(
            context,
            R.layout.item_user_menu,
            ArrayList()
        ) { itemView, data, position ->
            val rootLayout = itemView.findViewById<View>(R.id.menuRootCl)
            val menuName = itemView.findViewById<TextView>(R.id.menuNameId)
            val moreTv = itemView.findViewById<TextView>(R.id.menuMoreId)
            val dividerView = itemView.findViewById<View>(R.id.menuDividerId)

            // Row views may be reused by the RecyclerView, so padding, colors, text size and
            // drawables are set again on every bind rather than left from a previous row.
            rootLayout.setPadding(0, 0, 0, 0)
            menuName.setPadding(sidePadding, 0, sidePadding, 0)
            moreTv.setPadding(sidePadding, 0, sidePadding, 0)

            menuName.text = data.first
            menuName.setTextColor(UIUtils.getColorByAttr(context, R.attr.user_info_title))

            moreTv.text = data.second
            moreTv.setTextSize(15f)
            moreTv.setTextColor(UIUtils.getColorByAttr(context, R.attr.user_info_value2))
            moreTv.setCompoundDrawablePadding(0)
            moreTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            // With 8 rows, positions 0 to 6 show the divider and position 7 hides it.
            if (position < itemCount - 1) {
                dividerView.setVisibility(View.VISIBLE)
            } else {
                dividerView.setVisibility(View.GONE)
            }
        }
        binding.userExtraRv.setAdapter(adapter)
    }

    private fun showAvatar(url: String?){
        val defaultAvatar = R.mipmap.ic_default_avatar
        // Both null and empty URLs fall back to the bundled default avatar.
        if (url.isNullOrEmpty()){
            binding.ivHeadIcon.setImageResource(defaultAvatar)
        } else{
            ImageUtils.displayImage(context, url, binding.ivHeadIcon)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that arrive before the first avatar tap are dropped, because imageHelper is
        // still null.
        imageHelper?.onActivityResult(requestCode, resultCode, data)
    }

    private fun showUserInfo(userInfo: UserResItem) {
        binding.tvNickname.text = userInfo.nickname
        binding.tvAccount.text = userInfo.cusNo.toString()
        binding.tvPhone.text = userInfo.getMobileInMask()
        showAvatar(userInfo.avatar)
        // When this setting is off, the extra list and itemCount are left unchanged.
        if (AppManager.appSetting.isMoreUserInfoShow){
            val infoNames = resources.getStringArray(R.array.more_user_info)
            val userInfoList: MutableList<Pair<String, String>> = ArrayList()
            val tradeClient = userInfo.tradeClient
            // Indexes 0 to 7 of the string array are used below, so fewer than 8 names, or a null
            // tradeClient, leaves the list empty; itemCount then becomes 0 and setList clears the
            // rows.
            if (tradeClient != null && infoNames.size >= 8) {
                // Each missing field is shown as "--".
                userInfoList.add(Pair(infoNames[0], tradeClient.nameCn ?: "--"))
                userInfoList.add(Pair(infoNames[1], tradeClient.nameEn ?: "--"))
                userInfoList.add(Pair(infoNames[2], tradeClient.email ?: "--"))
                userInfoList.add(Pair(infoNames[3], tradeClient.residentialAddress?: "--"))
                userInfoList.add(Pair(infoNames[4], tradeClient.postalAddress ?: "--"))
                val riskLevel = tradeClient.riskLevel
                val riskLevelStr = if (riskLevel != null){
                    // For a value equal to RiskLevel.R3.toString(), the result is the r3 label
                    // followed by that raw value in parentheses; an unknown value gives just "(" +
                    // value + ")".
                    getRiskLevel(riskLevel) + "(" + riskLevel + ")"
                }else ("--")
                //风险等级
                userInfoList.add(Pair(infoNames[5], riskLevelStr))
                //风险有效期
                userInfoList.add(Pair(infoNames[6], tradeClient.riskExpDate ?: "--"))
                userInfoList.add(Pair(infoNames[7], tradeClient.piExpDate ?: "--"))
            }
            // Set before setList so that bind callbacks triggered by the new list compare against
            // the new count.
            itemCount = userInfoList.size
            adapter?.setList(userInfoList)
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        imageHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun initData() {
        viewModel.userInfo.observe(this) {
            showUserInfo(it!!)
        }
        viewModel.submitResult.observe(this) {
            // Only a value returned by getEventIfNotHandled is acted on: 0 sends the local
            // broadcast "action.CHANGE_USER_INFO", and any other code is mapped to a string
            // resource by ResourceConfig, then shown as a toast if that string is non-empty.
            it.getEventIfNotHandled()?.run {
                if (this == 0) {
                    AppUtil.sendLocalBroadcast(context, "action.CHANGE_USER_INFO")
                } else {
                    val error = context.getString(ResourceConfig.getErrorMsgId(this))
                    if (error.isNotEmpty()) {
                        toast(error)
                    }
                }
            }
        }
        viewModel.errorMsg.observe(this) { msg ->
            if (!msg.isNullOrEmpty()) {
                toast(msg)
            }
        }
        viewModel.isShowLoading.observe(this) { show ->
            val baseActivity = requireActivity() as? BaseActivity
            if (show == true) {
                baseActivity?.showWaitDialog()
            } else {
                baseActivity?.dismissWaitDialog()
            }
        }

        // Called last, after every observer above is registered.
        viewModel.queryUserInfo()
    }

    override fun getWaitingDialogMessage(): String {
        return getString(R.string.loading_submit)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the image helper only if an avatar tap ever created it.
        imageHelper?.release()
    }
}
