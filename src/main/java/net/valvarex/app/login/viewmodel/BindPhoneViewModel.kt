/*
 * Binds a phone number to a third-party login and requests SMS codes for that binding. Each call
 * starts a coroutine in viewModelScope and posts the repository result to LiveData for the screen
 * to observe.
 */
package net.valvarex.app.login.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import net.valvarex.app.login.onLoginCallback
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.http.entity.Result

class BindPhoneViewModel constructor(
    private val repository: LoginRepository
) : ViewModel() {

    val getCodeResult = MutableLiveData<Result<String>>()
    val errorMsg = MutableLiveData<String>()
    val destCode = MutableLiveData<Int>()

    fun bindPhone(bindCode: String, areaCode: String, mobile: String, code: String) {
        viewModelScope.launch {
            // The SMS code goes in before areaCode and mobile here, which differs from this
            // method's own parameter order.
            val result = repository.bindMobileWithThirdParty(bindCode, code, areaCode, mobile)
            // Both lambdas read the outer result, so errorMsg gets its message and destCode gets
            // its code.
            result.onLoginCallback({ errorMsg.postValue(result.message) }, { destCode.postValue(result.code) })
        }
    }

    fun getSmsCode(mobile: String, areaCode: String) {
        viewModelScope.launch {
            // Every code request made here carries the fixed purpose string "LOGIN_BIND_MOBILE".
            val result = repository.getSmsCode(mobile, areaCode, "LOGIN_BIND_MOBILE")
            getCodeResult.postValue(result)
        }
    }
}
