/*
 * Drives SMS-code login and the saved mobile history list, and signals a switch to password login
 * through a navigation event. Network calls run in viewModelScope, while history reads and deletes
 * run synchronously on the calling thread.
 */
package net.valvarex.app.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dz.common.DzEvent
import kotlinx.coroutines.launch
import net.valvarex.app.entity.UserLoginItem
import net.valvarex.app.login.Page
import net.valvarex.app.login.onLoginCallback
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.http.entity.Result

class CodeLoginViewModel(
    private val loginRepository: LoginRepository
) : ViewModel() {

    /**
     * Private and mutable so that only this class emits navigation; views observe navigateTo.
     */
    private val navigateToLive = MutableLiveData<DzEvent<Page>>()
    val navigateTo: LiveData<DzEvent<Page>>
        get() = navigateToLive

    val loginUser = MutableLiveData<UserLoginItem>()
    val errorMsg = MutableLiveData<String>()
    val destCode = MutableLiveData<Int>()

    val smsCodeResult = MutableLiveData<Result<String>>()

    val mobileHistoryList = MutableLiveData<List<UserLoginItem>>()
    // 删除登录历史
    val deleteEvent = MutableLiveData<DzEvent<UserLoginItem>>()


    fun deleteLoginHistory(position: Int) {
        // Both calls pass the same first argument 0, so the delete and the reload address the same
        // history; the refreshed list is posted after the deleted item.
        deleteEvent.postValue(DzEvent(loginRepository.deleteHistory(0, position)))
        getLoginHistory()
    }

   fun getLoginHistory() {
        mobileHistoryList.postValue(loginRepository.getLoginHistory(0))
    }

    fun getSmsCode(mobile: String, areaCode: String) {
        viewModelScope.launch {
            val result = loginRepository.getSmsCode(mobile, areaCode)
            smsCodeResult.postValue(result)
        }
    }

    fun loginBySmsCode(mobile: String, areaCode: String, smsCode: String) {
        viewModelScope.launch {
            val result = loginRepository.loginBySmsCode(mobile, areaCode, smsCode)
            result.onLoginCallback({ errorMsg.postValue(result.message) }, { destCode.postValue(result.code) })
        }
    }

    fun toPwdLogin() {
        // Uses setValue, so call it on the main thread.
        navigateToLive.value = DzEvent(Page.PwdLogin)
    }

}
