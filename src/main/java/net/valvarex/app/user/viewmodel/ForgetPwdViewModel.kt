/*
 * Drives a password-reset flow in three steps: entering a phone number stores it and requests a
 * code, the code is then checked against that stored number, and finally the new password is
 * submitted. Each repository call runs in viewModelScope, and its result is posted to a LiveData
 * for the screen to observe.
 */
package net.valvarex.app.user.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dz.common.DzEvent
import kotlinx.coroutines.launch
import net.valvarex.app.entity.InputProfile
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.http.entity.Result

class ForgetPwdViewModel(
	private val loginRepository: LoginRepository,
) : ViewModel() {

    /**
     * LiveData对外暴露
     */
    val userProfile = MutableLiveData<InputProfile>()
    val submitCodeResult = MutableLiveData<Result<String>>()
	val getCodeResult = MutableLiveData<Result<String>>()
	val errorMsg = MutableLiveData<String>()
	val destCode : MutableLiveData<DzEvent<Int>> = MutableLiveData()

    /**
     * 忘记密码
     */
	fun getSmsCode(mobile : String, areaCode : String) {
		viewModelScope.launch {
			getCodeResult.postValue(loginRepository.getSmsCode(mobile, areaCode , "RESET_PWD"))
		}
	}


    /**
     * 用户输入完手机号后，记下用户信息
     */
    fun onInputFinish(mobile : String, areaCode : String) {
        // Only the mobile number and area code are kept; the first two fields are left empty.
        userProfile.value = InputProfile("", "", mobile, areaCode)
        getSmsCode(mobile , areaCode)
    }


    /**
     * 提交验证码校验
     */
    fun submitCheckCode(code: String) {
        // If no profile has been stored yet, because onInputFinish has not run, nothing is sent
        // and no result is posted.
        userProfile.value?.let { profile ->
            viewModelScope.launch {
                submitCodeResult.postValue(
                    loginRepository.checkSmsCode(
						profile.userMobile, profile.areaCode , "RESET_PWD",code
                    )
                )
            }
        }
    }


    /**
     * 提交重置密码
     */
    fun submitResetPwd(pwd: String) {
		viewModelScope.launch {
            val result = loginRepository.resetPwd(pwd)
            if (result.isSuccessful) {
				// On success the result code is posted wrapped in DzEvent, and the message is
				// still posted to errorMsg as well.
				destCode.postValue(DzEvent(result.code))
                errorMsg.postValue(result.message)
            } else {
                errorMsg.postValue(result.message)
            }
        }
    }
}
