/*
 * Hosts the login fragments in a navigation host and turns the view model's destCode, errorMsg and
 * isLoading values into navigation, toasts and a loading dialog. readBundle sets enterWay from the
 * "what" extra, and initViews passes it to the view model, so the extra only reaches it if
 * readBundle runs first. enterWay, together with the visitor flags, decides whether back press and
 * a "login.success" broadcast just close this screen, open the main page or exit the app. At most
 * one loading dialog is held, in loadingDialog.
 */
package net.valvarex.app.login.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.navigation.NavigationView
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseActivity
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.ActivityLoginBinding
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.viewmodel.BaseLoginViewModel
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.utils.AppUtil
import net.valvarex.app.widget.LoadingDialog
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.ext.exitApp
import net.valvarex.common.ext.showNormalDialog
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.onLoginSuccess
import net.valvarex.toolkit.DelayInterval
import net.valvarex.toolkit.common.MessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * 登录Activity
 */
@Suppress("DEPRECATION")
class BaseLoginActivity : BaseActivity() {

    private lateinit var binding: ActivityLoginBinding

    /**
     * Stays LAUNCH when no bundle arrives; a bundle without "what" also yields LAUNCH.
     */
    private var enterWay: Int = LoginEnterWay.LAUNCH.type

    private var bundle: Bundle? = null
    private var navHostFragment: Fragment? = null
    private var navController: NavController? = null
    private var loadingDialog : AlertDialog? = null
    /**
     * Gates the exit path in handleBackPress: while beyond() returns true, a press only shows a
     * toast.
     */
    private val backPressInterval = DelayInterval(2000L)

    /**
     * 创建回退事件监听
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    /**
     * 创建ViewModel的工厂
     */
    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory()
    }

    private fun onCloseClick(view: View) {
        // The close button calls onCloseIntercept with no argument, while back press passes true.
        // A true result skips the exit dialog.
        if (getLoginViewModel().onCloseIntercept()) {
            return
        }
        getString(R.string.dialog_exit_tips).showNormalDialog(
            context = this,
            confirm = ::onExitConfirm,
            cancel = ::onExitCancel
        )
    }

    /**
     * 退出弹窗确定事件
     */
    private fun onExitConfirm() {
        // Posts the same two events as the exit path in handleBackPress, and in the same order,
        // before finishing.
        EventBus.getDefault().post(
            MessageEvent(
                5
            )
        )
        EventBus.getDefault().post(
            MessageEvent(
                6
            )
        )
        finish()
    }

    /**
     * 退出弹窗取消事件
     */
    private fun onExitCancel() {

    }

    companion object {

        /**
         * 打开登录界面
         */
        fun startActivity(context: Context, type: Int, bundle: Bundle? = null) {
            // NEW_TASK lets a non-Activity context start this screen. A caller's bundle is changed
            // in place, and any "what" already in it is overwritten by type.
            val intent = Intent(context, BaseLoginActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val mBundle = bundle ?: Bundle()
                mBundle.putInt("what", type)
                putExtras(mBundle)
            }
            context.startActivity(intent)
        }

        /**
         * Opens the main page, then finishes so the login screen is not left behind it.
         */
        private fun toMainPageFromVisitor(activity: BaseLoginActivity) {
            PageManager.toMainPage(activity)
            activity.finish()
        }

        private fun toMainPageFromLogin(activity: BaseLoginActivity) {
            PageManager.toMainPage(activity)
            activity.finish()
        }

    }

    /**
     * 展示加载弹窗
     */
    private fun showLoading(){
        // Showing again while a dialog is held does nothing, so repeated isLoading=true values
        // never stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoginDialog(this)
        }
    }


    /**
     * 隐藏加载弹窗
     */
    private fun dismissLoading(){
        loadingDialog?.dismiss()
        // Clearing the field lets the next showLoading create a new dialog and makes repeated
        // dismissal harmless.
        loadingDialog = null
    }

    /**
     * Created lazily through ViewModelFactory on first access, and survives configuration changes
     * like any viewModels-scoped model.
     */
    private val viewModel: BaseLoginViewModel by viewModels {
        createViewModelFactory()
    }

    /**
     * 获取登录ViewModel
     */
    private fun getLoginViewModel() = viewModel

    /**
     * 获取当前的界面
     */
    private fun getCurrentFragment(): BaseFragment? {
        // Returns the child of the nav host whose id equals the current destination id. Returns
        // null if the host is missing, nothing matches, or the match is not a BaseFragment.
        val currentDestinationId = navController?.currentDestination?.id
        val fragments = navHostFragment?.childFragmentManager?.fragments ?: return null
        for (fragment in fragments) {
            if (fragment?.id == currentDestinationId && fragment is BaseFragment) {
                return fragment
            }
        }
        return null
    }

    /**
     * 处理点击回退键事件
     * 1、如果当前页面配置了返回按钮处理事件，那么就跳过
     * 2、首次启动应用进入，连续点击返回键关闭APP
     * 3、从退出登录进入且未开启游客模式时，同样连续点击返回键关闭APP
     * 4、其他情况点击返回键直接关闭页面，回到调用者页面
     */
    private fun handleBackPress() {
        // The view model gets the first chance to consume the press; true stops all default
        // handling.
        if (getLoginViewModel().onCloseIntercept(true)) {
            return
        }
        // 首次启动或退出登录（未开启游客模式）进入登录页面
        if (enterWay == LoginEnterWay.LAUNCH.type ||
            (enterWay == LoginEnterWay.LOGOUT.type &&
                    !AppManager.isVisitorEnable)) {
            // 是否超过连续点击的间隔
            if (backPressInterval.beyond()) {
                // The activity stays open; only the toast is shown.
                toast(R.string.exit_tips)
                return
            }
            // 此返回键点击可退出整个APP
            EventBus.getDefault().post(MessageEvent(5))
            EventBus.getDefault().post(MessageEvent(6))
            finish()
            exitApp()
            return
        }
        // 关闭登录界面，直接回到调用者页面。
        finish()
    }

    /**
     * Only "login.success" is registered, and that is the only action onReceive handles.
     */
    override fun getLocalBroadcastActions() : Array<String> {
        return arrayOf("login.success")
    }

    /**
     * 创建内容界面
     *
     * @return 内容界面对象
     */
    override fun createContentView(): View {
        binding = ActivityLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // 0 closes the dialog and runs onLoginSuccess(false); 100 broadcasts "trade_login.cancel"
        // and finishes; 200 just finishes. Any other code is ignored.
        getLoginViewModel().destCode.observe(this) { code ->
            when (code) {
                0 -> {
                    dismissLoading()
                    onLoginSuccess(false)
                }
                100 -> {
                    AppUtil.sendLocalBroadcast(this, "trade_login.cancel")
                    finish()
                }
                200 -> {
                    finish()
                }
            }
        }
        getLoginViewModel().errorMsg.observe(this) { error ->
            toast(error)
        }
        getLoginViewModel().isLoading.observe(this) {
            if (it) showLoading()
            else dismissLoading()
        }
        // Runs after all three observers are attached.
        getLoginViewModel().checkRegionList()
    }

    /**
     * 初始化相关视图
     */
    override fun initViews() {
        val navView: NavigationView = findViewById(R.id.nav_view)
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        navController = findNavController(R.id.nav_host_fragment)
        // The non-null assertion holds because navController was assigned on the line above.
        navView.setupWithNavController(navController!!)
        getLoginViewModel().setLoginEnterWay(enterWay)
        // 同时还需要根据是否游客进来的来决定显示不显示关闭按钮
        binding.loginCloseIvId.visibility = if (LoginRepository.isVisitor && !AppManager.appSetting.isVisitorEnable) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.loginCloseIvId.setOnClickListener(::onCloseClick)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * 页面返回结果时，转发给当前显示的Fragment处理
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the activity's own handling, the result goes to the fragment found by
        // getCurrentFragment, if any.
        getCurrentFragment()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any dialog still held so it does not outlive the activity.
        dismissLoading()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when(intent?.action) {
            "login.success" -> {
                // LAUNCH always opens the main page. VISITOR_TO_SERVICE opens it only when visitor
                // mode is off and otherwise just finishes. Every other entry way finishes.
                // Navigation is posted 100 ms later on the close button's view, after the dialog
                // is dismissed.
                when (enterWay) {
                    LoginEnterWay.LAUNCH.type -> {
                        dismissLoading()
                        binding.loginCloseIvId.postDelayed(
                            { toMainPageFromLogin(this) },
                            100
                        )
                    }
                    LoginEnterWay.VISITOR_TO_SERVICE.type -> {
                        if (!AppManager.isVisitorEnable) {
                            dismissLoading()
                            binding.loginCloseIvId.postDelayed(
                                { toMainPageFromVisitor(this) },
                                100
                            )
                        } else {
                            finish()
                        }
                    }
                    else -> {
                        finish()
                    }
                }
            }
        }
    }

    override fun readBundle(bundle: Bundle?) {
        this.bundle = bundle
        // 获取从何处而来
        bundle?.getInt("what", LoginEnterWay.LAUNCH.type)?.let {
            enterWay = it
        }
    }

}
