/*
 * Lets the user choose how trades are verified: by the trade password (switch on) or by a
 * biometric method picked in a radio group, fingerprint or face. The view model's biometricType
 * LiveData drives the screen (0 password, 1 fingerprint, 2 face). User actions lead to a device
 * check, a BiometricPrompt, an enrollment screen or a local broadcast. Biometric types are written
 * through changeBiometricType and biometricType only after one of these succeeds. Radio changes
 * made by code go through resetRadioGroup or checkRadioButton, which detach the listener so they
 * don't restart verification. initLayout must assign binding before the observer registered in
 * initData fires.
 */
package net.valvarex.app.trade.ui

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.RadioGroup
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentTradeVerifySettingBinding
import net.valvarex.app.login.addProtocolSpan
import net.valvarex.app.trade.viewmodel.TradeVerifyViewModel
import net.valvarex.common.config.H5Config
import net.valvarex.common.manager.PageManager
import net.valvarex.toolkit.BroadcastRegister
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.widget.DialogUtils

/**
 * Request code shared by the biometric enrollment intent and its security-settings fallback, so
 * onActivityResult handles both in one branch.
 */
const val CODE_BIOMETRIC_ENROLL = 8888

/**
 * 交易隐私验证方式设置
 */
class TradeVerifySettingFragment : BaseFragment() {

    override fun getLayoutResource(): Int {
        return R.layout.fragment_trade_verify_setting
    }

    override fun getPageTitle(): String {
        return getString(R.string.security_setting_verify)
    }

    private lateinit var binding: FragmentTradeVerifySettingBinding

    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first use, which is
     * the observer registration in initData.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(TradeVerifyViewModel::class.java)
    }

    override fun initData() {
        // 生物识别类型变更
        viewModel.biometricType.observe(this) {
            // Other values fall through every branch and leave the screen unchanged.
            when (it) {
                0 -> { // 交易密码
                    // Checking the switch also fires its listener when the state changes. That
                    // listener writes type 0 back to the view model and hides the biometric
                    // layout.
                    binding.tvSwitchId.isChecked = true
                    val drawable = UIUtils.getDrawableByAttr(context, R.attr.trade_verify_check_off_icon)
                    binding.tvFingerId.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    // 设置交易密码的时候，隐藏掉入口
                    binding.tvBiometricLayoutId.visibility = View.GONE
                }
                1 -> { // 指纹
                    // The switch is cleared before the radio is checked. Its listener runs
                    // refreshFaceOption, which clears the group, so the reverse order would lose
                    // the selection.
                    binding.tvSwitchId.isChecked = false
                    binding.tvBiometricLayoutId.visibility = View.VISIBLE
                    checkRadioButton(R.id.tv_finger_rb_id)
                    val drawable =
                        UIUtils.getDrawableByAttr(context, R.attr.trade_verify_check_icon)
                    binding.tvFingerId.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    updateHintText(it)
                }
                2 -> { // 人脸
                    binding.tvFingerId.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    // isFaceAuthEnabled always returns false, so a stored face type always takes
                    // the else branch and is replaced by the trade password.
                    if (isFaceAuthEnabled()) {
                        binding.tvSwitchId.isChecked = false
                        binding.tvBiometricLayoutId.visibility = View.VISIBLE
                        checkRadioButton(R.id.tv_face_rb_id)
                        updateHintText(2)
                    } else {
                        // Setting the LiveData inside its own observer re-dispatches 0, so the
                        // screen is redrawn through the password branch.
                        viewModel.biometricType.value = 0
                        viewModel.changeBiometricType(0)
                    }

                }
            }
        }

        // Runs after the observer is attached, so any value init sets is delivered to it.
        viewModel.init(context)
    }

    /**
     * Holds the local receiver registered in initLayout; onDestroy unregisters it.
     */
    private var broadcastRegister: BroadcastRegister? = null

    private fun isFaceAuthEnabled(): Boolean = false

    private fun isFingerprintHardwareDetected(): Boolean {
        return FingerprintManagerCompat.from(context).isHardwareDetected
    }

    /**
     * Clears the radio selection without triggering verification. It hides the face option when no
     * fingerprint hardware is detected; with hardware present, that option's visibility is left as
     * it was.
     */
    private fun refreshFaceOption() {
        resetRadioGroup()

        when {
            !isFingerprintHardwareDetected() -> {
                binding.tvFaceRbId.visibility = View.GONE
            }
        }
    }

    // 人脸认证暂未启用，此处不做处理
    private fun checkFaceAuth() {
        // Both branches are empty, so selecting face only updates the hint text.
        when {
            isFaceAuthEnabled() -> {
            }
            else -> {
            }
        }
    }

    /**
     * Runs only for user taps, because code-driven changes detach it first. Fingerprint starts the
     * device check and prompt; face only updates the hint, since checkFaceAuth does nothing.
     */
    private val radioChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        when (checkedId) {
            R.id.tv_finger_rb_id -> {
                updateHintText(1)
                checkBiometricStatus()
            }
            R.id.tv_face_rb_id -> {
                updateHintText(2)
                checkFaceAuth()
            }
            else -> {
            }
        }
    }

    override fun initLayout(view: View?) {
        // Without a view there is no binding, and every later method that touches binding would
        // fail on the uninitialized lateinit.
        view ?: return
        binding = FragmentTradeVerifySettingBinding.bind(view)

        // Shows the fingerprint wording by default until the observer picks a type.
        updateHintText(1)
        // 交易密码
        binding.tvSwitchId.setOnCheckedChangeListener { _, isChecked ->
            binding.tvBiometricLayoutId.visibility = if (isChecked) {
                // Turning the switch on saves the password type immediately, with no verification,
                // unlike the biometric types.
                viewModel.changeBiometricType(0)
                viewModel.biometricType.value = 0
                View.GONE
            } else {
                // Turning it off shows the choices with nothing selected. No type is saved until
                // the user picks one and passes its check.
                refreshFaceOption()
                View.VISIBLE
            }
        }

        // Tapping the fingerprint row runs the same check as selecting its radio button.
        binding.tvFingerId.setOnClickListener {
            updateHintText(1)
            checkBiometricStatus()
        }

        binding.tvBiometricRgId.setOnCheckedChangeListener(radioChangeListener)

        broadcastRegister = BroadcastRegister.registerLocal(context,
            { _: Context?, intent: Intent ->
                when (intent.action) {
                    "action.SET_FACE_AUTH" -> {
                        // The extra defaults to false, so a broadcast without it counts as a
                        // failed face check and clears the selection.
                        if (intent.getBooleanExtra("is_check_through", false)) {
                            viewModel.biometricType.value = 2
                            viewModel.changeBiometricType(2)
                            toast(
                                String.format(
                                    getString(R.string.verify_open_biometric_success),
                                    getString(R.string.verify_trade_setting_biometric_face)
                                )
                            )
                        } else {
                            resetRadioGroup()
                            toast(
                                String.format(
                                    getString(R.string.verify_open_biometric_failed),
                                    getString(R.string.verify_trade_setting_biometric_face)
                                )
                            )
                        }
                    }
                }
            },
            "action.SET_FACE_AUTH"
        )
    }

    /**
     * Detaches the listener around clearCheck so that clearing never reaches radioChangeListener,
     * then reattaches it.
     */
    private fun resetRadioGroup() {
        binding.tvBiometricRgId.setOnCheckedChangeListener(null)
        binding.tvBiometricRgId.clearCheck()
        binding.tvBiometricRgId.setOnCheckedChangeListener(radioChangeListener)
    }

    /**
     * Same detach-and-reattach pattern as resetRadioGroup. Without it, check() would fire the
     * listener and start a fingerprint prompt again when the observer shows a saved type.
     */
    private fun checkRadioButton(radioId: Int) {
        binding.tvBiometricRgId.setOnCheckedChangeListener(null)
        binding.tvBiometricRgId.check(radioId)
        binding.tvBiometricRgId.setOnCheckedChangeListener(radioChangeListener)
    }

    private fun updateHintText(type: Int) {
        // Any type other than 2 uses the fingerprint wording; for example, 0 and 1 both give the
        // fingerprint text.
        val biometric = if (type == 2) {
            getString(R.string.verify_trade_setting_biometric_face)
        } else {
            getString(R.string.verify_trade_setting_biometric_finger2)
        }
        val content1 = getString(R.string.verify_trade_setting_biometric_hint1)
        // The same method name is passed three times as the format arguments of the hint string.
        binding.tvBiometricHintTvId.text = String.format(
            content1,
            biometric,
            biometric,
            biometric
        )

        // The protocol span is applied again on every update because the hint text was just
        // replaced.
        addProtocolLink()
    }

    private fun addProtocolLink() {
        val protocolNames = mutableListOf(
            getString(R.string.verify_trade_setting_biometric_protocol)
        )

        // Turns the listed protocol name inside the hint into a clickable span that opens the
        // biometric agreement page.
        binding.tvBiometricHintTvId.addProtocolSpan(
            protocolNames,
            clickableSpan = { _, _ ->
                openBiometricProtocol()
            })
    }

    private fun openBiometricProtocol() {
        // The page path is resolved through H5Config and then opened with PageManager.toH5Page.
        val biometricProtocol = H5Config.getUrlById("/bio-authentication-deal.html")
        PageManager.toH5Page(context, biometricProtocol)
    }

    /**
     * Only success saves type 1. Any error or rejected attempt clears the radio selection.
     */
    private fun startFingerprintAuth() {
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.verify_open_fingerprint_prompt_title))
            .setNegativeButtonText(getString(R.string.common_cancel))
            .build()

        val biometricPrompt = BiometricPrompt(this, object :
            BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(
                errorCode: Int,
                errString: CharSequence
            ) {
                // Errors include the user tapping the cancel button, so cancelling leaves nothing
                // selected.
                super.onAuthenticationError(errorCode, errString)
                LogUtils.DEBUG.d("Authentication error:[$errorCode, $errString]")
                resetRadioGroup()
            }

            // Called for each rejected attempt while the prompt stays open. The selection is
            // cleared after the first one, but a later success still saves type 1 and the observer
            // re-checks the fingerprint radio.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()

                resetRadioGroup()
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)

                LogUtils.DEBUG.d("生物识别验证通过：$result")
                // Persists first and then sets the LiveData, so the observer redraws the screen in
                // the fingerprint state.
                viewModel.changeBiometricType(1)
                viewModel.biometricType.value = 1
                // 指纹支付
                toast(
                    String.format(
                        getString(R.string.verify_open_biometric_success),
                        getString(R.string.verify_trade_setting_biometric_finger2)
                    )
                )
            }
        })

        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * Non-cancelable dialog offering enrollment; cancel clears the selection and confirm opens the
     * enroll screen.
     */
    private fun showNoFingerprintDialog() {
        val content = UIUtils.getString(context, R.string.verify_open_no_fingerprint_hint)
        DialogUtils.showTextDialog(
            context, "", content, null,
            getString(R.string.common_cancel),
            getString(R.string.common_confirm),
            isCancelable = false,
            contentGravity = Gravity.CENTER,
            onConfirm = {
                try {
                    val intent = Intent(Settings.ACTION_BIOMETRIC_ENROLL)
                    // Asks the enrollment screen for strong biometrics or the device credential.
                    intent.putExtra(
                        Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                        BiometricManager.Authenticators.BIOMETRIC_STRONG or BiometricManager.Authenticators.DEVICE_CREDENTIAL
                    )
                    startActivityForResult(intent, CODE_BIOMETRIC_ENROLL)
                } catch (e: Exception) {
                    // If the enroll screen can't be started, the flags record that the fallback is
                    // in use and that its next non-OK result is to be ignored. General security
                    // settings then open under the same request code.
                    enrollPageAvailable = false
                    skipNextResult = true
                    e.printStackTrace()
                    startActivityForResult(Intent(Settings.ACTION_SECURITY_SETTINGS), CODE_BIOMETRIC_ENROLL)
                }
                true
            },
            onCancel = {
                resetRadioGroup()
            })
    }

    private fun checkBiometricAvailability() {
        val biometricManager = BiometricManager.from(context)
        // BIOMETRIC_WEAK accepts any biometric class the device offers, strong ones included.
        val code = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        // 0 is BiometricManager.BIOMETRIC_SUCCESS. Here success saves the fingerprint type
        // directly without a prompt, unlike checkBiometricStatus.
        if (code == 0) {
            LogUtils.DEBUG.d("应用可以进行生物识别技术进行身份验证")
            viewModel.changeBiometricType(1)
            viewModel.biometricType.value = 1
            // 指纹支付
            toast(
                String.format(
                    getString(R.string.verify_open_biometric_success),
                    getString(R.string.verify_trade_setting_biometric_finger2)
                )
            )
        } else {
            resetRadioGroup()
            // 指纹支付
            toast(
                String.format(
                    getString(R.string.verify_open_biometric_failed),
                    getString(R.string.verify_trade_setting_biometric_finger2)
                )
            )
        }
    }

    private fun checkBiometricStatus() {
        val biometricManager = BiometricManager.from(context)
        // 返回状态码，用来判断当前设备是否能够使用生物识别技术进行身份验证
        val errCode = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        // Only success and no-enrollment lead to an action. Every other status is only logged, so
        // the radio stays checked and the saved type is unchanged.
        when (errCode) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                // 应用可以进行生物识别技术进行身份验证
                LogUtils.DEBUG.d("应用可以进行生物识别技术进行身份验证")
                startFingerprintAuth()
            }
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                // 该设备上没有搭载可用的生物特征功能
                LogUtils.DEBUG.d("该设备上没有搭载可用的生物特征功能")
            }
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                // 生物识别功能当前不可用
                LogUtils.DEBUG.d("生物识别功能当前不可用")
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                // 用户没有录入生物识别数据
                LogUtils.DEBUG.d("用户没有录入生物识别数据")
                showNoFingerprintDialog()
            }
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> {
                // 需要安全更新后才可使用生物识别
                LogUtils.DEBUG.d("需要安全更新后才可使用生物识别")
            }
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> {
                // 该版本不支持生物识别
                LogUtils.DEBUG.d("该版本不支持生物识别")
            }
            BiometricManager.BIOMETRIC_STATUS_UNKNOWN -> {
                // 未知状态
                LogUtils.DEBUG.d("未知状态")
            }
        }
    }

    /**
     * True until the enroll intent fails to start; after that, results come from the
     * security-settings fallback.
     */
    private var enrollPageAvailable = true
    /**
     * Set together with that fallback so that exactly one non-OK result is ignored.
     */
    private var skipNextResult = false

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CODE_BIOMETRIC_ENROLL -> {
                // Any RESULT_OK saves the fingerprint type without querying the device again.
                if (resultCode == RESULT_OK) {
                    viewModel.changeBiometricType(1)
                    viewModel.biometricType.value = 1
                    toast(
                        String.format(
                            getString(R.string.verify_open_biometric_success),
                            getString(R.string.verify_trade_setting_biometric_finger2)
                        )
                    )
                } else if (skipNextResult) {
                    // Trace: the enroll intent throws, settings open, and the flags become false
                    // and true. The first non-OK result only resets this flag. Later non-OK
                    // results go to checkBiometricAvailability, which saves type 1 if a biometric
                    // can now be used.
                    skipNextResult = false
                } else if (!enrollPageAvailable) {
                    // Decides by querying the device instead of relying on the result code.
                    checkBiometricAvailability()
                } else {
                    // A non-OK result from the enroll screen clears the selection and shows the
                    // failure toast.
                    resetRadioGroup()
                    toast(
                        String.format(
                            getString(R.string.verify_open_biometric_failed),
                            getString(R.string.verify_trade_setting_biometric_finger2)
                        )
                    )
                }
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no further face-auth broadcast reaches this
        // fragment's lambda.
        broadcastRegister?.unregisterLocal()
        super.onDestroy()
    }

}
