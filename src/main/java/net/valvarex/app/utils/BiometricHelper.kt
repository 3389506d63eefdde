/*
 * Runs a biometric check through androidx.biometric and reports the outcome through
 * onAuthorizeResult, with a toast whose wording depends on isOpenAuthorize.
 * openFingerprintAuthorize is the entry point. It asks BiometricManager what the device supports,
 * then either shows the BiometricPrompt or, when nothing is enrolled, offers a dialog that opens
 * the system enrollment screen. That screen returns to the host activity, which has to pass its
 * result into onActivityResult. There the two private flags decide whether to check capability
 * again, report failure or do nothing. Showing the prompt and starting enrollment both need the
 * context to be a FragmentActivity.
 */
package net.valvarex.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import net.valvarex.app.R
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.widget.DialogUtils

/**
 * 生物识别授权帮助类
 *
 * 开启生物识别的通用方法;
 *
 * 注：依赖 [FragmentActivity]，只能在[FragmentActivity]中使用;
 *
 */
class BiometricHelper(
    private val isOpenAuthorize: Boolean = false,
    val context: Context,
    val onAuthorizeResult: (success: Boolean) -> Unit
) {
    /**
     * Set when the enrollment intent could not be started and the security settings screen was
     * opened instead. onActivityResult clears it on the next non-OK result for
     * CODE_BIOMETRIC_ENROLL without reporting anything.
     */
    private var securitySettingsFallback = false
    /**
     * Stays true until the enrollment intent throws. Once false, a later non-OK result runs the
     * capability check again instead of reporting failure.
     */
    private var enrollAllowed = true

    /**
     * 检测设备生物识别技术功能
     */
    private fun checkBiometricCapability() {
        // Used after returning from enrollment. Any status other than BIOMETRIC_SUCCESS for
        // BIOMETRIC_WEAK reports failure, unlike openFingerprintAuthorize, which only logs most
        // statuses.
        val biometricManager = BiometricManager.from(context)
        if (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
            BiometricManager.BIOMETRIC_SUCCESS
        ) {
            LogUtils.DEBUG.d("应用可以进行生物识别技术进行身份验证")
            showFingerprintPrompt()
            return
        }
        onAuthorizeFailed()
    }

    /**
     * 生物识别授权失败
     */
    private fun onAuthorizeFailed() {
        // In the enable flow the message is a format string filled in with a second resource; the
        // unlock flow uses a fixed message.
        val message = if (isOpenAuthorize) {
            context.getString(R.string.verify_open_biometric_failed)
                .format(context.getString(R.string.verify_trade_setting_biometric_finger2))
        } else {
            context.getString(R.string.trade_unlock_authorize_failed)
        }
        CommonUtils.toast(context, message)
        onAuthorizeResult(false)
    }

    /**
     * 生物识别授权成功
     */
    private fun onAuthorizeSucceeded() {
        val message = if (isOpenAuthorize) {
            context.getString(R.string.verify_open_biometric_success)
                .format(context.getString(R.string.verify_trade_setting_biometric_finger2))
        } else {
            context.getString(R.string.trade_unlock_authorize_success)
        }
        CommonUtils.toast(context, message)
        onAuthorizeResult(true)
    }

    /**
     * 显示生物识别验证框
     */
    private fun showFingerprintPrompt() {
        val title = if (isOpenAuthorize) {
            context.getString(R.string.verify_open_fingerprint_prompt_title)
        } else {
            context.getString(R.string.authorize_to_unlock)
        }
        val cancelBtnText = context.getString(R.string.common_cancel)
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setNegativeButtonText(cancelBtnText)
            .build()

        // Only final outcomes reach onAuthorizeResult. An error, including the user pressing the
        // negative button, ends as failure, and a successful scan ends as success.
        val authenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                LogUtils.DEBUG.d("Authentication error:[$errorCode, $errString]")
                onAuthorizeFailed()
            }

            // A rejected scan is not final: the prompt stays open for another try, so no result is
            // reported here.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                LogUtils.DEBUG.d("Authentication failed, prompt stays open")
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                LogUtils.DEBUG.d("生物识别验证通过：$result")
                onAuthorizeSucceeded()
            }
        }

        // BiometricPrompt needs a FragmentActivity as host; with any other context no prompt is
        // shown.
        if (context is FragmentActivity) {
            val biometricPrompt = BiometricPrompt(context, authenticationCallback)
            biometricPrompt.authenticate(promptInfo)
        }
    }

    /**
     * 当没有录入指纹信息是提示用户进行指纹录入
     */
    private fun showNoEnrollDialog() {
        val cancel = UIUtils.getString(context, R.string.common_cancel)
        val confirm = UIUtils.getString(context, R.string.common_confirm)
        val msg = UIUtils.getString(context, R.string.verify_open_no_fingerprint_hint)

        // Cancel reports failure. Confirm opens enrollment, whose outcome comes back through
        // onActivityResult rather than through this dialog.
        DialogUtils.showTextDialog(
            context = context,
            content = msg,
            cancel = cancel,
            confirm = confirm,
            onConfirm = {
                try {
                    // Asks the enrollment screen for strong biometrics or a device credential,
                    // while the capability checks in this class use BIOMETRIC_WEAK.
                    val intent = Intent(Settings.ACTION_BIOMETRIC_ENROLL).apply {
                        putExtra(
                            Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                            BiometricManager.Authenticators.BIOMETRIC_STRONG or
                                    BiometricManager.Authenticators.DEVICE_CREDENTIAL
                        )
                    }
                    if (context is FragmentActivity) {
                        context.startActivityForResult(intent, CODE_BIOMETRIC_ENROLL)
                    }
                } catch (e: Exception) {
                    // ACTION_BIOMETRIC_ENROLL 不可用时跳转到安全设置
                    enrollAllowed = false
                    securitySettingsFallback = true
                    e.printStackTrace()
                    // Both launches use the same request code, so onActivityResult can tell them
                    // apart only through the two flags.
                    val securityIntent = Intent(Settings.ACTION_SECURITY_SETTINGS)
                    if (context is FragmentActivity) {
                        context.startActivityForResult(securityIntent, CODE_BIOMETRIC_ENROLL)
                    }
                }
                true
            },
            onCancel = {
                onAuthorizeFailed()
            }
        )
    }

    /**
     * 指纹录入结束返回结果
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Trace after the security settings fallback: the first non-OK result clears
        // securitySettingsFallback and reports nothing. A later non-OK result finds enrollAllowed
        // false and checks capability again. Without the fallback, a non-OK result from enrollment
        // reports failure, and RESULT_OK always checks capability again.
        if (requestCode == CODE_BIOMETRIC_ENROLL) {
            if (resultCode == Activity.RESULT_OK) {
                checkBiometricCapability()
            } else if (!securitySettingsFallback) {
                if (!enrollAllowed) {
                    checkBiometricCapability()
                } else {
                    onAuthorizeFailed()
                }
            } else {
                securitySettingsFallback = false
            }
        }
    }

    /**
     * 开启指纹功能;
     *
     * 此函数会触发指纹识别弹窗
     */
    fun openFingerprintAuthorize() {
        val biometricManager = BiometricManager.from(context)
        // Only NONE_ENROLLED and SUCCESS lead anywhere. The other statuses are only logged, and
        // onAuthorizeResult is not called for them.
        when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                LogUtils.DEBUG.d("用户没有录入生物识别数据")
                showNoEnrollDialog()
            }

            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                LogUtils.DEBUG.d("该设备上没有搭载可用的生物特征功能")
            }

            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                LogUtils.DEBUG.d("生物识别功能当前不可用")
            }

            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> {
                LogUtils.DEBUG.d("该版本不支持生物识别")
            }

            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> {
                LogUtils.DEBUG.d("需要安全更新后才可使用生物识别")
            }

            BiometricManager.BIOMETRIC_STATUS_UNKNOWN -> {
                LogUtils.DEBUG.d("未知状态")
            }

            BiometricManager.BIOMETRIC_SUCCESS -> {
                LogUtils.DEBUG.d("应用可以进行生物识别技术进行身份验证")
                showFingerprintPrompt()
            }
        }
    }

    companion object {
        /**
         * Request code shared by the enrollment and security settings launches and matched in
         * onActivityResult.
         */
        const val CODE_BIOMETRIC_ENROLL = 8888
    }
}
