/*
 * Supports changing a password: it requests a code, loads user info and submits the code with the
 * new password, posting each outcome to a LiveData.
 */
package net.valvarex.app.user.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import net.valvarex.app.entity.UserResItem
import net.valvarex.app.user.repository.UserRepository
import net.valvarex.http.entity.Result

class ModifyPwdViewModel(
	private val userRepository: UserRepository
) : ViewModel() {
	val userInfo = MutableLiveData<UserResItem>()
	val getCodeResult = MutableLiveData<Result<String>>()
	val submitResult = MutableLiveData<Result<String>>()
	
	
	/**
	 * 修改密码使用
	 */
	fun getSmsCodeForUpdatePwd() {
		viewModelScope.launch {
			val result = userRepository.sendSmsCode("MODIFY_PWD")
			getCodeResult.postValue(result)
		}
	}
	
	
	/**
	 * 获取用户信息
	 */
	fun queryUserInfo() {
		// Any cached user info is posted at once and then replaced by fresh server data if that
		// request succeeds; a failed request leaves the cached value in place.
		userRepository.userInfo?.let {
			userInfo.postValue(it)
		}
		viewModelScope.launch {
			val result = userRepository.getCustomerInfo()
			if (result.isSuccessful) userInfo.postValue(result.data)
		}
	}
	
	
	/**
	 * 修改密码
	 */
	fun updatePwd(smsCode: String, pwd: String) {
		viewModelScope.launch {
			val result = userRepository.updatePwd(smsCode, pwd)
			// Only the code and message are copied from the response into a fresh Result before it
			// is posted.
			val submitResult = Result<String>()
			submitResult.code = result.code
			submitResult.message = result.message
			this@ModifyPwdViewModel.submitResult.postValue(submitResult)
		}
	}
}
