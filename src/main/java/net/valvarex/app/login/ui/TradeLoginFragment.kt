/*
 * Runs the trade-account login screen: it fills the account field from saved accounts or
 * auto-fill, enables the login button once both fields have text, and sends the credentials to
 * TradeLoginViewModel. The fragment observes LiveData from its own TradeLoginViewModel and from an
 * activity-scoped BaseLoginViewModel, which holds the loading and protocol-checkbox state shared
 * across the activity. After login, destCode decides where to go: a non-zero code navigates at
 * once, while zero is parked in pendingDestCode until tradePrompt reports no further prompts.
 * Biometric login reads the stored password for the typed account and starts the login after
 * BiometricPrompt succeeds. binding is assigned in initLayout and every observer in initData reads
 * it, so initLayout has to run first.
 */
package net.valvarex.app.login.ui

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import net.valvarex.app.R
import net.valvarex.app.base.callback.Callback
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentTradeAccountLoginBinding
import net.valvarex.app.entity.UserLoginItem
import net.valvarex.app.login.Page
import net.valvarex.app.login.addLoginProtocol
import net.valvarex.app.login.initTestSwitch
import net.valvarex.app.login.isServiceLogin
import net.valvarex.app.login.navigate
import net.valvarex.app.login.showForgetTradePwdHintDialog
import net.valvarex.app.login.showPromptDialog
import net.valvarex.app.login.toPage
import net.valvarex.app.login.viewmodel.BaseLoginViewModel
import net.valvarex.app.login.viewmodel.TradeLoginViewModel
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.BiometricHelper
import net.valvarex.common.bindDropDown
import net.valvarex.common.bindInputWatch
import net.valvarex.common.getOldTradePwdFilter
import net.valvarex.common.readPwd
import net.valvarex.common.withDefault
import net.valvarex.common.config.APIConfig
import net.valvarex.common.config.H5Config
import net.valvarex.common.ext.addCustomServiceTel
import net.valvarex.common.ext.onSingleClick
import net.valvarex.common.ext.setKeepVisibleInScreen
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.ServerManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.harvest.entity.TradePrompt
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.log.LogUtils

/**
 * 交易账号登录
 */
class TradeLoginFragment : BaseFragment() {
  /**
   * Assigned in initLayout; reading it before then throws UninitializedPropertyAccessException.
   */
  private lateinit var binding: FragmentTradeAccountLoginBinding
  /**
   * Created on the first one-click biometric tap and kept, so onActivityResult can forward results
   * to the same instance.
   */
  private var biometricHelper: BiometricHelper? = null
  /**
   * Scoped to this fragment, so its state is dropped together with the fragment.
   */
  private val tradeViewModel: TradeLoginViewModel by viewModels { ViewModelFactory() }
  /**
   * Scoped to the activity, so loading and protocol state are shared with the other login
   * fragments hosted there.
   */
  private val baseViewModel: BaseLoginViewModel by activityViewModels { ViewModelFactory() }

  /**
   * Pushes user checkbox changes into the shared LiveData; the isProtocolCheck observer detaches
   * it while syncing so the two do not feed each other.
   */
  private val protocolCheckListener =
    CompoundButton.OnCheckedChangeListener { _, isChecked -> baseViewModel.isProtocolCheck.value = isChecked }

  /**
   * -1 means no navigation is waiting; 0 is stored when destCode arrives as 0 and is consumed once
   * tradePrompt emits null.
   */
  private var pendingDestCode: Int = -1

  /**
   * Trade accounts come first, marked mode 2 and not deletable, followed by history entries not
   * already among them. Example: trade accounts [A, B] and history [B, C] give [A, B, C], with B
   * taken from the trade accounts.
   */
  private fun showTradeAccountDropDown(historyList: List<UserLoginItem>) {
    val uniformUserInfo = AccountUtil.getUniformUserInfo(context)
    val displayList = mutableListOf<UserLoginItem>()
    // 将交易账号加入
    uniformUserInfo?.tradeAccounts?.forEach { displayList.add(UserLoginItem(it, mode = 2, isDeletable = false)) }
    // 将历史账号加入
    historyList.forEach {
      // 跳过交易账号
      if (uniformUserInfo?.tradeAccounts?.contains(it.account) == true) {
        return@forEach
      }
      displayList.add(it)
    }

    // With an empty list no dropdown is bound, so the arrow keeps whatever visibility it had
    // before.
    if (displayList.isNotEmpty()) {
      binding.tradeAccMoreTvId.visibility = if (displayList.isNotEmpty()) View.VISIBLE else View.GONE
      val fondIcon = UIUtils.getDrawableByAttr(
        context,
        R.attr.login_switch_account_fond_icon
      )
      val icon = UIUtils.getDrawableByAttr(context, R.attr.login_switch_account_icon)
      // onDelete receives an index into displayList; onSelect fills the field and re-checks the
      // biometric button; the two icons show whether the list is open.
      binding.tradeAccMoreTvId.bindDropDown(
        binding.tradeAccDividerId,
        displayList,
        binding.tradeAccEtId.text.toString(), binding.tradeAccEtId,
        onDelete = {
          tradeViewModel.deleteLoginHistory(displayList[it].account)
        },
        onSelect = {
          val selectedAccount = it.account
          binding.tradeAccEtId.setText(selectedAccount)
          // 更新快捷登录按钮状态
          this.updateBiometricButton(selectedAccount)
        },
        onDropDownShown = {
          binding.tradeAccMoreTvId.setCompoundDrawablesWithIntrinsicBounds(null, null, fondIcon, null)
        },
        onDismiss = {
          binding.tradeAccMoreTvId.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
        }
      )
    }
  }

  /**
   * 初始账号切换时，刷新快捷登录按钮状态
   */
  private fun updateBiometricButton(selectAccount: String) {
    // 指纹快捷登录按钮
    if (TradeManager.isTradeLogin() && AppManager.appSetting.isBiometricEnable
      && selectAccount == TradeManager.tradeAccount
    ) {
      // 1：已开启指纹登录
      if (AccountUtil.getBiometricType(context, selectAccount) != 1) {
        // The button shows only for the account currently logged in, with biometrics enabled in
        // the app settings and not yet switched on for this account (type other than 1), and then
        // only if the one-key setting allows it.
        binding.tvOneClickBiometric.isVisible = AppManager.appSetting.isOneKeyOpenBiometricEnable
      } else binding.tvOneClickBiometric.isGone = true
    } else binding.tvOneClickBiometric.isGone = true
  }

  /**
   * Only BIOMETRIC_SUCCESS opens the prompt. NONE_ENROLLED resets the stored biometric type of the
   * typed account to 0, so it stops counting as a biometric login. Every other result is only
   * logged.
   */
  private fun checkBiometricStatus() {
    val biometricManager = BiometricManager.from(context)
    val cannotAuth = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
    when (cannotAuth) {
      BiometricManager.BIOMETRIC_SUCCESS -> { //用户可以进行生物身份验证
        LogUtils.DEBUG.d("TradeLoginFragment", "应用可以进行生物识别技术进行身份验证")
        showBiometricPrompt()
        // Protocol agreement is set before the user answers the prompt; onAuthenticationError sets
        // it back to false.
        baseViewModel.setProtocolStatus(true)
      }

      BiometricManager.BIOMETRIC_STATUS_UNKNOWN -> { // 未知？
        LogUtils.DEBUG.d("未知状态")
      }

      BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED ->
        LogUtils.DEBUG.d("该版本不支持生物识别")

      BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
        // 用户没有录入指纹或者指纹不可用
        LogUtils.DEBUG.d("TradeLoginFragment", "用户没有录入生物识别数据")
        // 更新快捷登录状态
        AccountUtil.saveBiometricType(context, binding.tradeAccEtId.text.toString(), 0)
      }

      BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> {
        // 需要安全更新
        LogUtils.DEBUG.d("需要安全更新后才可使用生物识别")
      }

      BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
        LogUtils.DEBUG.d("生物识别功能当前不可用")
      }

      BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> LogUtils.DEBUG.d("该设备上没有搭载可用的生物特征功能")
    }
  }

  /**
   * An empty history hides the dropdown arrow instead of building an empty list.
   */
  private fun handleAccountHistory(historyList: List<UserLoginItem>) {
    // 处理账号历史信息
    if (historyList.isNotEmpty()) {
      showTradeAccountDropDown(historyList)
    } else binding.tradeAccMoreTvId.isGone = true
  }

  private fun checkSubmitButtonState() {
    // Any earlier error text is cleared on every edit of either field.
    binding.tradeErrorTvId.text = ""
    // 检查登录按钮是否可用
    val account = binding.tradeAccEtId.text.toString()
    val pwd = binding.tradePwdEtId.text.toString()
    binding.tradeLoginBtnId.isEnabled = !TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)
  }

  /**
   * The forced change has no cancel button and cannot be dismissed. The optional change offers
   * "next time", which calls checkLoginPrompt again so the next prompt, or null, arrives through
   * tradePrompt. Other codes show nothing. An empty message falls back to the default text.
   */
  private fun showTradePrompt(promptType: String?, message: String?) {
    when (promptType) {
      TradePrompt.NEED_CHANGE_PWD_FORCE.code -> {
        context.showPromptDialog(
          title = getString(R.string.title_modify_trade_pwd),
          content = message.withDefault(getString(R.string.content_modify_trade_pwd)),
          confirm = getString(R.string.modify_trade_pwd_now),
          path = "trade_modify_pwd",
          isCancelShow = false,
          isCancelable = false,
          isCloseShow = false
        )
      }

      TradePrompt.NEED_CHANGE_PWD.code -> {
        context.showPromptDialog(
          title = getString(R.string.title_modify_trade_pwd),
          content = message.withDefault(getString(R.string.content_modify_trade_pwd)),
          confirm = getString(R.string.modify_trade_pwd_now),
          path = "trade_modify_pwd",
          cancel = getString(R.string.modify_trade_pwd_next_time),
          isCloseShow = false,
          onCancel = {
            tradeViewModel.checkLoginPrompt()
          }
        )
      }
    }
  }

  /**
   * 是否同意协议，true：代表同意或不用同意
   */
  private fun checkProtocolAgreed(): Boolean {
    // The agreement is only required while the protocol row is visible.
    if (binding.tradeLoginProtocolId.root.isVisible) {
      if (!binding.tradeLoginProtocolId.loginProtocolCbId.isChecked) {
        toast(getString(R.string.login_require_protocol_agreement))
        return false
      }
    }
    return true
  }

  /**
   * 判断指纹是否可用
   * true：可用， false：不可用
   */
  private fun isFingerprintHardwareAvailable(): Boolean {
    // Checks only that the hardware exists, not that anything is enrolled; enrolment is checked
    // later by checkBiometricStatus.
    return FingerprintManagerCompat.from(context).isHardwareDetected
  }

  /**
   * The success path logs in the same way as the login button, but with the password saved for the
   * typed account instead of the password field. A failed match only shows a toast, while an error
   * also withdraws protocol agreement.
   */
  private fun showBiometricPrompt() {
    val promptInfo = BiometricPrompt.PromptInfo.Builder()
      .setTitle(getString(R.string.verify_open_fingerprint_prompt_title))
      .setNegativeButtonText(getString(R.string.common_cancel))
      .build()
    val biometricPrompt = BiometricPrompt(this, object : BiometricPrompt.AuthenticationCallback() {

      override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)
        LogUtils.DEBUG.d("TradeLoginFragment", "Authentication error:[$errorCode, $errString]")
        toast(errString.toString())
        baseViewModel.setProtocolStatus(false)
      }

      override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()
        LogUtils.DEBUG.d("TradeLoginFragment", "onAuthenticationFailed()")
        toast(getString(R.string.verify_biometric_finger_failed_login))
      }

      override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        LogUtils.DEBUG.d("TradeLoginFragment", "生物识别验证通过：$result")
        // 读取账号密码
        baseViewModel.isLoading.value = true
        val account = binding.tradeAccEtId.text.toString()
        val pwd = account.readPwd()
        tradeViewModel.loginTrade(account, pwd)
      }
    })
    biometricPrompt.authenticate(promptInfo)
  }

  override fun getLayoutResource() = R.layout.fragment_trade_account_login

  private fun loadCustomerService() {
    AppManager.fetchCustomServicePhones(context) {
      if (it.isNotEmpty()) {
        // Only the first phone number is shown, even when several are returned.
        binding.tlCustomerServiceRv.addCustomServiceTel(it.subList(0, 1))
      }
    }
  }

  private fun setupProtocol() {
    binding.tradeLoginProtocolId.loginProtocolTitleId.addLoginProtocol { _, name, url ->
      PageManager.toH5Page(context, url, name)
    }
    binding.tradeLoginProtocolId.loginProtocolCbId.setOnCheckedChangeListener(protocolCheckListener)
  }

  override fun initData() {
    // Diagnostic text; when ipInfo is null, the string concatenation writes "null" for each
    // missing value.
    binding.areCodeMesageTvId.text =
      "公网ip" + ServerManager.ipInfo?.ip + "," + "IpConfigManager" + "匹配结果: 城市=" + ServerManager.ipInfo?.city + ", 省份=" + ServerManager.ipInfo?.province + ", 服务器=" + ServerManager.ipInfo?.serverUrl + ", 路由=" + ServerManager.ipInfo?.tradeRoute
    // Any error ends loading; an empty message leaves the previous error text in place.
    tradeViewModel.errorMsg.observe(this) {
      baseViewModel.isLoading.value = false
      if (!TextUtils.isEmpty(it)) {
        binding.tradeErrorTvId.text = it
      }
    }
    tradeViewModel.accountHistoryList.observe(this) { handleAccountHistory(it) }
    // The event is consumed once; the field is cleared only if it still holds the deleted account.
    tradeViewModel.deleteEvent.observe(this) {
      it?.getEventIfNotHandled()?.let { item ->
        if (binding.tradeAccEtId.text.toString() == item.account) {
          binding.tradeAccEtId.setText("")
        }
      }
    }

    tradeViewModel.navigateTo.observe(this) {
      it.getEventIfNotHandled()?.let { page ->
        navigate(page, Page.TradeLogin)
      }
    }
    tradeViewModel.isProtocolShow.observe(this) {
      if (it) {
        binding.tradeLoginProtocolId.root.isVisible = true
      } else {
        binding.tradeLoginProtocolId.root.isGone = true
      }
    }
    // Fills the field only when it is empty so typed input is kept, then runs checkLoginWay, which
    // may open the biometric prompt without a tap.
    tradeViewModel.autoFillAccount.observe(this) { account ->
      if (!TextUtils.isEmpty(account)) {
        if (binding.tradeAccEtId.text.toString() == "") {
          binding.tradeAccEtId.setText(account)
          // In debug builds, the TEST01 account also gets its password field filled.
          if (APIConfig.getBuildType() == "debug" && account == "TEST01") {
            binding.tradePwdEtId.setText("PASSWORD_PLACEHOLDER")
          }

          this@TradeLoginFragment.checkLoginWay()

          // 更新快捷登录按钮状态
          this@TradeLoginFragment.updateBiometricButton(account!!)
        }
      }
    }
    // A non-zero code opens that page at once with "arg" = true. Zero is parked and
    // checkLoginPrompt is called; the tradePrompt observer finishes the navigation.
    tradeViewModel.destCode.observe(this) {
      baseViewModel.isLoading.value = false
      if (it != 0) {
        val bundle = Bundle()
        bundle.putBoolean("arg", true)
        toPage(it!!, bundle)
      } else {
        pendingDestCode = it
        tradeViewModel.checkLoginPrompt()
      }
    }

    // The listener is removed while isChecked is set, so the programmatic change is not written
    // back into the LiveData and does not trigger this observer again.
    baseViewModel.isProtocolCheck.observe(this) {
      binding.tradeLoginProtocolId.loginProtocolCbId.setOnCheckedChangeListener(null)
      binding.tradeLoginProtocolId.loginProtocolCbId.isChecked = it
      binding.tradeLoginProtocolId.loginProtocolCbId.setOnCheckedChangeListener(protocolCheckListener)
    }

    // A non-null pair shows a dialog; null means no prompts remain, so a parked 0 is opened and
    // reset to -1, and later nulls do not navigate again.
    tradeViewModel.tradePrompt.observe(this) {
      if (null != it) {
        showTradePrompt(it.first, it.second)
      } else if (pendingDestCode == 0) {
        val bundle = Bundle()
        bundle.putBoolean("arg", true)
        toPage(pendingDestCode, bundle)
        pendingDestCode = -1
      }
    }

    // The result arrives through the accountHistoryList observer above.
    tradeViewModel.getLoginHistory()
  }

  override fun initLayout(view: View?) {
    // A null view returns before binding is set, so any later access to binding fails.
    view ?: return
    binding = FragmentTradeAccountLoginBinding.bind(view)
    view.initTestSwitch()

    // Focus callback type 0 re-evaluates the biometric button for the typed account; AllCaps
    // upper-cases account input.
    binding.tradeAccEtId.bindInputWatch(binding.tradeAccClearIvId, onFocusCallback = Callback { type, _ ->
      if (type == 0) {
        // 根据账号输入控制快捷登录按钮是否可见
        updateBiometricButton(binding.tradeAccEtId.text.toString())
      }
    }, inputFilter = InputFilter.AllCaps(), counting = {
      checkSubmitButtonState()
    })

    binding.tradePwdEtId.bindInputWatch(binding.tradePwdClearIvId, binding.tradePwdShowIvId, counting = {
      checkSubmitButtonState()
    })

    binding.tlForgetPwdTvId.isVisible = AppManager.appSetting.isForgetTradePwdEnable
    binding.tlForgetPwdTvId.setOnClickListener {
      context.showForgetTradePwdHintDialog {}
    }

    /**
     * 登录/切换账号关联
     */
    val page: Page
    // Outside service login, the target comes from the launch setting, and the no-account hint is
    // hidden when that target is OpenAccount. In service login, the hint is hidden and the target
    // falls back to Welcome when opening accounts is disabled.
    if (!context.isServiceLogin()) {
      page = AppManager.appSetting.tradeLoginSwitchToAtLaunch
      binding.noAccountHint.isVisible = page != Page.OpenAccount
    } else {
      binding.noAccountHint.isGone = true
      page = if (AppManager.appSetting.isOpenAccountEnable) {
        AppManager.appSetting.tradeLoginSwitchTo
      } else Page.Welcome
    }
    // Any page other than these three gives an empty title, which hides the link below.
    val title: String = when (page) {
      Page.OpenAccount -> {
        getString(R.string.login_no_account_and_create)
      }

      Page.PwdLogin -> {
        getString(R.string.login_switch_account_login)
      }

      Page.CodeLogin -> {
        getString(R.string.login_switch_code_login)
      }

      else -> {
        ""
      }
    }
    binding.tlToOaTvId.isVisible = AppManager.appSetting.isTradeLoginSwitchToEnable && !TextUtils.isEmpty(title)
    binding.tlToOaTvId.text = title
    // For OpenAccount with a configured URL, a value starting with "http" is used as is, and
    // anything else is looked up as an H5 id. The page is opened and the activity finished; every
    // other case navigates within the login flow.
    binding.tlToOaTvId.setOnClickListener {
      val openAccountUrl = AppManager.appSetting.openAccountUrl
      if (page == Page.OpenAccount && !TextUtils.isEmpty(openAccountUrl)) {
        val url = when (openAccountUrl.startsWith("http")) {
          true -> openAccountUrl
          false -> H5Config.getUrlById(openAccountUrl)
        }
        // 跳转开户页
        PageManager.toH5Page(context, url)
        // 关闭交易登录页
        requireActivity().finish()
        return@setOnClickListener
      }
      navigate(page, Page.TradeLogin)
    }

    binding.tradeLoginBtnId.setOnClickListener {
      if (checkProtocolAgreed()) {
        baseViewModel.isLoading.value = true
        val account = binding.tradeAccEtId.text.toString()
        val pwd = binding.tradePwdEtId.text.toString()
        tradeViewModel.loginTrade(account, pwd)
      }
      // The keyboard is hidden even when protocol agreement blocks the login.
      UIUtils.hideSoftKeyboard(requireActivity())
    }

    // On a successful authorization, type 1 is saved for the typed account, which is what
    // checkLoginWay later requires before starting the biometric prompt.
    binding.tvOneClickBiometric.onSingleClick {
      if (null == biometricHelper) {
        biometricHelper = BiometricHelper(isOpenAuthorize = true, context = context) {
          if (it) AccountUtil.saveBiometricType(context, binding.tradeAccEtId.text.toString(), 1)
        }
      }
      biometricHelper?.openFingerprintAuthorize()
    }

    // Assigning filters replaces the whole array, so this is the only filter left on the password
    // field.
    binding.tradePwdEtId.filters = arrayOf(getOldTradePwdFilter())

    // 当软键盘弹起的时候，滚动键盘高度的距离
    binding.tradeLoginBtnId.setKeepVisibleInScreen(binding.tradeRootId)

    setupProtocol()

    loadCustomerService()
  }

  /**
   * 检查登录方式
   */
  fun checkLoginWay() {
    // 指纹识别前提：1.开关打开，2.有保存的账号和密码，3.登录方式为指纹登录，4.有指纹硬件
    val tradeLogin = TradeManager.isTradeLogin()
    if (!tradeLogin) {
      if (AppManager.appSetting.isBiometricEnable) {
        if (tradeLogin && TradeManager.isBiometricSettingShow(context)) {
          binding.tvOneClickBiometric.isVisible = AppManager.appSetting.isOneKeyOpenBiometricEnable
        }
        val account = binding.tradeAccEtId.text.toString()
        val pwd = account.readPwd()
        if (account != "" && pwd != "") {
          val biometricType = AccountUtil.getBiometricType(context, account)
          // 1：指纹登录
          if (biometricType == 1) {
            // 有指纹硬件进行验证
            if (isFingerprintHardwareAvailable()) {
              checkBiometricStatus()
            }
          }
        }
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Does nothing until the one-click biometric button has created the helper.
    biometricHelper?.onActivityResult(requestCode, resultCode, data)
  }
}
