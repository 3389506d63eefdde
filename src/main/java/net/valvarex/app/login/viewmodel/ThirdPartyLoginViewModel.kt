package net.valvarex.app.login.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import net.valvarex.app.entity.ThirdParty
import net.valvarex.app.login.onLoginCallback
import net.valvarex.app.login.repository.LoginRepository

/**
 * Runs one-key, third-party and visitor logins through LoginRepository in viewModelScope, each
 * posting its result to errorMsg or destCode. It also exposes the type of the most recent
 * third-party login.
 */
class ThirdPartyLoginViewModel(private val repository: LoginRepository) : ViewModel() {

    val errorMsg = MutableLiveData<String>()
    val destCode = MutableLiveData<Int>()
    val recentThirdParty = MutableLiveData<Int>()

    fun getRecentThirdPartyType() {
        // Set with value and read from the repository without a coroutine, so this must be called
        // on the main thread.
        recentThirdParty.value = repository.getRecentThirdPartyType()
    }

    fun loginByOneKey(accessCode: String) {
        viewModelScope.launch {
            repository.loginByOneKey(accessCode).also {
                // The two handlers post a message to errorMsg or a code to destCode. The other
                // login methods below handle their results the same way.
                it.onLoginCallback({ errorMsg.postValue(it.message) }, { destCode.postValue(it.code) })
            }
        }
    }

    fun loginByThirdParty(code: String, type: ThirdParty) {
        viewModelScope.launch {
            repository.loginByThirdParty(code, type).also {
                it.onLoginCallback({ errorMsg.postValue(it.message) }, { destCode.postValue(it.code) })
            }
        }
    }

    fun loginByVisitor() {
        viewModelScope.launch {
            repository.loginByVisitor().also {
                it.onLoginCallback({ errorMsg.postValue(it.message) }, { destCode.postValue(it.code) })
            }
        }
    }
}
