/*
 * Loads the profile, the unread message total and the home banner images through UserRepository,
 * each in its own coroutine, and posts each result to its own LiveData for the user and home
 * screens.
 */
package net.valvarex.app.user.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import net.valvarex.app.entity.ImageItem
import net.valvarex.app.entity.UserResItem
import net.valvarex.app.user.repository.UserRepository

class UserViewModel(private val userRepository: UserRepository) : ViewModel() {

    val userInfo = MutableLiveData<UserResItem>()
    val unreadMsgCount = MutableLiveData<Int>()
    val homeBannerList = MutableLiveData<List<ImageItem>>()

    /**
     * 获取用户信息
     */
    fun queryUserInfo() {
        viewModelScope.launch {
            val result = userRepository.getCustomerInfo()
            // Failures and empty data post nothing, so observers keep the last profile.
            if (result.isSuccessful && result.data != null) userInfo.postValue(result.data)
        }
    }

    /**
     * 获取未读消息数量
     */
    fun queryUnreadNum() {
        viewModelScope.launch {
            unreadMsgCount.postValue(userRepository.queryUnreadNum())
        }
    }

    /**
     * 获取首页广告横幅
     */
    fun queryHomeBanner() {
        viewModelScope.launch {
            val result = userRepository.queryBanner()
            // A failure or missing images both post an empty list.
            homeBannerList.postValue(if (result.isSuccessful) result.data?.images ?: listOf() else listOf())
        }
    }
}
