/*
 * Builds a demo home screen that shows server-driven banners and three navigation buttons.
 * initData makes the fragment observe two banner streams from a fragment-scoped BannerViewModel. A
 * popup banner is turned straight into a dialog chosen by its type. A marquee banner is shown in
 * the layout's scrolling strip, with tap-for-detail and close actions. Every close path goes back
 * through the view model's closeBanner, and initLayout must bind the view before any marquee
 * update arrives, because that handler writes to the binding.
 */
package net.valvarex.demo.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentDemoHomeBinding
import net.valvarex.app.entity.BannerItem
import net.valvarex.app.entity.BannerType
import net.valvarex.app.login.viewmodel.BannerViewModel
import net.valvarex.common.appendParams
import net.valvarex.common.config.H5Config
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.ext.showIpoSubscribeDialog
import net.valvarex.common.manager.PageManager
import net.valvarex.widget.DialogUtils

class DemoHomeFragment : BaseFragment() {

    /** UI 层数据驱动 */
    private val bannerViewModel by lazy { createBannerViewModel() }

    /**
     * Passed as the cancel callback of the marquee detail dialog, so cancelling it leaves the
     * banner open.
     */
    private fun doNothing() {

    }

    /**
     * Confirm callback for the marquee detail dialog; it returns true on every call, the same
     * value the popup text banner's confirm handler returns.
     */
    private fun allowDialogDismiss(di: DialogInterface?): Boolean {
        return true
    }

    /**
     * A null value is ignored; a non-null popup is shown at once through handleBannerClick.
     */
    private fun onPopupBannerChanged(bannerItem: BannerItem?) {
        bannerItem?.run(::handleBannerClick)
    }

    private fun onMarqueeBannerChanged(bannerItem: BannerItem?) {
        bannerItem?.run {
            // Only non-null items reach this block, so the strip is made visible on the first item
            // and a later null leaves it as it is.
            binding.homeMarquee.visibility = View.VISIBLE
            binding.homeMarquee.setupMarquee(
                content,
                onTextClick = { showBannerDetailDialog(bannerItem) },
                onCloseClick = { closeBannerItem(bannerItem) }
            )
        }
    }

    /**
     * Unlike the popup text banner, this detail dialog never closes the banner; only the marquee
     * close button does.
     */
    private fun showBannerDetailDialog(bannerItem: BannerItem) {
        DialogUtils.showTextDialog(context, bannerItem.title, bannerItem.content,
            confirm = "知道了",
            isCancelable = false,
            onConfirm = ::allowDialogDismiss,
            onCancel = ::doNothing)
    }

    private fun closeBannerItem(bannerItem: BannerItem) {
        bannerViewModel.closeBanner(context, bannerItem)
    }

    /**
     * Assigned in initLayout; if that returned early on a null root, any later access, such as a
     * marquee update, throws.
     */
    private lateinit var binding: FragmentDemoHomeBinding

    override fun getLayoutResource(): Int = R.layout.fragment_demo_home

    override fun initData() {
        bannerViewModel.popupBanner.observe(this, ::onPopupBannerChanged)
        bannerViewModel.marqueeBanner.observe(this, ::onMarqueeBannerChanged)

        // 启动时检查是否需要更新绑定用户
        bannerViewModel.checkChangeAccount(context)
    }

    /**
     * The unused View parameter is needed so the method reference fits setOnClickListener; the
     * same holds for the two handlers below.
     */
    private fun openLogoutLoginPage(v: View) {
        PageManager.toLoginPage(context, LoginEnterWay.LOGOUT.type)
    }

    private fun openModifyPwdPage(v: View) {
        PageManager.toNewPage(context, "service_modify_pwd")
    }

    private fun openBindPhonePage(v: View) {
        // The bundle carries what=0 to the complete_login_flow page.
        val bundle = Bundle().also {
            it.putInt("what", 0)
        }
        PageManager.toNewPage(context, "complete_login_flow", bundle)
    }

    private fun handleBannerClick(banner: BannerItem) {
        // Types not listed here match no branch, so no dialog is shown and the banner stays open.
        when (banner.type) {
            // Both confirm and cancel call closeBanner, so the banner is closed however the dialog
            // ends.
            BannerType.TEXT.type -> {
                // 确认或取消均关闭当前的banner
                DialogUtils.showTextDialog(context, banner.title, banner.content,
                    confirm = "知道了",
                    isCancelable = false,
                    onConfirm = {
                        bannerViewModel.closeBanner(context, banner)
                        true
                    },
                    onCancel = {
                        bannerViewModel.closeBanner(context, banner)
                    })
            }
            BannerType.IMAGE.type -> {
                // Selecting the image closes the banner first and then opens the H5 page with the
                // value the dialog hands back; cancelling only closes it.
                DialogUtils.showImageDialog(context, banner.picUrl, onSelect = {
                    bannerViewModel.closeBanner(context, banner)
                    PageManager.toH5Page(context, it)
                }, onCancel = {
                    bannerViewModel.closeBanner(context, banner)
                })
            }
            BannerType.SUBSCRIPTION_HINT.type -> {
                // The detail action appends active=subscription to the ipo page URL from H5Config,
                // opens it, and then closes the banner.
                context.showIpoSubscribeDialog(banner, onShowDetail = {
                    // 打开认购
                    val url = H5Config.getUrlById("/ipo.html").appendParams("active", "subscription")
                    PageManager.toH5Page(context, url)
                    bannerViewModel.closeBanner(context, banner)
                }, closeBanner = {
                    // 取消只关闭
                    bannerViewModel.closeBanner(context, banner)
                })
            }
        }
    }

    private fun createBannerViewModel(): BannerViewModel {
        return ViewModelProvider(this).get(BannerViewModel::class.java)
    }

    override fun initLayout(root: View?) {
        // With a null root nothing is bound and none of the buttons gets a listener.
        root ?: return
        binding = FragmentDemoHomeBinding.bind(root)
        binding.btnToLogin.setOnClickListener(::openLogoutLoginPage)
        binding.btnToModifyPwd.setOnClickListener(::openModifyPwdPage)
        binding.btnToBindPhone.setOnClickListener(::openBindPhonePage)
    }
}
