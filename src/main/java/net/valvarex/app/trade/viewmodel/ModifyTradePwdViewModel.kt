/*
 * Keeps the whole password-change flow in changePwdStep. init must run first to set the mode from
 * the app settings, submitModifyPwd then branches on the current step, and isSubmitButtonEnable
 * reads the same step to pick which inputs must be non-empty. A passed old-password check only
 * advances the step and posts nothing to result; failed checks and every change response are
 * posted there.
 */
package net.valvarex.app.trade.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import net.valvarex.common.manager.AppManager
import net.valvarex.http.entity.Result
import net.valvarex.remote.HttpBuilder

/**
 * 修改交易密码。
 * 两步模式：0-校验原密码，1-输入新密码；单页模式（-1）：原密码与新密码一起提交
 */
class ModifyTradePwdViewModel : ViewModel() {

    private val apiService get() = HttpBuilder.apiService

    val result = MutableLiveData<Result<Any>>()
    val changePwdStep = MutableLiveData<Int>()

    /** 第二步时返回键回到第一步 */
    val isBackEventIntercept: Boolean
        get() {
            // Reading this property changes state: on step 1 it moves the flow back to step 0 and
            // reports the event as consumed, so each read on step 1 rewinds the step.
            if (changePwdStep.value == 1) {
                changePwdStep.value = 0
                return true
            }
            return false
        }

    fun init() {
        changePwdStep.value = if (AppManager.appSetting.isChangePwdTwoStepMode) 0 else -1
    }

    fun submitModifyPwd(oldPwd: String, newPwd: String) {
        viewModelScope.launch {
            if (changePwdStep.value == 0) {
                val checkResult = apiService.checkTradePwd(oldPwd)
                if (checkResult.isSuccessful) {
                    changePwdStep.value = 1
                } else {
                    result.value = checkResult
                }
            } else {
                result.value = apiService.changeTradePwd(oldPwd, newPwd)
            }
        }
    }

    fun isSubmitButtonEnable(account: String, oldPwd: String, newPwd: String, confirmPwd: String): Boolean {
        return when (changePwdStep.value) {
            0 -> !TextUtils.isEmpty(account) && !TextUtils.isEmpty(oldPwd)
            1 -> !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)
            else -> !TextUtils.isEmpty(account) && !TextUtils.isEmpty(oldPwd)
                    && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)
        }
    }
}
