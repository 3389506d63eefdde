/*
 * init seeds the auto-login switch and keep-alive minutes from local storage. For non-guest
 * accounts it then fetches the server-side login setting and parses its JSON into loginSetting.
 * Turning the switch on goes through checkUserPwdWhileSwitchOn, which verifies the service
 * password and, only on success, sets the switch and sends the update. Keep-alive changes are
 * saved through the context stored by init, so init must run first for them to persist.
 */
package net.valvarex.app.setting.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dz.common.DzEvent
import kotlinx.coroutines.launch
import net.valvarex.app.entity.LoginSettingItem
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.utils.AccountUtil
import net.valvarex.common.ext.Setting
import net.valvarex.http.entity.Result
import net.valvarex.toolkit.JsonUtil

/**
 * 自动登录设置：开关（开启需校验服务密码）与后台保持时间
 */
class AutoLoginSettingViewModel(private val repository: LoginRepository = LoginRepository) : ViewModel() {

    val switchStatus = MutableLiveData<Boolean?>()
    val keepAliveTime = MutableLiveData<Int>()
    val msgEvent = MutableLiveData<DzEvent<String>?>()
    val loginSetting = MutableLiveData<Result<LoginSettingItem>>()

    /**
     * The application context is stored rather than the one passed in, so the view model does not
     * hold on to an activity.
     */
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
        switchStatus.value = AccountUtil.getAutoLoginStatus(context)
        keepAliveTime.value = AccountUtil.getKeepAliveTime(context)
        // Guests get only the local values, and loginSetting stays unset.
        if (!AccountUtil.isGuest(context)) {
            queryLoginSetting()
        }
    }

    private fun queryLoginSetting() {
        viewModelScope.launch {
            val result = repository.apiService.getCustomerSetting(Setting.LOGIN.code)
            val setting = result.data
            // The data is turned into a string and parsed again. Null data gives a null item,
            // while the code and message are still posted.
            val item = if (setting != null) JsonUtil.jsonToBean(setting.toString(), LoginSettingItem::class.java) else null
            loginSetting.postValue(Result(result.code, result.message, item))
        }
    }

    fun submitLoginSetting(isOpen: Boolean) {
        viewModelScope.launch {
            val result = repository.apiService.updateCustomerItemSetting(Setting.LOGIN.code, "autoLogin", isOpen)
            // A failure posts the server message, or an empty string when there is none. Success
            // posts nothing, and switchStatus is not rolled back here.
            if (!result.isSuccessful) {
                msgEvent.postValue(DzEvent(result.message ?: ""))
            }
        }
    }

    fun changeKeepAliveTime(minutes: Int) {
        // Without init the context is null, so nothing is saved locally, but keepAliveTime still
        // updates.
        context?.let { AccountUtil.saveKeepAliveTime(it, minutes) }
        keepAliveTime.value = minutes
    }

    fun checkUserPwdWhileSwitchOn(pwd: String, callback: (Boolean) -> Boolean) {
        viewModelScope.launch {
            val result = repository.apiService.checkServicePwd(pwd)
            // Passing needs both a successful call and data.success equal to true; null data
            // counts as a failure.
            val isPassed = result.isSuccessful && result.data?.success == true
            if (isPassed) {
                // Set through value inside viewModelScope, whose coroutines run on the main
                // dispatcher.
                switchStatus.value = true
                submitLoginSetting(true)
            }
            // The callback's Boolean result is ignored. The callback runs once submitLoginSetting
            // has been launched, not once it has finished.
            callback(isPassed)
        }
    }
}
