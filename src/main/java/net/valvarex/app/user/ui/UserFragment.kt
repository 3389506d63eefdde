/*
 * Shows the mine tab. initLayout binds the views, hides the consultant and banner areas and wires
 * the menu and navigation clicks, and initData observes the shared UserViewModel before the first
 * refresh. onRefresh then runs on every later showing: it resets the guest or member visibility
 * and the footprint count, and for signed-in users only it requests the profile, which arrives
 * through showUser.
 */
package net.valvarex.app.user.ui

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentUserBinding
import net.valvarex.app.entity.UserResItem
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.user.repository.UserRepository
import net.valvarex.app.user.viewmodel.UserViewModel
import net.valvarex.app.utils.AccountUtil
import net.valvarex.common.config.AppUIConfig
import net.valvarex.common.config.H5Config
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.manager.PageManager
import net.valvarex.toolkit.ImageUtils

/**
 * 我的：用户信息、足迹、消息与业务菜单
 */
class UserFragment : BaseFragment() {
    private lateinit var binding: FragmentUserBinding

    /**
     * activityViewModels keys it to the activity, so other fragments there that ask for
     * UserViewModel the same way share this instance.
     */
    private val userViewModel: UserViewModel by activityViewModels { ViewModelFactory() }

    override fun getLayoutResource(): Int = R.layout.fragment_user

    override fun initLayout(view: View?) {
        view ?: return
        binding = FragmentUserBinding.bind(view)
        binding.userSrfId.setOnRefreshListener { onRefresh() }
        binding.exclusiveConsultantLayoutId.visibility = View.GONE
        binding.userBannerId.visibility = View.GONE
        binding.userBannerIndicator.visibility = View.GONE
        binding.userBusinessMenu.replaceMenus(AppUIConfig.getUserMenu(context))
        binding.userBusinessMenu.setOnMenuInterceptListener(UserMenuClickListener(binding.userBusinessMenu))
        // Guest status is checked at click time, so one listener serves the avatar area and both
        // login labels across logins.
        val toUserPage = View.OnClickListener {
            if (AccountUtil.isGuest(context)) {
                PageManager.toLoginPage(context, LoginEnterWay.VISITOR_TO_SERVICE.type)
            } else {
                PageManager.toNewPage(context, "user_info_page")
            }
        }
        binding.userInfoRoot.setOnClickListener(toUserPage)
        binding.userToLoginTvId.setOnClickListener(toUserPage)
        binding.userLoginTvId.setOnClickListener(toUserPage)
        binding.userFootprintLayout.setOnClickListener { PageManager.toNewPage(context, "footprint_page") }
        binding.messageIcon.setOnClickListener {
            PageManager.toH5Page(context, H5Config.getUrlById(H5Config.H5_MESSAGE_CENTER))
        }
    }

    override fun initData() {
        userViewModel.userInfo.observe(this) { showUser(it) }
        userViewModel.unreadMsgCount.observe(this) { count ->
            binding.ivUserMessage.visibility = if (count > 0) View.VISIBLE else View.GONE
            binding.ivUserMessage.text = count.toString()
        }
        onRefresh()
    }

    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        if (isInitDone) onRefresh()
    }

    override fun onRefresh() {
        // The pull spinner stops at once; profile data arrives later through the userInfo
        // observer.
        binding.userSrfId.isRefreshing = false
        val isGuest = AccountUtil.isGuest(context)
        binding.groupGuestId.visibility = if (isGuest) View.VISIBLE else View.GONE
        binding.userNameTvId.visibility = if (isGuest) View.GONE else View.VISIBLE
        binding.userAccountTvId.visibility = if (isGuest) View.GONE else View.VISIBLE
        // Read from preferences on every refresh, under the current account's key.
        binding.userFootprintNumId.text = UserRepository.footPrintList.size.toString()
        if (isGuest) {
            binding.ivIcon.setImageResource(R.mipmap.ic_default_avatar)
        } else {
            userViewModel.queryUserInfo()
        }
    }

    private fun showUser(user: UserResItem) {
        // A profile delivered after switching to guest is ignored, so it cannot overwrite the
        // guest layout.
        if (AccountUtil.isGuest(context)) return
        binding.userNameTvId.text = user.nickname
        binding.userAccountTvId.text = user.getMobileInMask()
        // A null or empty avatar uses the default picture.
        if (TextUtils.isEmpty(user.avatar)) {
            binding.ivIcon.setImageResource(R.mipmap.ic_default_avatar)
        } else {
            ImageUtils.displayImage(context, user.avatar, binding.ivIcon)
        }
    }
}
