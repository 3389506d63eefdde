/*
 * Runs account and mobile password logins through LoginRepository, posting the outcome to errorMsg
 * or destCode, and keeps the mobile and account login history lists in step after each deletion.
 * Navigation and deleted items are sent wrapped in DzEvent.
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

class PwdLoginViewModel(private val repository: LoginRepository) : ViewModel() {

    /**
     * Only set with value, not postValue, so toCodeLogin and switchToPage must be called on the
     * main thread.
     */
    private val _navigateTo = MutableLiveData<DzEvent<Page>>()
    val navigateTo: LiveData<DzEvent<Page>>
        get() = _navigateTo

    val errorMsg = MutableLiveData<String>()
    val destCode = MutableLiveData<Int>()
    val mobileHistoryList = MutableLiveData<List<UserLoginItem>>()
    val accountHistoryList = MutableLiveData<List<UserLoginItem>>()
    val deleteEvent = MutableLiveData<DzEvent<UserLoginItem>>()

    fun deleteLoginHistory(loginWay: Int, position: Int) {
        // 0: 手机号历史，1: 账号历史
        deleteEvent.postValue(DzEvent(repository.deleteHistory(if (loginWay == 0) 0 else 1, position)))
        getLoginHistory()
    }

    fun getLoginHistory() {
        // Uses postValue, so this can be called off the main thread. List 0 is the mobile history
        // and list 1 is the account history.
        mobileHistoryList.postValue(repository.getLoginHistory(0))
        accountHistoryList.postValue(repository.getLoginHistory(1))
    }

    fun loginByAccountPwd(account: String, pwd: String) {
        // Runs in viewModelScope, so a pending login is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            repository.loginByAccountPwd(account, pwd).also {
                it.onLoginCallback({ errorMsg.postValue(it.message) }, { destCode.postValue(it.code) })
            }
        }
    }

    fun loginByMobilePwd(mobile: String, areaCode: String, pwd: String) {
        viewModelScope.launch {
            repository.loginByMobilePwd(mobile, areaCode, pwd).also {
                it.onLoginCallback({ errorMsg.postValue(it.message) }, { destCode.postValue(it.code) })
            }
        }
    }

    fun toCodeLogin() {
        _navigateTo.value = DzEvent(Page.CodeLogin)
    }

    fun switchToPage(page: Page) {
        _navigateTo.value = DzEvent(page)
    }

}
