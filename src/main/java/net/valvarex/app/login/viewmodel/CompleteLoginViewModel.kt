/*
 * Handles the steps that complete a third-party login: binding a mobile number, requesting an SMS
 * code and setting a service password. Each action runs in a coroutine, calls the repositories and
 * posts its outcome to LiveData, with errorMsg carrying messages and destCode carrying result
 * codes.
 */
package net.valvarex.app.login.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.valvarex.app.login.onLoginCallback
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.http.entity.Result

class CompleteLoginViewModel(
    private val repository: LoginRepository,
    private val tradeRepository: TradeRepository
) : ViewModel() {

    val errorMsg = MutableLiveData<String>()
    val destCode = MutableLiveData<Int>()
    /**
     * Holds the whole SMS-code Result unchanged, so the view decides how to treat it.
     */
    val getCodeResult = MutableLiveData<Result<String>>()

    fun bindPhone(bindCode: String, areaCode: String, mobile: String, code: String) {
        viewModelScope.launch {
            val result = repository.bindMobileWithThirdParty(bindCode, code, areaCode, mobile)
            // onLoginCallback picks one lambda: the first posts the message to errorMsg, the
            // second posts the code to destCode.
            result.onLoginCallback(
                { errorMsg.postValue(result.message) },
                { destCode.postValue(result.code) }
            )
        }
    }

    fun getSmsCode(mobile: String, areaCode: String) {
        viewModelScope.launch {
            getCodeResult.postValue(repository.getSmsCode(mobile, areaCode, "LOGIN_BIND_MOBILE"))
        }
    }

    fun submitSetPwd(pwd: String) {
        // Runs on the IO dispatcher, so results must go out through postValue rather than
        // setValue.
        viewModelScope.launch(Dispatchers.IO) {
            //设置服务密码
            val result = repository.setServicePwd(tradeRepository.loginFlowCode, pwd)

            //获取资金权限结构
            if (!TextUtils.isEmpty(tradeRepository.loginFlowCode)) {
                // Without a logged-in user the fund query still runs, with an empty account.
                val account = repository.loginUser?.account ?: ""
                tradeRepository.queryFundPermission(account, isAddPrompt = true)
            }

            // The fund query above runs whatever the password outcome, so observers hear back only
            // after both calls finish.
            if (result.isSuccessful()) {
                destCode.postValue(result.code)
            } else {
                errorMsg.postValue(result.message)
            }
        }
    }
}
