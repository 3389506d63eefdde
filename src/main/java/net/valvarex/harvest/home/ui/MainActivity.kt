/*
 * Hosts the main navigation shell: a pager holds one fragment per configured navigation menu, and
 * the menu widget is kept at the same position. Every tab change goes through showPage, which
 * moves the pager and then tells each fragment whether it is now shown or hidden. A click on the
 * trade tab without a trade session opens the trade login page instead, and pendingPosition holds
 * that tab until a "login.success" broadcast arrives. Local broadcasts and HomeViewModel events
 * control navigation visibility, tab switches, offline dialogs and compliance prompts, and
 * onResume re-queries unread counts and prompts. initViews must run before broadcasts or back
 * presses arrive, because those handlers index fragments and binding.
 */
package net.valvarex.harvest.home.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.dz.common.DzEvent
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseActivity
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.ActivityMainBinding
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.service.MainService
import net.valvarex.app.user.ui.OfflineDialogActivity
import net.valvarex.app.user.viewmodel.UserViewModel
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.AppUtil
import net.valvarex.app.widget.adapter.BaseViewPagerAdapter
import net.valvarex.common.config.AppUIConfig
import net.valvarex.common.config.H5Config
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.ext.exitApp
import net.valvarex.common.manager.MsgPushManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.harvest.entity.PromptCode
import net.valvarex.harvest.home.viewmodel.HomeViewModel
import net.valvarex.navigation.Menu
import net.valvarex.navigation.OnMenuInterceptListener
import net.valvarex.toolkit.DelayInterval
import net.valvarex.toolkit.common.MessageEvent
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.widget.DialogUtils
import org.greenrobot.eventbus.EventBus

class MainActivity : BaseActivity() {

    /**
     * Used by the back handler: when beyond() returns true a tip is shown, and the app exits only
     * when it returns false.
     */
    private val exitInterval = DelayInterval(2000)
    private lateinit var binding: ActivityMainBinding
    /**
     * Tab to select after setup or after a trade login; set to the trade tab when a click is
     * intercepted and reset to 0 on "login.success".
     */
    private var pendingPosition = 0
    /**
     * Holds the last trade-offline dialog, so that a new offline broadcast dismisses a showing one
     * before opening another.
     */
    private var tradeLoginDialog: Dialog? = null
    /**
     * Positions are compared against this fixed value 3, so the trade page must sit at that index
     * in the configured menus.
     */
    private val tradeTabIndex = 3

    /**
     * Filled in menu order, so the pager index, the menu position and the list index all refer to
     * the same page.
     */
    private val fragments: MutableList<BaseFragment> = mutableListOf()

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The visible fragment gets the back press first, and the activity handles exit only
            // when onBackClick returns false.
            if (!fragments[binding.mainPager.currentItem].onBackClick()) {
                if (exitInterval.beyond()) {
                    toast(R.string.exit_tips)
                } else {
                    // Two MessageEvent codes are posted over EventBus before exitApp runs.
                    EventBus.getDefault().post(MessageEvent(5))
                    EventBus.getDefault().post(MessageEvent(6))
                    this@MainActivity.exitApp()
                }
            }
        }
    }

    /**
     * Scoped to this activity and carries the navigation visibility, tab position and trade prompt
     * events observed in initData.
     */
    private val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    private val userViewModel: UserViewModel by viewModels {
        ViewModelFactory()
    }

    override fun createContentView(): View {
        binding = ActivityMainBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Each action listed here is handled in onReceive, and an action missing from this list never
     * reaches it.
     */
    override fun getLocalBroadcastActions(): Array<String> {
        return arrayOf(
            "login.success",
            "trade_login.cancel",
            "action.USER_OFFLINE",
            "action.TO_HOME_NAVIGATION",
            "action.CHECK_TRADE_TOKEN",
            "action.TRADE_OFFLINE",
            "action.LOGIN_AGAIN",
        )
    }

    override fun initData() {
        MsgPushManager.initPushService(this) { token: String -> }
        // Shows the bottom menu or sets it to GONE, as the view model directs.
        homeViewModel.isNavShow.observe(this) { show: Boolean ->
            binding.mainMenu.visibility = if (show) View.VISIBLE else View.GONE
        }
        // getEventIfNotHandled returns null once a value has been consumed, so a tab switch is
        // acted on only once even if the observer is attached again.
        homeViewModel.navPosition.observe(this) { event: DzEvent<Int> ->
            val position = event.getEventIfNotHandled()
            if (position != null) {
                showPage(position)
                // Both the pager and the menu are set here, because this request comes from the
                // view model and not from a menu click.
                binding.mainMenu.setDisplayedItem(position)
            }
        }
        homeViewModel.tradePromptType.observe(this) { event: DzEvent<Pair<String, String>> ->
            val singEvent = event.getEventIfNotHandled()
            if (singEvent != null) {
                showTradePrompt(singEvent.first, singEvent.second)
            }
        }
    }

    override fun initViews() {
        // A menu with no tag is passed as an empty string, and the first element of its text pair
        // is cast to String.
        val menus = AppUIConfig.getNavigationMenu(this)
        menus.forEach { item: Menu ->
            fragments.add(
                AppUIConfig.getNavigationPage(
                    item.menuTag ?: "",
                    item.attrs.textPair.first as String
                )
            )
        }
        binding.mainPager.adapter = BaseViewPagerAdapter(supportFragmentManager, fragments)
        // The page limit equals the fragment count, so every page stays alive across tab switches.
        binding.mainPager.offscreenPageLimit = fragments.size
        binding.mainMenu.replaceMenus(menus)
        binding.mainMenu.setScrollVerticallyEnabled(false)
        binding.mainMenu.setOnMenuInterceptListener(object : OnMenuInterceptListener {
            // A true result stops the menu from switching; see shouldInterceptTab.
            override fun onMenuIntercepted(item: Menu, text: String?, position: Int): Boolean {
                return shouldInterceptTab(position)
            }

            override fun onMenuClicked(
                menu: Menu,
                text: String?,
                position: Int,
            ): Boolean {
                // A permitted click goes through showPage, so the fragment visibility callbacks
                // fire.
                showPage(position)
                return true
            }
        })
        // Opens on pendingPosition without animation and shows the same item in the menu.
        binding.mainPager.setCurrentItem(pendingPosition, false)
        binding.mainMenu.setDisplayedItem(pendingPosition)
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // 首页服务
        MainService.startWork(this, Intent().apply {
            putExtra("job_name", "job_main")
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the fragment currently in the pager receives the result.
        val fragment = fragments[binding.mainPager.currentItem]
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.DEBUG.d("MainService", "(" + hashCode() + ")activity=onDestroy()")
        // Stops the work that initViews started through MainService.startWork.
        MainService.stopWork()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        if (intent == null || action == null)
            return
        when (action) {
            "login.success" -> {
                // Example: tapping tab 3 without a session sets pendingPosition to 3, and this
                // broadcast then shows tab 3 if TradeManager reports a trade login. Any other
                // login only resets pendingPosition to 0.
                if (pendingPosition == tradeTabIndex && TradeManager.isTradeLogin()) {
                    showPage(pendingPosition)
                    binding.mainMenu.setDisplayedItem(pendingPosition)
                }
                pendingPosition = 0
            }
            "trade_login.cancel" -> {
                // If trade login is cancelled while the trade tab is showing, the pager falls back
                // to tab 0.
                if (binding.mainPager.currentItem == tradeTabIndex) {
                    showPage(0)
                    binding.mainMenu.setDisplayedItem(0)
                }
                homeViewModel.setShowNavigation(true)
                // When TradeManager reports trade-login-only support, cancelling closes this
                // activity.
                if (TradeManager.isSupportTradeLoginOnly()) {
                    finish()
                }
            }
            "action.LOGIN_AGAIN" -> finish()
            "action.USER_OFFLINE" -> {
                homeViewModel.setShowNavigation(true)
                OfflineDialogActivity.start(
                    this@MainActivity,
                    intent.getStringExtra("key_msg")
                )
            }
            "action.TO_HOME_NAVIGATION" -> {
                // -1 means no tab was requested, so showNavigation is skipped.
                val currentBtnIndex = intent.getIntExtra(
                    "currentBtnIndex",
                    -1
                )
                val action = intent.getStringExtra("action")
                if (currentBtnIndex != -1) {
                    homeViewModel.showNavigation(currentBtnIndex)
                }
                if (!TextUtils.isEmpty(action)) {
                    // The JS callback runs 800 ms later, posted on the menu view.
                    binding.mainMenu.postDelayed({
                        homeViewModel.onJsCallback(action ?: "")
                    }, 800)
                }
            }
            "action.CHECK_TRADE_TOKEN" -> {
                // 仅在应用处于前台时检查
                if (AppUtil.isAppOnForeground(this)) {
                    homeViewModel.checkTradeToken()
                }
            }
            "action.TRADE_OFFLINE" -> {
                homeViewModel.setShowNavigation(true)
                // A missing "key_msg" extra becomes an empty message.
                showTradeOfflineDialog(intent.getStringExtra("key_msg") ?: "")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // An overdue account gets an unread count of 0 instead of a server query.
        if (AccountUtil.isOverdue()) {
            userViewModel.unreadMsgCount.value = 0
        } else {
            userViewModel.queryUnreadNum()
        }
        // The prompt and fund permission checks run again on every resume.
        homeViewModel.checkTradePrompt()
        homeViewModel.queryFundPermission()
    }

    /**
     * 判断是否拦截交易账户登录
     */
    private fun shouldInterceptTab(position: Int): Boolean {
        // 点击交易账户并且未登录交易账号
        if (position == tradeTabIndex && !TradeManager.isTradeLogin()) {
            // Remembered so that "login.success" can open this tab once the trade login completes.
            pendingPosition = tradeTabIndex
            val type: Int = LoginEnterWay.TRADE.type
            PageManager.toLoginPage(this@MainActivity, type)
            // Returning true keeps the menu from selecting the trade tab.
            return true
        }
        return false
    }

    /**
     * 显示页面
     */
    private fun showPage(position: Int) {
        // Switches without animation, then updates fragment visibility to match.
        binding.mainPager.setCurrentItem(position, false)
        updateFragmentVisibility(position)
    }

    /**
     * 更新Fragment可见性状态
     */
    private fun updateFragmentVisibility(shownPosition: Int) {
        // Only fragments whose state changes get a callback. Example: moving from 0 to 2 calls
        // onFragmentShown on fragment 2 and onFragmentHidden on fragment 0, and the others are
        // untouched.
        fragments.forEachIndexed { index, fragment ->
            val isShown = fragment.isFragmentShown
            if (index == shownPosition && !isShown) {
                fragment.onFragmentShown()
            } else if (index != shownPosition && isShown) {
                fragment.onFragmentHidden()
            }
        }
    }

    /**
     * 显示确认提示框的通用方法
     *
     * @param title 标题
     * @param message 提示消息
     * @param confirmText 确认按钮文字
     * @param confirmLink 确认按钮跳转链接（当cornerClick为null时使用）
     * @param cancelText 取消按钮文字
     * @param cancelable 是否可取消关闭
     * @param showCloseBtn 是否显示关闭按钮
     * @param cornerClick 确认按钮自定义回调（非null时优先执行，不执行confirmLink跳转）
     * @param cancelClick 取消按钮自定义回调（非null时优先执行，不执行默认的checkTradePrompt）
     */
    private fun showConfirmDialog(
        title: String?, message: String?, confirmText: String?,
        confirmLink: String?, cancelText: String?,
        messageAllCenter: Boolean, cancelable: Boolean, showCloseBtn: Boolean,
        cornerClick: (() -> Unit)?, cancelClick: (() -> Unit)?,
    ) {
        // Null texts become empty strings, and messageAllCenter picks centered or start-aligned
        // content.
        DialogUtils.showTextDialog(
            context = this,
            title = title ?: "",
            content = message ?: "",
            cancel = cancelText ?: "",
            confirm = confirmText ?: "",
            isCloseShow = showCloseBtn,
            isCancelable = cancelable,
            contentGravity = if (messageAllCenter) Gravity.CENTER else Gravity.START,
            onConfirm = {
                if (cornerClick != null) {
                    // A custom confirm callback replaces the link navigation completely.
                    cornerClick()
                } else if (confirmLink == "trade_modify_pwd") {
                    // "trade_modify_pwd" opens a native page that receives the trade account and
                    // the inverse of messageAllCenter as extras.
                    val extras = Bundle()
                    extras.putString("arg", TradeManager.tradeAccount)
                    extras.putBoolean("arg1", !messageAllCenter)
                    PageManager.toNewPage(this@MainActivity, confirmLink, extras)
                } else {
                    // Any other link, including null mapped to an empty string, is opened as an H5
                    // page.
                    PageManager.toH5Page(this@MainActivity, confirmLink ?: "")
                }
                true
            },
            onCancel = {
                if (cancelClick != null) {
                    cancelClick()
                } else {
                    // With no custom cancel callback, cancelling re-runs checkTradePrompt, and
                    // dismissing the dialog also re-runs it.
                    homeViewModel.checkTradePrompt()
                }
            },
            onDismissListener = {
                homeViewModel.checkTradePrompt()
            },
        )
    }

    /**
     * 显示交易账户下线的弹窗
     */
    private fun showTradeOfflineDialog(message: String?) {
        // Only one offline dialog is kept at a time: a showing one is dismissed and the reference
        // cleared.
        if (tradeLoginDialog != null && tradeLoginDialog!!.isShowing) {
            tradeLoginDialog!!.dismiss()
            tradeLoginDialog = null
        }
        // Example: in normal mode on tab 0 this is true, so the dialog can be cancelled and its
        // text is centered. On tab 3, or in trade-login-only mode, it cannot be cancelled and its
        // text is start-aligned.
        val showPage: Boolean =
            !TradeManager.isSupportTradeLoginOnly() && binding.mainPager.getCurrentItem() != tradeTabIndex
        // Cancelling sends "trade_login.cancel", which onReceive handles by leaving the trade tab
        // and showing the navigation again.
        tradeLoginDialog = DialogUtils.showTextDialog(
            context = this@MainActivity,
            title = getString(R.string.tips),
            content = message ?: "",
            confirm = getString(R.string.login_again),
            isCloseShow = false,
            isCancelable = showPage,
            contentGravity = if (showPage) Gravity.CENTER else Gravity.START,
            onConfirm = {
                PageManager.toLoginPage(this@MainActivity, LoginEnterWay.TRADE.type)
                true
            },
            onCancel = { AppUtil.sendLocalBroadcast(this@MainActivity, "trade_login.cancel") },
        )
    }

    /**
     * 显示交易弹窗提示的方法
     *
     * @param type 提示类型
     * @param data hint 提示
     */
    private fun showTradePrompt(type: String, data: String) {
        // The message stays empty for any type that no branch matches, and the check before
        // showConfirmDialog then skips the dialog.
        var message: String? = ""
        var confirmText: String? = ""
        var confirmLink: String? = ""
        var cancelable: Boolean = true
        val isEManager: Boolean = TradeManager.isEnterpriseInvestor()
        var cornerClick: (() -> Unit)? = null
        val title = getString(R.string.tips)
        when (type) {
            PromptCode.ID_EXPIRED.code -> {
                message = getString(R.string.hint_id_expired)
                confirmText = getString(R.string.confirm_id_update_now)
                confirmLink = H5Config.getUrlById("/online-business-hall/update-certificate.html")
            }

            PromptCode.RISK_ASSESSMENT_EXPIRED.code -> {
                message = getString(R.string.hint_risk_assessment_expired)
                confirmText = getString(R.string.confirm_risk_assessment_update_now)
                confirmLink = H5Config.getUrlById("/online-business-hall/risk-evaluation.html")
                // Enterprise investors get a plain confirm button that re-runs checkTradePrompt
                // instead of opening the evaluation page, and cancelable becomes false.
                if (isEManager) {
                    message = getString(R.string.hint_risk_assessment_expired_e)
                    confirmText = getString(R.string.text_dialog_confirm)
                    cancelable = false
                    cornerClick = {homeViewModel.checkTradePrompt()}
                }
            }

            PromptCode.PI_EXPIRED_NONE.code, PromptCode.PI_EXPIRING_SOON.code, PromptCode.PI_EXPIRED.code -> {
                // Enterprise investors see the same message for all three PI codes; other
                // investors get one message per code.
                message = if (isEManager) {
                    getString(R.string.hint_pi_authorize_expired_e)
                } else if (type == PromptCode.PI_EXPIRED_NONE.code) {
                    getString(R.string.hint_pi_not_authorize)
                } else if (type == PromptCode.PI_EXPIRING_SOON.code) {
                    getString(R.string.hint_pi_authorize_expiring_soon)
                } else {
                    getString(R.string.hint_pi_authorize_expired)
                }
                confirmText = getString(R.string.confirm_pi_authorize_now)
                confirmLink = H5Config.getUrlById("/online-business-hall/pi-certification.html")
                // As in the risk branch, enterprise investors confirm without navigating, and
                // cancelable is set to false.
                if (isEManager) {
                    confirmText = getString(R.string.text_dialog_confirm)
                    cancelable = false
                    cornerClick = {homeViewModel.checkTradePrompt()}
                }
            }
        }

        if (message != "") {
            // cancelable is passed as messageAllCenter, so it controls centering: enterprise
            // investors get start-aligned text, and everyone else gets centered text.
            showConfirmDialog(
                title = title,
                message = message,
                confirmText = confirmText,
                confirmLink = confirmLink,
                cancelText = getString(R.string.common_cancel),
                messageAllCenter = cancelable,
                cancelable = false, // 两种情况都不可取消
                showCloseBtn = true,
                cornerClick = cornerClick, // 企业投资者时自定义处理
                cancelClick = null, // 使用默认（checkTradePrompt）
            )
        }
    }
}
