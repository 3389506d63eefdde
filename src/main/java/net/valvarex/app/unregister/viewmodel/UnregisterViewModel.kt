/*
 * Runs the account-closing pre-check and the closing call itself, each in viewModelScope, and
 * posts the raw response to its own private MutableLiveData. Screens see these only through
 * getters typed as LiveData, so results can be published only from here; the password and verify
 * type are passed to the API unchanged.
 */
package net.valvarex.app.unregister.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import net.valvarex.app.entity.CheckUnregisterItem
import net.valvarex.http.entity.Result
import net.valvarex.remote.HttpBuilder

/**
 * 注销账号：申请前检查（logoffCheck）与密码确认注销（logoffConfirm）
 */
class UnregisterViewModel : ViewModel() {

    private val apiService get() = HttpBuilder.apiService

    private val checkResult = MutableLiveData<Result<CheckUnregisterItem>>()
    private val unregisterResult = MutableLiveData<Result<String>>()

    fun getCheckBindingSecurityAccount(): LiveData<Result<CheckUnregisterItem>> = checkResult

    fun getUnregisterAccount(): LiveData<Result<String>> = unregisterResult

    fun checkBindingSecurityAccount() {
        viewModelScope.launch {
            checkResult.postValue(apiService.checkBindingSecurityAccount())
        }
    }

    fun unregisterAccount(pwd: String, verifyType: Int) {
        viewModelScope.launch {
            unregisterResult.postValue(apiService.unregisterAccount(pwd, verifyType))
        }
    }
}
