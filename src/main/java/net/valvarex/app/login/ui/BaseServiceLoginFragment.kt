/*
 * Base for login screens: it puts a subclass's own login form inside a shared layout that also has
 * WeChat and Facebook buttons. initLayout binds that layout, wires the buttons and registers a
 * local broadcast receiver for WeChat auth results. It then inflates the child form through
 * getChildLayoutResourceId and initChildViews and observes ThirdPartyLoginViewModel. The WeChat
 * code from the broadcast goes to the view model, whose LiveData drives navigation, error toasts
 * and a "recent" marker. onDestroy unregisters the receiver.
 */
package net.valvarex.app.login.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentBaseLoginBinding
import net.valvarex.app.entity.ThirdParty
import net.valvarex.app.login.initTestSwitch
import net.valvarex.app.login.toPage
import net.valvarex.app.login.viewmodel.ThirdPartyLoginViewModel
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.common.isPackageExist
import net.valvarex.common.manager.AppManager
import net.valvarex.toolkit.BroadcastRegister
import net.valvarex.toolkit.DelayInterval

abstract class BaseServiceLoginFragment : BaseFragment() {

    override fun getLayoutResource(): Int = R.layout.fragment_base_login
    abstract fun onOneKeyLoginEnable(isEnable: Boolean)

    /**
     * Throttle for the Facebook button: a tap goes on only when beyond() returns true.
     */
    private val clickInterval = DelayInterval(500)

    /**
     * Assigned in initLayout; getRootLayout and the listeners throw
     * UninitializedPropertyAccessException if used before that.
     */
    lateinit var binding : FragmentBaseLoginBinding

    abstract fun getChildLayoutResourceId(): Int

    abstract fun initChildViews(view: View)

    /**
     * Scoped to this fragment and built by ViewModelFactory on first access.
     */
    private val thirdPartyViewModel : ThirdPartyLoginViewModel by viewModels {
        ViewModelFactory()
    }

    private var oauthReceiver : BroadcastRegister? = null


    fun getRootLayout(): View = binding.baseLoginRoot

    /**
     * Defaults to false, so unless a subclass overrides it, both third-party buttons only show the
     * protocol hint.
     */
    open fun isProtocolChecked() = false

    /**
     * When AppManager reports one-key login disabled, the subclass is told through
     * onOneKeyLoginEnable(false).
     */
    fun checkOneKeyLogin(isCheckOnly: Boolean = false) {
        if (!AppManager.isOneKeyLoginEnable) {
            onOneKeyLoginEnable(false)
            return
        }
    }

    override fun initLayout(view: View?) {
        // On a null view the method returns early, so binding and oauthReceiver stay unset.
        if (view == null) return
        binding = FragmentBaseLoginBinding.bind(view)

        view.initTestSwitch()

        binding.loginThirdPartyLayoutId.visibility = if (AppManager.appSetting.hasThirdPartyLogin) View.VISIBLE else View.GONE
        prepareLayout()
        binding.loginWechatIvId.setOnClickListener {
            if (!isProtocolChecked()) {
                toast(getProtocolUncheckHint())
                return@setOnClickListener
            }
            loginWithWechat()
        }

        binding.loginFacebookIvId.setOnClickListener {
            if (!isProtocolChecked()) {
                toast(getProtocolUncheckHint())
                return@setOnClickListener
            }
            if (clickInterval.beyond()) {
                checkFacebookInstalled()
            }
        }

        //登录微信
        oauthReceiver = BroadcastRegister.registerLocal(context, { _, intent ->
            when (intent.action) {
                "wechat_oauthed" -> {
                    // A missing "data" extra becomes an empty string and is still sent to the view
                    // model.
                    val wechatCode = intent.getStringExtra("data") ?: ""
                    thirdPartyViewModel.loginByThirdParty(wechatCode, ThirdParty.WX)
                }
            }
        }, "wechat_oauthed")

        // The view is inflated without a parent, so its XML root layout params are dropped; the
        // next line sets them before addView.
        val layout = LayoutInflater.from(context).inflate(getChildLayoutResourceId(), null)
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initChildViews(layout)
        binding.serviceLoginLayoutId.addView(layout)

        // 0: WeChat, 1: Facebook
        thirdPartyViewModel.recentThirdParty.observe(this, Observer {
            // Markers are only ever made visible here, and values other than 0 and 1 are ignored.
            when (it) {
                0 -> {
                    binding.loginRecentWechatId.visibility = View.VISIBLE
                }
                1 -> {
                    binding.loginRecentFacebookId.visibility = View.VISIBLE
                }
            }
        })

        // Each destination code from the view model goes to toPage for navigation.
        thirdPartyViewModel.destCode.observe(this, Observer {
            toPage(it)
        })

        thirdPartyViewModel.errorMsg.observe(this, Observer {
            toast(it)
        })
        // This is called after the observers are attached, so its result reaches the recent-login
        // marker.
        thirdPartyViewModel.getRecentThirdPartyType()
    }

    private fun loginWithWechat() {
    }

    fun getProtocolUncheckHint(): String = getString(R.string.login_require_protocol_agreement)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The safe call covers an early return from initLayout, which leaves the receiver null;
        // unregistering happens before super.onDestroy.
        oauthReceiver?.unregisterLocal()
        super.onDestroy()
    }

    private fun prepareLayout() {
    }

    private fun checkFacebookInstalled() {
        // When isPackageExist reports false for these Facebook package names, the not-installed
        // hint is shown.
        val isInstall = context.isPackageExist(
            "com.facebook.orca",
            "com.facebook.katana",
            "com.example.facebook",
            "com.facebook.android"
        )
        if (!isInstall) {
            toast(R.string.hint_fb_not_install)
        }
    }
}
