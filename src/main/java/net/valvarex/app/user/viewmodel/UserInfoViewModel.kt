/*
 * queryUserInfo posts the cached profile straight away and then the fresh one, while avatar and
 * nickname changes raise isShowLoading and send their response to onSubmitResult. That single
 * outcome handler clears loading, then either posts 0 and reloads the profile on success, posts a
 * code the page can map to its own text, or passes the server message to errorMsg.
 */
package net.valvarex.app.user.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dz.common.DzEvent
import kotlinx.coroutines.launch
import net.valvarex.app.entity.UserResItem
import net.valvarex.app.user.repository.UserRepository
import net.valvarex.common.config.ResourceConfig
import net.valvarex.http.entity.Result
import net.valvarex.remote.HttpBuilder
import java.io.File

/**
 * 个人资料：查询用户信息，修改头像和昵称
 */
class UserInfoViewModel(private val userRepository: UserRepository) : ViewModel() {

    val userInfo = MutableLiveData<UserResItem>()

    // 修改结果：0 成功，其他为可显示的错误码
    val submitResult = MutableLiveData<DzEvent<Int>>()
    val errorMsg = MutableLiveData<String>()
    val isShowLoading = MutableLiveData<Boolean>()

    private val apiService get() = HttpBuilder.apiService

    fun queryUserInfo() {
        // Observers may therefore get the profile twice, first cached and then fresh.
        userRepository.userInfo?.let {
            userInfo.postValue(it)
        }
        viewModelScope.launch {
            val result = userRepository.getCustomerInfo()
            if (result.isSuccessful) {
                userInfo.postValue(result.data)
            } else {
                errorMsg.postValue(result.message)
            }
        }
    }

    /**
     * 上传图片后更新头像
     */
    fun updateAvatar(file: File) {
        isShowLoading.value = true
        viewModelScope.launch {
            val upload = apiService.uploadFile(file, "customer_modify_avatar")
            val url = upload.data?.url
            // Only an upload that succeeded with a non-empty URL goes on to change the avatar;
            // otherwise the upload response itself is reported.
            if (upload.isSuccessful && !url.isNullOrEmpty()) {
                onSubmitResult(apiService.updateAvatar(url))
            } else {
                onSubmitResult(upload)
            }
        }
    }

    fun updateNickname(nickname: String) {
        isShowLoading.value = true
        viewModelScope.launch {
            onSubmitResult(apiService.updateNickname(nickname))
        }
    }

    private fun onSubmitResult(result: Result<*>) {
        isShowLoading.postValue(false)
        if (result.isSuccessful) {
            submitResult.postValue(DzEvent(0))
            queryUserInfo()
        } else if (ResourceConfig.getErrorMsgId(result.code) != 0) {
            submitResult.postValue(DzEvent(result.code))
        } else {
            errorMsg.postValue(result.message)
        }
    }
}
