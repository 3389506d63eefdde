/*
 * Builds the display text for a security settings screen. init first sets the auto-login and
 * trade-auth labels synchronously from locally stored values, then launches a coroutine that
 * fetches the customer profile and the third-party binding list. Profile fields are posted only
 * when that call succeeds, while a binding result is always set after the second call finishes.
 */
package net.valvarex.app.setting.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import net.valvarex.app.R
import net.valvarex.app.entity.ThirdPartyBindItem
import net.valvarex.app.utils.AccountUtil
import net.valvarex.common.manager.TradeManager
import net.valvarex.remote.HttpBuilder

class SecuritySetViewModel: ViewModel() {

    private val apiService = HttpBuilder.apiService

    val serviceNum = MutableLiveData<String>()
    val mobile = MutableLiveData<String>()
    val email = MutableLiveData<String>()
    val thirdPartyBind = MutableLiveData<ThirdPartyBindItem>()
    val autoLogin = MutableLiveData<String>()
    val tradeAuth = MutableLiveData<String>()

    fun init(context: Context){
        val isAutoLogin = AccountUtil.getAutoLoginStatus(context)
        val authType = AccountUtil.getBiometricType(context, TradeManager.tradeAccount)
        autoLogin.value = if (isAutoLogin) context.getString(R.string.security_auto_login_on) else context.getString(R.string.security_auto_login_off)
        // Biometric type 1 maps to fingerprint and 2 to face; any other value falls back to the
        // password label.
        tradeAuth.value = when (authType) {
            1 -> { context.getString(R.string.security_biometric_login_fingerprint) }
            2 -> { context.getString(R.string.security_biometric_login_face) }
            else -> { context.getString(R.string.security_login_pwd) }
        }
        viewModelScope.launch {
            val responseCus = apiService.getCustomerInfo()
            if (responseCus.isSuccessful){
                serviceNum.postValue(responseCus.data.cusNo.toString())
                mobile.postValue(responseCus.data.mobile)
                email.postValue(responseCus.data.email)
            }
            val response = apiService.getThirdPartyBindList()
            // A failed call, null data or an empty list all lead to the unbound branch.
            if (response.isSuccessful && response.data != null && response.data?.isNotEmpty() == true){
                // bound as soon as any third-party account is bound
                var isBind = false
                val curConfig = response.data
                curConfig?.forEach {
                    // Once one entry reports bound, later entries cannot reset the flag, so
                    // [false, true, false] yields true.
                    if (!isBind){
                        isBind = it.isBind
                    }
                }
                thirdPartyBind.value = ThirdPartyBindItem(isBind = isBind)
            }else {
                thirdPartyBind.value = ThirdPartyBindItem(isBind = false)
            }
        }
    }

}
